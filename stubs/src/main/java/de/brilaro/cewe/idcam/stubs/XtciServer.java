/*
 * Stand-in for the order server ("XTCI" 2.3; XML over HTTP POST to one controller URL, reached by
 * the app through HttpURLConnection; see core/xtci, data/remote/repository/XTCI* and the request and
 * response classes under data/remote/dto/xtci). A small working replacement on loopback: it
 * dispatches on the request's root element (the DOCTYPE is not resolved) and answers
 * <root-without-_request><head><errorcode>..</errorcode>[<errortext>..</errortext>]</head><content>..
 * computed from the data files under stubs/xtci/ and the sessions, users and orders kept in memory.
 * It also serves the payment page that the order declaration hands out: a stand-in for the payment
 * provider that answers unpaid and leads back to the failure URL.
 * Start: java -cp <stubs jar>:<jackson jars> de.brilaro.cewe.idcam.stubs.XtciServer [port]
 */
package de.brilaro.cewe.idcam.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The order server replacement. {@link #start(int)} gives its controller URL (for the setting idcam.xtci.url). */
public final class XtciServer {

    public static final String CONTROLLER = "/xtci2.3/controller";
    public static final String PAYMENT = "/xtci2.3/payment";

    // error codes of <head><errorcode>
    static final int OK = 0;
    static final int BAD_REQUEST = 1;
    static final int INVALID_SESSION = 2;
    static final int LOGIN_FAILED = 10;
    static final int NOT_LOGGED_IN = 11;
    static final int USER_EXISTS = 12;
    static final int UNKNOWN_USER = 13;
    static final int WRONG_CODE = 14;
    static final int UNKNOWN_ADDRESS = 15;
    static final int UNKNOWN_VOUCHER = 20;
    static final int VOUCHER_NOT_APPLICABLE = 21;
    static final int UNKNOWN_ARTICLE = 30;
    static final int NO_ORDER_DECLARED = 31;
    static final int NOT_PAID = 32;

    private static final String[] USER_FLAGS = {"advertising_lock", "accept_news_letter", "accept_reorder_reminder", "accept_survey",
            "advertising_mail_lock", "accept_sms", "accept_postal_delivery", "accept_usage_logging", "minimum_age_confirmed"};

    private final HttpServer server;
    private final String rootUrl;

    private final Map<String, CatalogueEntry> catalogue = new LinkedHashMap<>();
    private final Map<String, Voucher> vouchers = new LinkedHashMap<>();
    private final List<Store> stores = new ArrayList<>();
    private final String orderingDetailsContent;
    private final String termsContent;
    private final int salesTaxPercent;

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, DeclaredOrder> declaredOrders = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(500200);
    private final AtomicInteger nextAddressId = new AtomicInteger(700200);
    private final AtomicInteger nextOrderId = new AtomicInteger(4711001);

    private static final class CatalogueEntry {
        String artId;
        String group;
        int price;
        String kind;
        String name;
    }

    private static final class Voucher {
        String code;
        boolean percent;
        int value;
        int minOrder;
        String text;
    }

    private static final class Store {
        int locId;
        String name;
        String street;
        String zip;
        String city;
        String country;
        String phone;
        double latitude;
        double longitude;
        String openingHours;
        boolean printer;
        List<String> printerArticles = new ArrayList<>();
    }

    private static final class User {
        String id;
        String login;
        String password;
        String contactEmail;
        final Map<String, Integer> flags = new LinkedHashMap<>();
        final List<Map<String, String>> addresses = new ArrayList<>();
        String resetCode;
    }

    private static final class Session {
        String ocsid;
        int keyAccount;
        String locale;
        LocalDateTime validUntil;
        volatile String userLogin;
        volatile DeclaredOrder declared;
    }

    private static final class Basket {
        final List<String[]> positions = new ArrayList<>(); // pos, art_id, quantity, unit price, total price
        int productsSum;
        int productsQuantity;
        int transfer;
        String transferId;
        int couponSum;
        String couponCode;
        String group = "11";

        int bill() {
            return productsSum + transfer - couponSum;
        }
    }

    /** An order declared for payment; {@link #declaredOrders()} exposes them. */
    public static final class DeclaredOrder {
        public int orderId;
        String familyId;
        public String token;
        Basket basket;
        public String urlSuccess;
        String urlFailure;
        int keyAccount;
        public volatile boolean paid;
        volatile boolean finished;
    }

    /** An answer with a non-zero error code. */
    private static final class XtciError extends Exception {
        final int code;
        final String couponCode;

        XtciError(int code, String text) {
            this(code, text, null);
        }

        XtciError(int code, String text, String couponCode) {
            super(text);
            this.code = code;
            this.couponCode = couponCode;
        }
    }

    private XtciServer(int port) throws IOException {
        for (String[] row : StubHttp.table("xtci/prices.csv", ",")) {
            CatalogueEntry e = new CatalogueEntry();
            e.artId = row[0];
            e.group = row[1];
            e.price = Integer.parseInt(row[2]);
            e.kind = row[3];
            e.name = row[4];
            catalogue.put(e.artId, e);
        }
        for (String[] row : StubHttp.table("xtci/vouchers.csv", ",")) {
            Voucher v = new Voucher();
            v.code = row[0];
            v.percent = row[1].equals("percent");
            v.value = Integer.parseInt(row[2]);
            v.minOrder = Integer.parseInt(row[3]);
            v.text = row[4];
            vouchers.put(v.code.toUpperCase(Locale.ROOT), v);
        }
        for (String[] row : StubHttp.table("xtci/stores.csv", "\\|")) {
            Store s = new Store();
            s.locId = Integer.parseInt(row[0]);
            s.name = row[1];
            s.street = row[2];
            s.zip = row[3];
            s.city = row[4];
            s.country = row[5];
            s.phone = row[6];
            s.latitude = Double.parseDouble(row[7]);
            s.longitude = Double.parseDouble(row[8]);
            s.openingHours = row[9];
            s.printer = row[10].equals("1");
            for (String art : row[11].split("\\s+")) {
                if (!art.isEmpty()) {
                    s.printerArticles.add(art);
                }
            }
            stores.add(s);
        }
        for (JsonNode u : StubHttp.JSON.readTree(StubHttp.resource("xtci/users.json"))) {
            User user = new User();
            user.id = u.get("id").asText();
            user.login = u.get("login").asText();
            user.password = u.get("password").asText();
            user.contactEmail = u.get("contactEmail").asText();
            for (String flag : USER_FLAGS) {
                user.flags.put(flag, 0);
            }
            user.flags.put("accept_news_letter", u.path("acceptNewsLetter").asBoolean() ? 1 : 0);
            user.flags.put("minimum_age_confirmed", u.path("minimumAgeConfirmed").asBoolean() ? 1 : 0);
            for (JsonNode a : u.get("addresses")) {
                Map<String, String> address = new LinkedHashMap<>();
                a.fields().forEachRemaining(f -> address.put(f.getKey(), f.getValue().asText()));
                user.addresses.add(address);
            }
            users.put(user.login.toLowerCase(Locale.ROOT), user);
        }
        orderingDetailsContent = contentOf(StubHttp.resourceText("xtci/orderingdetails.xml"));
        termsContent = contentOf(StubHttp.resourceText("xtci/terms.xml"));
        int tax = 0;
        try {
            tax = Integer.parseInt(child(parse(orderingDetailsContent.getBytes(StandardCharsets.UTF_8)).getDocumentElement(), "sales_tax"));
        } catch (SAXException | NumberFormatException e) {
            throw new IllegalStateException("orderingdetails.xml", e);
        }
        salesTaxPercent = tax;

        server = StubHttp.loopback(port);
        rootUrl = StubHttp.baseUrl(server);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The <content> element of a data file, without the XML declaration and comments before it. */
    private static String contentOf(String file) {
        return file.substring(file.indexOf("\n<content>") + 1);
    }

    /** Starts an order server on the port (0 = a free one) and gives its controller URL, e.g. http://127.0.0.1:41235/xtci2.3/controller. */
    public static String start(int port) throws IOException {
        return launch(port).url();
    }

    /** Like {@link #start(int)} but keeps the instance, so it can be stopped. */
    public static XtciServer launch(int port) throws IOException {
        return new XtciServer(port);
    }

    public String url() {
        return rootUrl + CONTROLLER;
    }

    public void stop() {
        server.stop(0);
    }

    /** The orders declared so far, in no set order. */
    public Collection<DeclaredOrder> declaredOrders() {
        return declaredOrders.values();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        System.out.println("order server (XTCI) replacement: " + start(port));
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(PAYMENT)) {
                payment(exchange, path.substring(PAYMENT.length()));
            } else if (path.equals(CONTROLLER) || path.equals(CONTROLLER + "/")) {
                if (!exchange.getRequestMethod().equals("POST")) {
                    StubHttp.send(exchange, 405, "text/plain; charset=utf-8", "POST an XTCI request to this URL");
                    return;
                }
                controller(exchange);
            } else {
                StubHttp.send(exchange, 404, "text/plain; charset=utf-8", "not found: " + path);
            }
        } catch (Exception e) {
            StubHttp.send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private void controller(HttpExchange exchange) throws IOException {
        Element request;
        try {
            request = parse(StubHttp.body(exchange)).getDocumentElement();
        } catch (SAXException e) {
            StubHttp.send(exchange, 400, "text/plain; charset=utf-8", "not well-formed XML: " + e.getMessage());
            return;
        }
        String root = request.getTagName();
        if (!root.endsWith("_request")) {
            StubHttp.send(exchange, 400, "text/plain; charset=utf-8", "unknown request type <" + root + ">");
            return;
        }
        String answerRoot = root.substring(0, root.length() - "_request".length());
        String content;
        String head;
        try {
            content = dispatch(root, request);
            String couponCode = root.equals("orderfamilycalculation_request") ? couponCodeOf(request) : null;
            head = "<head><errorcode" + (couponCode != null ? " coupon_code=\"" + StubHttp.xmlEscape(couponCode) + "\"" : "") + ">0</errorcode></head>";
        } catch (XtciError e) {
            content = null;
            boolean withCoupon = e.couponCode != null && root.equals("orderfamilycalculation_request");
            head = "<head><errorcode" + (withCoupon ? " coupon_code=\"" + StubHttp.xmlEscape(e.couponCode) + "\"" : "")
                    + ">" + e.code + "</errorcode><errortext>" + StubHttp.xmlEscape(e.getMessage()) + "</errortext></head>";
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + answerRoot + ">" + head
                + (content == null ? "" : content)
                + "<server_timestamp>" + LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS) + "</server_timestamp></" + answerRoot + ">\n";
        StubHttp.send(exchange, 200, "text/xml; charset=utf-8", xml);
    }

    private String dispatch(String root, Element r) throws XtciError {
        switch (root) {
            case "session_request": return startSession(r);
            case "orderingdetails_request": return orderingDetails();
            case "terms_request": return terms();
            case "prices_request": return prices(r);
            case "locationlist_request": return locationList(r);
            case "login_request": return login(r);
            case "user_request": return user(r);
            case "sendnewpassword_request": return newPassword(r);
            case "userupdate_request": return userUpdate(r, false);
            case "userinsert_request": return userUpdate(r, true);
            case "orderfamilycalculation_request": return orderFamilyCalculation(r);
            case "orderdeclaration_request": return orderDeclaration(r);
            case "orderfinish_request": return orderFinish(r);
            default: throw new XtciError(BAD_REQUEST, "Request type <" + root + "> is not supported");
        }
    }

    // --- stateless ----------------------------------------------------------------------------------

    private String startSession(Element r) throws XtciError {
        String keyAccount = child(r, "keyacc_id");
        if (keyAccount == null || !keyAccount.matches("\\d+")) {
            throw new XtciError(BAD_REQUEST, "keyacc_id is missing");
        }
        if (child(r, "client_id") == null) {
            throw new XtciError(BAD_REQUEST, "client_id is missing");
        }
        Session s = new Session();
        s.ocsid = UUID.randomUUID().toString().replace("-", "");
        s.keyAccount = Integer.parseInt(keyAccount);
        s.locale = child(r, "locale");
        s.validUntil = LocalDateTime.now().plusHours(2).truncatedTo(ChronoUnit.SECONDS);
        sessions.put(s.ocsid, s);
        return "<content><ocsid>" + s.ocsid + "</ocsid><valid_until>" + s.validUntil + "</valid_until>"
                + "<miscellaneous><meta_data><name>keyacc_id</name><value>" + s.keyAccount + "</value></meta_data></miscellaneous></content>";
    }

    private String orderingDetails() {
        return orderingDetailsContent;
    }

    private String terms() {
        return termsContent;
    }

    private String locationList(Element r) throws XtciError {
        Double latitude = number(child(r, "latitude"));
        Double longitude = number(child(r, "longitude"));
        Double distance = number(child(r, "distance"));
        String zip = child(r, "zip");
        String city = child(r, "city");
        String locId = child(r, "loc_id");
        String keyAccount = child(r, "keyacc_id");
        boolean forceHit = "true".equals(child(r, "force_hit"));
        boolean truncate = "true".equals(child(r, "truncate"));
        boolean printerOnly = false;
        List<String> articles = new ArrayList<>();
        Element onsite = childElement(r, "onsite_printer_only");
        if (onsite != null) {
            printerOnly = ownText(onsite).trim().equals("true");
            for (Element art : childElements(onsite, "art_id")) {
                articles.add(art.getTextContent().trim());
            }
        }
        if ((latitude == null) != (longitude == null)) {
            throw new XtciError(BAD_REQUEST, "latitude and longitude must be given together");
        }
        double radius = distance != null ? distance : 25.0;

        List<Store> hits = new ArrayList<>();
        Map<Store, Double> distances = new LinkedHashMap<>();
        for (Store s : stores) {
            double d = latitude != null ? haversineKm(latitude, longitude, s.latitude, s.longitude) : 0.0;
            distances.put(s, d);
            if (zip != null && !s.zip.startsWith(zip)) continue;
            if (city != null && !s.city.equalsIgnoreCase(city)) continue;
            if (locId != null && !String.valueOf(s.locId).equals(locId)) continue;
            if (printerOnly && !s.printer) continue;
            if (!articles.isEmpty() && !(s.printer && s.printerArticles.stream().anyMatch(articles::contains))) continue;
            hits.add(s);
        }
        List<Store> result = new ArrayList<>();
        for (Store s : hits) {
            if (latitude == null || distances.get(s) <= radius) {
                result.add(s);
            }
        }
        result.sort((a, b) -> Double.compare(distances.get(a), distances.get(b)));
        if (result.isEmpty() && forceHit && !hits.isEmpty()) {
            hits.sort((a, b) -> Double.compare(distances.get(a), distances.get(b)));
            result.add(hits.get(0));
        }
        if (truncate && result.size() > 10) {
            result = result.subList(0, 10);
        }
        if (result.isEmpty()) {
            return null;
        }
        StringBuilder xml = new StringBuilder("<content>");
        for (Store s : result) {
            xml.append("<location>")
                    .append(el("id", s.locId)).append(el("loc_id", s.locId));
            if (keyAccount != null) {
                xml.append(el("keyacc_id", keyAccount));
            }
            xml.append(el("name", s.name)).append(el("street", s.street)).append(el("zip", s.zip)).append(el("city", s.city))
                    .append(el("iso_country", s.country)).append(el("iso_language", s.country.toLowerCase(Locale.ROOT)))
                    .append(el("phone", s.phone))
                    .append(el("latitude", s.latitude)).append(el("longitude", s.longitude))
                    .append(el("distance", String.format(Locale.ROOT, "%.3f", distances.get(s))))
                    .append(el("opening_hours", s.openingHours));
            if (s.printer) {
                xml.append("<onsite_printer><wlan_enabled>1</wlan_enabled><apex_enabled>0</apex_enabled><provider><name>Photo station</name></provider>");
                for (String art : s.printerArticles) {
                    xml.append("<condition><art_id>").append(art).append("</art_id></condition>");
                }
                xml.append("</onsite_printer>");
            }
            xml.append("</location>");
        }
        return xml.append("</content>").toString();
    }

    private static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // --- session bound ------------------------------------------------------------------------------

    private Session session(Element r, boolean loggedIn) throws XtciError {
        String ocsid = child(r, "ocsid");
        if (ocsid == null) {
            ocsid = child(r, "ocs_id");
        }
        Session s = ocsid == null ? null : sessions.get(ocsid);
        if (s == null || s.validUntil.isBefore(LocalDateTime.now())) {
            throw new XtciError(INVALID_SESSION, "The session is unknown or has expired. Please start again.");
        }
        if (loggedIn && s.userLogin == null) {
            throw new XtciError(NOT_LOGGED_IN, "Please log in first.");
        }
        return s;
    }

    private User userOf(Session s) {
        return users.get(s.userLogin.toLowerCase(Locale.ROOT));
    }

    private String prices(Element r) throws XtciError {
        session(r, false);
        List<String> inputSources = new ArrayList<>();
        for (Element e : childElements(r, "input_source")) {
            inputSources.add(attrOrText(e, "id"));
        }
        String inputSource = inputSources.isEmpty() ? "0" : inputSources.get(0);
        StringBuilder articles = new StringBuilder();
        StringBuilder transfers = new StringBuilder();
        for (Element e : childElements(r, "art_id")) {
            CatalogueEntry entry = catalogue.get(attrOrText(e, "id"));
            if (entry == null) {
                continue;
            }
            String price = "<base_prices><price price=\"" + entry.price + "\" input_source=\"" + StubHttp.xmlEscape(inputSource)
                    + "\" delivery_type=\"1\" type=\"base\" level=\"0\" quantity=\"1\"/></base_prices>";
            if (entry.kind.equals("transfer")) {
                transfers.append("<transfer id=\"").append(entry.artId).append("\" group=\"").append(entry.group)
                        .append("\" model_id=\"1\">").append(price).append("</transfer>");
            } else {
                articles.append("<article id=\"").append(entry.artId).append("\" group=\"").append(entry.group).append("\">")
                        .append(price).append("</article>");
            }
        }
        if (articles.length() == 0 && transfers.length() == 0) {
            return null;
        }
        return "<content>" + (articles.length() > 0 ? "<articles>" + articles + "</articles>" : "")
                + (transfers.length() > 0 ? "<transfers>" + transfers + "</transfers>" : "") + "</content>";
    }

    private String login(Element r) throws XtciError {
        Session s = session(r, false);
        String login = child(r, "login");
        String pwd = child(r, "pwd");
        if (login == null || pwd == null) {
            throw new XtciError(LOGIN_FAILED, "Please enter your e-mail address and password.");
        }
        User user = users.get(login.trim().toLowerCase(Locale.ROOT));
        if (user == null || !user.password.equals(pwd)) {
            throw new XtciError(LOGIN_FAILED, "The e-mail address or the password is wrong.");
        }
        s.userLogin = user.login;
        return null;
    }

    private String user(Element r) throws XtciError {
        Session s = session(r, true);
        User u = userOf(s);
        StringBuilder xml = new StringBuilder("<content>");
        xml.append(el("id", u.id)).append(el("login", u.login)).append(el("contact_email", u.contactEmail))
                .append(el("email_bounced", 0))
                .append(el("minimum_age_confirmed", u.flags.get("minimum_age_confirmed")));
        for (String flag : new String[]{"advertising_lock", "accept_news_letter", "accept_reorder_reminder", "accept_survey",
                "advertising_mail_lock", "accept_sms", "accept_postal_delivery"}) {
            xml.append(el(flag, u.flags.get(flag)));
        }
        xml.append(el("accept_usage_logging", u.flags.get("accept_usage_logging")))
                .append(el("accept_data_utilisation", 1)).append(el("acknowledged_payment_datas", 0))
                .append(el("defaulting_user", 0)).append(el("risky_user", 0));
        synchronized (u) {
            if (!u.addresses.isEmpty()) {
                xml.append("<addresses>");
                for (Map<String, String> a : u.addresses) {
                    xml.append("<address");
                    for (Map.Entry<String, String> e : a.entrySet()) {
                        xml.append(' ').append(e.getKey()).append("=\"").append(StubHttp.xmlEscape(e.getValue())).append('"');
                    }
                    xml.append("/>");
                }
                xml.append("</addresses>");
            }
        }
        return xml.append("</content>").toString();
    }

    private String newPassword(Element r) throws XtciError {
        Session s = session(r, false);
        String login = child(r, "login");
        if (login == null) {
            throw new XtciError(UNKNOWN_USER, "Please enter your e-mail address.");
        }
        User u = users.get(login.trim().toLowerCase(Locale.ROOT));
        if (u == null) {
            throw new XtciError(UNKNOWN_USER, "There is no account for " + login + ".");
        }
        String pwd = child(r, "pwd");
        String code = child(r, "code");
        if (pwd != null && code != null) {
            if (!code.equals(u.resetCode)) {
                throw new XtciError(WRONG_CODE, "The code is wrong or has expired.");
            }
            u.password = pwd;
            u.resetCode = null;
        } else if (pwd != null && u.login.equals(s.userLogin)) {
            u.password = pwd;
        } else {
            u.resetCode = String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1_000_000));
            System.out.println("order server replacement: password reset code for " + u.login + ": " + u.resetCode);
        }
        return null;
    }

    /** userupdate_request (logged-in user) and userinsert_request (new user, logged in afterwards). */
    private String userUpdate(Element r, boolean insert) throws XtciError {
        Session s = session(r, !insert);
        User u;
        if (insert) {
            String login = child(r, "login");
            String pwd = child(r, "pwd");
            if (login == null || pwd == null) {
                throw new XtciError(BAD_REQUEST, "E-mail address and password are needed.");
            }
            if (users.containsKey(login.trim().toLowerCase(Locale.ROOT))) {
                throw new XtciError(USER_EXISTS, "An account for " + login + " exists already.");
            }
            u = new User();
            u.id = String.valueOf(nextUserId.getAndIncrement());
            u.login = login.trim();
            u.password = pwd;
            u.contactEmail = u.login;
            for (String flag : USER_FLAGS) {
                u.flags.put(flag, 0);
            }
        } else {
            u = userOf(s);
        }
        StringBuilder answer = new StringBuilder();
        synchronized (u) {
            String login = child(r, "login");
            if (!insert && login != null && !login.equalsIgnoreCase(u.login)) {
                if (users.containsKey(login.trim().toLowerCase(Locale.ROOT))) {
                    throw new XtciError(USER_EXISTS, "An account for " + login + " exists already.");
                }
                users.remove(u.login.toLowerCase(Locale.ROOT));
                u.login = login.trim();
                s.userLogin = u.login;
            }
            if (!insert && child(r, "pwd") != null) {
                u.password = child(r, "pwd");
            }
            if (child(r, "contact_email") != null) {
                u.contactEmail = child(r, "contact_email");
            }
            for (String flag : USER_FLAGS) {
                String value = child(r, flag);
                if (value != null) {
                    u.flags.put(flag, value.equals("true") || value.equals("1") ? 1 : 0);
                }
            }
            Element addresses = childElement(r, "addresses");
            if (addresses != null) {
                for (Element a : childElements(addresses, "address")) {
                    String action = a.getAttribute("action");
                    String no = a.getAttribute("no");
                    Map<String, String> target = null;
                    for (Map<String, String> existing : u.addresses) {
                        if (existing.get("id").equals(a.getAttribute("id"))) {
                            target = existing;
                        }
                    }
                    if (action.equals("delete")) {
                        if (target == null) {
                            throw new XtciError(UNKNOWN_ADDRESS, "Address " + a.getAttribute("id") + " is unknown.");
                        }
                        u.addresses.remove(target);
                        answer.append("<address no=\"").append(StubHttp.xmlEscape(no)).append("\" id=\"").append(target.get("id")).append("\"/>");
                        continue;
                    }
                    if (action.equals("update")) {
                        if (target == null) {
                            throw new XtciError(UNKNOWN_ADDRESS, "Address " + a.getAttribute("id") + " is unknown.");
                        }
                    } else {
                        target = new LinkedHashMap<>();
                        target.put("id", String.valueOf(nextAddressId.getAndIncrement()));
                        u.addresses.add(target);
                    }
                    NamedNodeMap attributes = a.getAttributes();
                    for (int i = 0; i < attributes.getLength(); i++) {
                        Node attr = attributes.item(i);
                        String name = attr.getNodeName();
                        if (!name.equals("no") && !name.equals("action") && !name.equals("id")) {
                            target.put(name, attr.getNodeValue());
                        }
                    }
                    target.putIfAbsent("layout", "private");
                    answer.append("<address no=\"").append(StubHttp.xmlEscape(no)).append("\" id=\"").append(target.get("id")).append("\"/>");
                }
            }
        }
        if (insert) {
            users.put(u.login.toLowerCase(Locale.ROOT), u);
            s.userLogin = u.login;
        } else {
            users.put(u.login.toLowerCase(Locale.ROOT), u);
        }
        return answer.length() == 0 ? null : "<content><addresses>" + answer + "</addresses></content>";
    }

    // --- basket, order ------------------------------------------------------------------------------

    private static String couponCodeOf(Element r) {
        for (Element c : childElements(r, "coupon_campaign")) {
            String code = attrOrText(c, "code");
            if (code != null && !code.isBlank()) {
                return code.trim();
            }
        }
        return null;
    }

    /** Sums the positions (and the transfer, if any) from the catalogue and applies the voucher. */
    private Basket basket(Element r) throws XtciError {
        Basket b = new Basket();
        Element group = childElement(r, "group");
        if (group != null) {
            b.group = attrOrText(group, "id");
        }
        List<Element> positions = childElements(r, "orderposition");
        if (positions.isEmpty()) {
            throw new XtciError(BAD_REQUEST, "The basket is empty.");
        }
        for (Element p : positions) {
            String artId = p.getAttribute("art_id");
            CatalogueEntry entry = catalogue.get(artId);
            if (entry == null || !entry.kind.equals("article")) {
                throw new XtciError(UNKNOWN_ARTICLE, "Article " + artId + " is not available.");
            }
            int quantity = p.getAttribute("quantity").isEmpty() ? 1 : Integer.parseInt(p.getAttribute("quantity"));
            b.positions.add(new String[]{p.getAttribute("pos"), artId, String.valueOf(quantity),
                    String.valueOf(entry.price), String.valueOf(entry.price * quantity)});
            b.productsSum += entry.price * quantity;
            b.productsQuantity += quantity;
        }
        Element transfer = childElement(r, "transfer");
        if (transfer != null) {
            CatalogueEntry entry = catalogue.get(transfer.getAttribute("id"));
            if (entry == null || !entry.kind.equals("transfer")) {
                throw new XtciError(UNKNOWN_ARTICLE, "Transfer article " + transfer.getAttribute("id") + " is not available.");
            }
            b.transferId = entry.artId;
            b.transfer = entry.price;
        }
        String code = couponCodeOf(r);
        if (code != null) {
            Voucher v = vouchers.get(code.toUpperCase(Locale.ROOT));
            if (v == null) {
                throw new XtciError(UNKNOWN_VOUCHER, "The voucher code " + code + " is not valid.", code);
            }
            if (b.productsSum < v.minOrder) {
                throw new XtciError(VOUCHER_NOT_APPLICABLE, String.format(Locale.ROOT,
                        "The voucher code %s needs a minimum order value of %d,%02d.", code, v.minOrder / 100, v.minOrder % 100), code);
            }
            b.couponCode = v.code;
            b.couponSum = Math.min(b.productsSum, v.percent ? Math.round(b.productsSum * v.value / 100f) : v.value);
        }
        return b;
    }

    private int salesTax(int gross) {
        return Math.round(gross - gross * 100f / (100 + salesTaxPercent));
    }

    private String orderFamilyCalculation(Element r) throws XtciError {
        session(r, false);
        Basket b = basket(r);
        StringBuilder xml = new StringBuilder("<content>");
        xml.append(el("total_parts", 1)).append(el("total_bill_sum", b.bill())).append(el("total_coupon_sum", b.couponSum))
                .append(el("total_sales_tax", salesTax(b.bill()))).append(el("total_transfer", b.transfer))
                .append(el("total_products_sum", b.productsSum)).append(el("total_products_quantity", b.productsQuantity));
        xml.append("<order>").append(el("group_id", b.group)).append(el("bill_sum", b.bill())).append(el("sales_tax", salesTax(b.bill())));
        if (b.couponCode != null) {
            xml.append("<coupon_sum code=\"").append(StubHttp.xmlEscape(b.couponCode)).append("\">").append(b.couponSum).append("</coupon_sum>");
        }
        if (b.transferId != null) {
            xml.append("<transfer id=\"").append(b.transferId).append("\" model=\"1\" price=\"").append(b.transfer)
                    .append("\" discount_type=\"-\" discount_level=\"0\"/>");
        }
        xml.append(el("products_sum", b.productsSum)).append(el("products_quantity", b.productsQuantity));
        for (String[] p : b.positions) {
            xml.append("<orderposition pos=\"").append(StubHttp.xmlEscape(p[0])).append("\" art_id=\"").append(p[1])
                    .append("\" quantity=\"").append(p[2]).append("\" price=\"").append(p[3]).append("\" total_price=\"").append(p[4])
                    .append("\" discount_type=\"-\" discount_level=\"0\"/>");
        }
        return xml.append("</order></content>").toString();
    }

    private String orderDeclaration(Element r) throws XtciError {
        Session s = session(r, true);
        User u = userOf(s);
        Element billing = childElement(r, "billing_address");
        String billingId = billing == null ? null : attrOrText(billing, "id");
        boolean known = false;
        synchronized (u) {
            for (Map<String, String> a : u.addresses) {
                known |= a.get("id").equals(billingId);
            }
        }
        if (!known) {
            throw new XtciError(UNKNOWN_ADDRESS, "The billing address " + billingId + " is unknown.");
        }
        Basket b = basket(r);
        DeclaredOrder o = new DeclaredOrder();
        o.orderId = nextOrderId.getAndIncrement();
        o.familyId = "F" + o.orderId;
        o.token = UUID.randomUUID().toString();
        o.basket = b;
        o.keyAccount = s.keyAccount;
        Element info = childElement(r, "form_based_payment_info");
        String success = info == null ? "" : firstNonEmpty(info.getAttribute("urlSuccess"), info.getAttribute("url_success"));
        String failure = info == null ? "" : info.getAttribute("url_failure");
        o.urlSuccess = success.isEmpty() ? rootUrl + PAYMENT + "/success" : success;
        o.urlFailure = failure.isEmpty() ? rootUrl + PAYMENT + "/failure" : failure;
        declaredOrders.put(o.token, o);
        s.declared = o;

        StringBuilder xml = new StringBuilder("<content>");
        xml.append(el("order_id", o.orderId)).append(el("family_id", o.familyId)).append(el("bill_sum", b.bill()))
                .append(el("sales_tax", salesTax(b.bill())));
        if (b.couponCode != null) {
            xml.append("<coupon_sum>").append(el("code", b.couponCode)).append("</coupon_sum>");
        }
        xml.append(el("form_based_payment_url", rootUrl + PAYMENT + "/page?order=" + o.orderId + "&token=" + o.token))
                .append(el("url_success", o.urlSuccess)).append(el("url_failure", o.urlFailure));
        return xml.append("</content>").toString();
    }

    private String orderFinish(Element r) throws XtciError {
        Session s = session(r, true);
        DeclaredOrder o = s.declared;
        if (o == null || o.finished) {
            throw new XtciError(NO_ORDER_DECLARED, "There is no order to finish in this session.");
        }
        if (o.basket.bill() > 0) {
            String query = child(r, "form_based_payment_query_string");
            Map<String, String> params = StubHttp.query(query == null ? null : query.replaceFirst("^\\?", ""));
            if (!String.valueOf(o.orderId).equals(params.get("order_id")) || !o.token.equals(params.get("token")) || !o.paid) {
                throw new XtciError(NOT_PAID, "The payment of order " + o.orderId + " is not completed.");
            }
        }
        o.finished = true;
        StringBuilder xml = new StringBuilder("<content>");
        xml.append(el("order_id", o.keyAccount + "-" + o.orderId))
                .append(el("ordertxt", String.format(Locale.ROOT, "Thank you for your order %d (%d,%02d EUR).",
                        o.orderId, o.basket.bill() / 100, o.basket.bill() % 100)))
                .append("<order id=\"").append(o.orderId).append("\">");
        for (String[] p : o.basket.positions) {
            xml.append("<orderposition pos=\"").append(StubHttp.xmlEscape(p[0])).append("\" art_id=\"").append(p[1])
                    .append("\" quantity=\"").append(p[2]).append("\" price=\"").append(p[4]).append("\"/>");
        }
        return xml.append("</order></content>").toString();
    }

    // --- payment page -------------------------------------------------------------------------------

    private void payment(HttpExchange exchange, String page) throws IOException {
        Map<String, String> q = StubHttp.query(exchange.getRequestURI().getRawQuery());
        if (page.equals("/success") || page.equals("/failure")) {
            StubHttp.send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>Payment "
                    + (page.equals("/success") ? "completed" : "cancelled") + "</h1></body></html>");
            return;
        }
        DeclaredOrder o = q.get("token") == null ? null : declaredOrders.get(q.get("token"));
        if (o == null || !String.valueOf(o.orderId).equals(q.get("order"))) {
            StubHttp.send(exchange, 404, "text/html; charset=utf-8", "<html><body><h1>Unknown payment</h1></body></html>");
            return;
        }
        if (page.equals("/page")) {
            String back = o.urlFailure + (o.urlFailure.contains("?") ? "&" : "?") + "order_id=" + o.orderId;
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                    + "<h1>Payment</h1><p>Order " + o.orderId + ": " + String.format(Locale.ROOT, "%d,%02d EUR", o.basket.bill() / 100, o.basket.bill() % 100) + "</p>"
                    + "<p>No payment can be made here: the order stays unpaid.</p>"
                    + "<p><a id=\"back\" href=\"" + StubHttp.htmlEscape(back) + "\">Back</a></p></body></html>";
            StubHttp.send(exchange, 200, "text/html; charset=utf-8", html);
        } else {
            StubHttp.send(exchange, 404, "text/html; charset=utf-8", "<html><body><h1>Not found</h1></body></html>");
        }
    }

    // --- XML helpers --------------------------------------------------------------------------------

    /** Parses with the JDK parser (not one a test class path may bring), without loading or resolving the DOCTYPE's DTD. */
    private static Document parse(byte[] xml) throws SAXException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            factory.setValidating(false);
            factory.setNamespaceAware(false);
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            builder.setErrorHandler(null);
            return builder.parse(new ByteArrayInputStream(xml));
        } catch (ParserConfigurationException | IOException e) {
            throw new SAXException(e);
        }
    }

    private static List<Element> childElements(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(name)) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    private static Element childElement(Element parent, String name) {
        List<Element> list = childElements(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Trimmed text of the first child element of that name; null when absent or empty. */
    private static String child(Element parent, String name) {
        Element e = childElement(parent, name);
        if (e == null) {
            return null;
        }
        String text = e.getTextContent().trim();
        return text.isEmpty() ? null : text;
    }

    /** The attribute if present (<group id="11"/>), else the text (<group>11</group>). */
    private static String attrOrText(Element e, String attribute) {
        return e.hasAttribute(attribute) ? e.getAttribute(attribute).trim() : e.getTextContent().trim();
    }

    private static String ownText(Element e) {
        StringBuilder text = new StringBuilder();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.TEXT_NODE || nodes.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(nodes.item(i).getNodeValue());
            }
        }
        return text.toString();
    }

    private static Double number(String text) throws XtciError {
        if (text == null) {
            return null;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new XtciError(BAD_REQUEST, "Not a number: " + text);
        }
    }

    private static String firstNonEmpty(String a, String b) {
        return a != null && !a.isEmpty() ? a : (b == null ? "" : b);
    }

    private static String el(String name, Object value) {
        return "<" + name + ">" + StubHttp.xmlEscape(String.valueOf(value)) + "</" + name + ">";
    }
}
