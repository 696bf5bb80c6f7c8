/*
 * Stand-in for the photo server ("Hertz"; JSON over HTTP, reached by the app through Ktor and, for
 * /validate, HttpURLConnection; see core/hertz and data/remote/repository/OrderRepository*).
 * A small working replacement on loopback: branches, countries, onboarding, products, image
 * validation, thumbnails, tags and orders, computed from the data files under stubs/hertz/ and the
 * state kept in memory. Every non-2xx answer carries {timestamp,status,error,message,path}.
 * Start: java -cp <stubs jar>:<jackson jars> de.brilaro.cewe.idcam.stubs.HertzServer [port]
 */
package de.brilaro.cewe.idcam.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The photo server replacement. {@link #start(int)} gives its base URL (for the setting idcam.hertz.url). */
public final class HertzServer {

    /** Context path of the base URL, as in the app's own server addresses. */
    public static final String CONTEXT = "/idcam";
    /** Basic auth user the app sends. */
    public static final String USER = "app";
    /** The app sends these two passwords: Ktor's Auth plugin (AppModuleImpl) and /validate (OrderRepositoryImplValidate). */
    public static final Set<String> PASSWORDS = Set.of("<API_PASSWORD>", "YOUR_API_PASSWORD");

    private static final int DEFAULT_THUMBNAIL_WIDTH = 320;

    private final HttpServer server;
    private final String baseUrl;

    private final List<String> branches = new ArrayList<>();
    private final JsonNode countries;
    private final JsonNode onboarding;
    private final Map<String, JsonNode> products = new LinkedHashMap<>();
    private final JsonNode noteSets;
    private final JsonNode channelSets;

    private final Map<String, StoredImage> images = new ConcurrentHashMap<>();
    private final Map<String, StoredOrder> orders = new ConcurrentHashMap<>();

    private static final class StoredImage {
        final String id;
        final String productId;
        final byte[] jpeg;
        final BufferedImage image;
        final List<JsonNode> tags = Collections.synchronizedList(new ArrayList<>());

        StoredImage(String id, String productId, byte[] jpeg, BufferedImage image) {
            this.id = id;
            this.productId = productId;
            this.jpeg = jpeg;
            this.image = image;
        }
    }

    private static final class StoredOrder {
        final String id;
        final ObjectNode order;
        final long created;
        final String keyAccount;
        volatile boolean deleted;

        StoredOrder(String id, ObjectNode order, long created, String keyAccount) {
            this.id = id;
            this.order = order;
            this.created = created;
            this.keyAccount = keyAccount;
        }
    }

    /** An answer that is not 2xx; turned into the error JSON. */
    private static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private HertzServer(int port) throws IOException {
        JsonNode branchList = StubHttp.JSON.readTree(StubHttp.resource("hertz/branches.json"));
        branchList.forEach(b -> branches.add(b.asText()));
        countries = StubHttp.JSON.readTree(StubHttp.resource("hertz/countries.json"));
        onboarding = StubHttp.JSON.readTree(StubHttp.resource("hertz/onboarding.json"));
        JsonNode productDoc = StubHttp.JSON.readTree(StubHttp.resource("hertz/products.json"));
        noteSets = productDoc.get("noteSets");
        channelSets = productDoc.get("channelSets");
        productDoc.get("products").forEach(p -> products.put(p.get("id").asText(), p));

        server = StubHttp.loopback(port);
        baseUrl = StubHttp.baseUrl(server) + CONTEXT;
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a photo server on the port (0 = a free one) and gives its base URL, e.g. http://127.0.0.1:41234/idcam. */
    public static String start(int port) throws IOException {
        return launch(port).url();
    }

    /** Like {@link #start(int)} but keeps the instance, so it can be stopped. */
    public static HertzServer launch(int port) throws IOException {
        return new HertzServer(port);
    }

    public String url() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** The tags the app sent for an image, oldest first (none for an unknown image). */
    public List<JsonNode> tags(String imageId) {
        StoredImage image = images.get(imageId);
        return image == null ? List.of() : List.copyOf(image.tags);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        System.out.println("photo server (Hertz) replacement: " + start(port));
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String fullPath = exchange.getRequestURI().getPath();
        try {
            String path = fullPath;
            if (path.startsWith(CONTEXT + "/") || path.equals(CONTEXT)) {
                path = path.substring(CONTEXT.length());
            }
            if (path.startsWith("/static/")) {
                serveStatic(exchange, path.substring("/static/".length()));
                return;
            }
            checkAuth(exchange);
            if (path.startsWith("/branch/")) {
                int end = path.indexOf('/', "/branch/".length());
                String branch = end < 0 ? path.substring("/branch/".length()) : path.substring("/branch/".length(), end);
                if (!branches.contains(branch)) {
                    throw new Failure(404, "Unknown branch '" + branch + "'");
                }
                path = end < 0 ? "/" : path.substring(end);
            }
            route(exchange, path);
        } catch (Failure f) {
            sendError(exchange, f.status, f.getMessage(), fullPath);
        } catch (Exception e) {
            sendError(exchange, 500, String.valueOf(e), fullPath);
        }
    }

    private void route(HttpExchange exchange, String path) throws IOException, Failure {
        String method = exchange.getRequestMethod();
        String[] seg = path.substring(1).split("/", -1);
        if (path.equals("/config/branches")) {
            requireMethod(method, "GET");
            sendJson(exchange, 200, StubHttp.JSON.valueToTree(branches));
        } else if (path.equals("/onboarding/countries")) {
            requireMethod(method, "GET");
            ArrayNode codes = StubHttp.JSON.createArrayNode();
            countries.forEach(c -> codes.add(c.get("code").asText()));
            sendJson(exchange, 200, codes);
        } else if (path.equals("/onboarding")) {
            requireMethod(method, "GET");
            sendJson(exchange, 200, onboarding(exchange));
        } else if (seg.length == 3 && seg[0].equals("products") && seg[1].equals("by-country")) {
            requireMethod(method, "GET");
            sendJson(exchange, 200, productsOfCountry(seg[2]));
        } else if (seg.length == 3 && seg[0].equals("products") && seg[1].equals("by-id")) {
            requireMethod(method, "GET");
            sendJson(exchange, 200, productDetails(product(seg[2])));
        } else if (path.equals("/validate")) {
            requireMethod(method, "POST");
            sendJson(exchange, 200, validate(exchange));
        } else if (seg.length == 3 && seg[0].equals("thumbnails") && seg[1].equals("by-id")) {
            requireMethod(method, "GET");
            String width = StubHttp.query(exchange.getRequestURI().getRawQuery()).get("width");
            int w = width == null || width.isEmpty() ? DEFAULT_THUMBNAIL_WIDTH : Integer.parseInt(width);
            StubHttp.send(exchange, 200, "image/jpeg", scaled(image(seg[2]).image, w));
        } else if (seg.length == 2 && seg[0].equals("tags")) {
            requireMethod(method, "POST");
            sendJson(exchange, 200, tag(exchange, seg[1]));
        } else if (path.equals("/orders/create")) {
            requireMethod(method, "POST");
            sendJson(exchange, 200, createOrder(exchange));
        } else if (seg.length == 3 && seg[0].equals("orders") && seg[1].equals("by-id")) {
            StoredOrder order = order(seg[2]);
            if (method.equals("DELETE")) {
                order.deleted = true;
                ObjectNode answer = StubHttp.JSON.createObjectNode();
                answer.put("orderId", order.id);
                answer.put("deleted", true);
                sendJson(exchange, 200, answer);
            } else {
                requireMethod(method, "GET");
                sendJson(exchange, 200, orderInformation(order));
            }
        } else if (seg.length == 2 && seg[0].equals("images")) {
            requireMethod(method, "GET");
            StubHttp.send(exchange, 200, "image/jpeg", image(seg[1]).jpeg);
        } else if (seg.length == 2 && seg[0].equals("previews")) {
            requireMethod(method, "GET");
            StoredOrder order = order(seg[1]);
            StubHttp.send(exchange, 200, "image/jpeg", scaled(image(order.order.get("imageId").asText()).image, 600));
        } else {
            throw new Failure(404, "No route for " + method + " " + path);
        }
    }

    private static void requireMethod(String method, String expected) throws Failure {
        if (!method.equals(expected) && !(expected.equals("GET") && method.equals("HEAD"))) {
            throw new Failure(405, "Method " + method + " not allowed, use " + expected);
        }
    }

    private void checkAuth(HttpExchange exchange) throws Failure {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = decoded.indexOf(':');
                if (colon > 0 && decoded.substring(0, colon).equals(USER) && PASSWORDS.contains(decoded.substring(colon + 1))) {
                    return;
                }
            } catch (IllegalArgumentException ignored) {
                // not Base64: falls through to 401
            }
        }
        exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"idcam\"");
        throw new Failure(401, "Missing or wrong credentials");
    }

    // --- onboarding and products ------------------------------------------------------------------

    private JsonNode country(String code) throws Failure {
        for (JsonNode c : countries) {
            if (c.get("code").asText().equalsIgnoreCase(code)) {
                return c;
            }
        }
        throw new Failure(404, "Unknown country '" + code + "'");
    }

    private ObjectNode onboarding(HttpExchange exchange) throws Failure {
        String code = exchange.getRequestHeaders().getFirst("X-Country-Code");
        if (code == null || code.isBlank()) {
            throw new Failure(400, "Header X-Country-Code is missing");
        }
        JsonNode country = country(code.trim());
        JsonNode data = onboarding.get("countries").get(country.get("code").asText());
        if (data == null) {
            throw new Failure(404, "No onboarding for country '" + code + "'");
        }
        ObjectNode answer = StubHttp.JSON.createObjectNode();
        answer.put("keyAccount", data.get("keyAccount").asInt());
        answer.put("genericKeyAccount", data.get("genericKeyAccount").asInt());
        answer.set("storeLocatorArticles", data.get("storeLocatorArticles"));
        String clientVersion = exchange.getRequestHeaders().getFirst("X-Client-Version");
        answer.put("forceUpdate", olderThan(clientVersion, onboarding.get("minimumClientVersion").asText()));
        answer.put("updateMsg", olderThan(clientVersion, onboarding.get("latestClientVersion").asText()) ? onboarding.get("updateMsg").asText() : "");
        answer.put("myAccountUrl", absolute(onboarding.get("myAccountUrl").asText()));
        if (data.has("businessPartnerLogos")) {
            answer.put("businessPartnerLogos", absolute(data.get("businessPartnerLogos").asText()));
            answer.put("businessPartnerLogosSmall", absolute(data.get("businessPartnerLogosSmall").asText()));
        }
        answer.put("messageOfTheDay", data.get("messageOfTheDay").asText());
        ArrayNode cards = answer.putArray("cards");
        for (JsonNode card : data.get("cards")) {
            cards.addObject().put("title", card.get("title").asText()).put("text", card.get("text").asText())
                    .put("icon", absolute(card.get("icon").asText()));
        }
        // lower-case codes, as the app sends them and matches them against this list (HomeViewModel.reorderCountryList)
        ArrayNode list = answer.putArray("countries");
        for (JsonNode c : countries) {
            list.addObject().put("code", c.get("code").asText().toLowerCase(Locale.ROOT)).put("title", c.get("title").asText())
                    .put("icon", absolute(c.get("icon").asText()));
        }
        return answer;
    }

    /** True when the client's version (e.g. "1.2.3", "Unknown") is below the minimum. */
    private static boolean olderThan(String version, String minimum) {
        if (version == null || !version.matches("\\d+(\\.\\d+)*.*")) {
            return false;
        }
        String[] a = version.replaceAll("[^0-9.].*$", "").split("\\.");
        String[] b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private ArrayNode productsOfCountry(String code) throws Failure {
        String country = country(code).get("code").asText();
        ArrayNode list = StubHttp.JSON.createArrayNode();
        for (JsonNode p : products.values()) {
            for (JsonNode c : p.get("countries")) {
                if (c.asText().equals(country)) {
                    list.add(brief(p));
                }
            }
        }
        return list;
    }

    private JsonNode product(String id) throws Failure {
        JsonNode p = products.get(id);
        if (p == null) {
            throw new Failure(404, "Unknown product '" + id + "'");
        }
        return p;
    }

    private ObjectNode brief(JsonNode p) {
        ObjectNode brief = StubHttp.JSON.createObjectNode();
        brief.put("id", p.get("id").asText());
        brief.put("title", p.get("title").asText());
        brief.put("subtitle", p.get("subtitle").asText());
        brief.put("category", p.get("category").asText());
        brief.put("icon", absolute(p.get("icon").asText()));
        return brief;
    }

    private ObjectNode productDetails(JsonNode p) {
        ObjectNode details = StubHttp.JSON.createObjectNode();
        details.set("brief", brief(p));
        details.put("gallerySelectionEnabled", p.get("gallerySelectionEnabled").asBoolean());
        details.put("gallerySelectionMaxAge", p.get("gallerySelectionMaxAge").asInt());
        details.put("expiry", p.get("expiry").asInt());
        ArrayNode notes = details.putArray("notes");
        for (JsonNode n : noteSets.get(p.get("notes").asText())) {
            ObjectNode note = notes.addObject().put("title", n.get("title").asText()).put("text", n.get("text").asText());
            ArrayNode icons = note.putArray("icons");
            n.get("icons").forEach(i -> icons.add(absolute(i.asText())));
        }
        details.put("biometricCheckUI", p.get("biometricCheckUI").asBoolean());
        details.set("size", p.get("size"));
        details.set("transferChannels", channels(p));
        details.put("liveCheckMethod", p.get("liveCheckMethod").asText());
        return details;
    }

    private JsonNode channels(JsonNode p) {
        return channelSets.get(p.get("channels").asText());
    }

    private String absolute(String relative) {
        return relative.startsWith("http") ? relative : baseUrl + "/" + relative;
    }

    // --- validation, images, tags -------------------------------------------------------------------

    private ObjectNode validate(HttpExchange exchange) throws IOException, Failure {
        String productId = exchange.getRequestHeaders().getFirst("X-Product-Id");
        if (productId == null || productId.isBlank()) {
            throw new Failure(400, "Header X-Product-Id is missing");
        }
        JsonNode product = product(productId.trim());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("image/jpeg")) {
            throw new Failure(415, "Content-Type must be image/jpeg, was " + contentType);
        }
        byte[] jpeg = StubHttp.body(exchange);
        if (jpeg.length == 0) {
            throw new Failure(400, "The request carries no image");
        }
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpeg));
        if (img == null) {
            throw new Failure(400, "The upload is not a decodable JPEG image");
        }
        List<String> failures = checkImage(img, product);
        String id = UUID.randomUUID().toString();
        images.put(id, new StoredImage(id, product.get("id").asText(), jpeg, img));

        ObjectNode answer = StubHttp.JSON.createObjectNode();
        ObjectNode result = answer.putObject("validationResult");
        result.put("validationSuccess", failures.isEmpty());
        ArrayNode list = result.putArray("validationFailures");
        failures.forEach(list::add);
        answer.put("imageId", id);
        return answer;
    }

    /** Size, proportions and exposure of the photo against the product's data. */
    private static List<String> checkImage(BufferedImage img, JsonNode product) {
        List<String> failures = new ArrayList<>();
        int w = img.getWidth();
        int h = img.getHeight();
        int mmW = product.get("size").get("width").asInt();
        int mmH = product.get("size").get("height").asInt();
        int minW = product.get("minPixels").get("width").asInt();
        int minH = product.get("minPixels").get("height").asInt();
        if (w > h) {
            failures.add("The photo is in landscape format; a portrait photo is needed.");
        } else {
            double ratio = (double) w / h;
            double target = (double) mmW / mmH;
            if (Math.abs(ratio - target) / target > 0.12) {
                failures.add(String.format(Locale.ROOT, "The proportions of the photo (%d x %d px) do not fit the format %d x %d mm.", w, h, mmW, mmH));
            }
        }
        if (Math.min(w, h) < Math.min(minW, minH) || Math.max(w, h) < Math.max(minW, minH)) {
            failures.add(String.format(Locale.ROOT, "The resolution is too low (%d x %d px); at least %d x %d px are needed.", w, h, minW, minH));
        }
        // mean and spread of the luminance on a sample grid
        int steps = 64;
        double sum = 0;
        double sumSq = 0;
        int n = 0;
        for (int y = 0; y < steps; y++) {
            for (int x = 0; x < steps; x++) {
                int rgb = img.getRGB(x * (w - 1) / (steps - 1), y * (h - 1) / (steps - 1));
                double l = 0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff);
                sum += l;
                sumSq += l * l;
                n++;
            }
        }
        double mean = sum / n;
        double spread = Math.sqrt(Math.max(0, sumSq / n - mean * mean));
        if (mean < 50) {
            failures.add("The photo is too dark.");
        } else if (mean > 240) {
            failures.add("The photo is overexposed.");
        }
        if (product.get("biometricCheckUI").asBoolean() && spread < 6) {
            failures.add("No face can be recognised in the photo.");
        }
        return failures;
    }

    private StoredImage image(String id) throws Failure {
        StoredImage image = images.get(id);
        if (image == null) {
            throw new Failure(404, "Unknown image '" + id + "'");
        }
        return image;
    }

    private static byte[] scaled(BufferedImage source, int width) throws IOException {
        int w = Math.max(1, Math.min(width, source.getWidth()));
        int h = Math.max(1, (int) Math.round((double) source.getHeight() * w / source.getWidth()));
        BufferedImage target = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = target.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(target, "jpg", out);
        return out.toByteArray();
    }

    private ObjectNode tag(HttpExchange exchange, String imageId) throws IOException, Failure {
        StoredImage image = image(imageId);
        JsonNode tag = readJson(exchange);
        if (!tag.hasNonNull("type")) {
            throw new Failure(400, "The tag has no type");
        }
        image.tags.add(tag);
        ObjectNode answer = StubHttp.JSON.createObjectNode();
        answer.put("imageId", imageId);
        answer.put("tags", image.tags.size());
        return answer;
    }

    // --- orders -------------------------------------------------------------------------------------

    private ObjectNode createOrder(HttpExchange exchange) throws IOException, Failure {
        JsonNode body = readJson(exchange);
        String productId = text(body, "productId");
        String channelId = text(body, "transferChannelId");
        String imageId = text(body, "imageId");
        JsonNode product = product(productId);
        StoredImage image = image(imageId);
        boolean channelKnown = false;
        for (JsonNode channel : channels(product)) {
            channelKnown |= channel.get("channelId").asText().equals(channelId);
        }
        if (!channelKnown) {
            throw new Failure(400, "Product '" + productId + "' has no transfer channel '" + channelId + "'");
        }
        ObjectNode order = StubHttp.JSON.createObjectNode();
        order.put("productId", productId);
        order.put("transferChannelId", channelId);
        order.put("imageId", image.id);
        JsonNode biometric = body.has("isBiometric") ? body.get("isBiometric") : body.get("biometric");
        order.put("isBiometric", biometric != null && biometric.asBoolean());
        JsonNode opsOrderId = body.get("opsOrderId");
        if (opsOrderId != null && !opsOrderId.isNull()) {
            order.put("opsOrderId", opsOrderId.asInt());
        } else {
            order.putNull("opsOrderId");
        }
        JsonNode opsOrderNo = body.get("opsOrderNo");
        if (opsOrderNo != null && !opsOrderNo.isNull()) {
            order.put("opsOrderNo", opsOrderNo.asText());
        } else {
            order.putNull("opsOrderNo");
        }
        String id = UUID.randomUUID().toString();
        StoredOrder stored = new StoredOrder(id, order, Instant.now().getEpochSecond(),
                exchange.getRequestHeaders().getFirst("X-Key-Account"));
        orders.put(id, stored);

        ObjectNode answer = StubHttp.JSON.createObjectNode();
        answer.put("orderId", id);
        answer.set("assets", assets(stored));
        return answer;
    }

    private StoredOrder order(String id) throws Failure {
        StoredOrder order = orders.get(id);
        if (order == null || order.deleted) {
            throw new Failure(404, "Unknown order '" + id + "'");
        }
        return order;
    }

    private ArrayNode assets(StoredOrder order) {
        String channel = order.order.get("transferChannelId").asText();
        ArrayNode assets = StubHttp.JSON.createArrayNode();
        if (channel.contains("STORE")) {
            assets.addObject().put("assetType", "INSTORE_QR_CODE")
                    .put("url", "instore://" + (order.keyAccount == null ? "0" : order.keyAccount) + "/" + order.id);
            assets.addObject().put("assetType", "INSTORE_PREVIEW").put("url", baseUrl + "/previews/" + order.id);
        }
        if (channel.contains("IN_APP")) {
            assets.addObject().put("assetType", "VALIDATED_IMAGE").put("url", baseUrl + "/images/" + order.order.get("imageId").asText());
        }
        return assets;
    }

    private ObjectNode orderInformation(StoredOrder order) {
        ObjectNode info = StubHttp.JSON.createObjectNode();
        info.set("order", order.order);
        info.put("isPrinted", false);
        info.put("orderCreated", order.created);
        info.put("orderPrinted", 0);
        info.put("orderPaid", order.order.get("opsOrderNo").isNull() ? 0 : order.created);
        info.set("assets", assets(order));
        return info;
    }

    // --- plumbing -----------------------------------------------------------------------------------

    private static JsonNode readJson(HttpExchange exchange) throws IOException, Failure {
        byte[] body = StubHttp.body(exchange);
        try {
            JsonNode node = StubHttp.JSON.readTree(body);
            if (node == null || !node.isObject()) {
                throw new Failure(400, "The body is not a JSON object");
            }
            return node;
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            throw new Failure(400, "The body is not JSON: " + e.getOriginalMessage());
        }
    }

    private static String text(JsonNode body, String field) throws Failure {
        JsonNode value = body.get(field);
        if (value == null || value.isNull() || value.asText().isEmpty()) {
            throw new Failure(400, "Field '" + field + "' is missing");
        }
        return value.asText();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonNode node) throws IOException {
        StubHttp.send(exchange, status, "application/json; charset=utf-8", StubHttp.JSON.writeValueAsBytes(node));
    }

    private static void sendError(HttpExchange exchange, int status, String message, String path) throws IOException {
        ObjectNode error = StubHttp.JSON.createObjectNode();
        error.put("timestamp", Instant.now().toString());
        error.put("status", status);
        error.put("error", reason(status));
        error.put("message", message);
        error.put("path", path);
        sendJson(exchange, status, error);
    }

    private static String reason(int status) {
        switch (status) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 410: return "Gone";
            case 415: return "Unsupported Media Type";
            default: return "Internal Server Error";
        }
    }

    /** Icons (SVG), partner logos (PNG) and the account page: small files made from their name. */
    private void serveStatic(HttpExchange exchange, String name) throws IOException {
        String label = name.replaceAll(".*/|\\.[^.]*$", "");
        int hue = Math.floorMod(label.hashCode(), 360);
        if (name.endsWith(".svg")) {
            String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"96\" height=\"96\" viewBox=\"0 0 96 96\">"
                    + "<rect x=\"4\" y=\"4\" width=\"88\" height=\"88\" rx=\"16\" fill=\"hsl(" + hue + ",60%,50%)\"/>"
                    + "<text x=\"48\" y=\"58\" font-size=\"28\" text-anchor=\"middle\" fill=\"#ffffff\">"
                    + StubHttp.xmlEscape(label.substring(0, Math.min(2, label.length())).toUpperCase(Locale.ROOT)) + "</text></svg>";
            StubHttp.send(exchange, 200, "image/svg+xml", svg);
        } else if (name.endsWith(".png")) {
            BufferedImage logo = new BufferedImage(288, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = logo.createGraphics();
            g.setColor(Color.getHSBColor(hue / 360f, 0.6f, 0.7f));
            g.fillRect(0, 0, logo.getWidth(), logo.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(logo, "png", out);
            StubHttp.send(exchange, 200, "image/png", out.toByteArray());
        } else if (name.endsWith(".html")) {
            StubHttp.send(exchange, 200, "text/html; charset=utf-8",
                    "<html><body><h1>My account</h1><p>Account page of the photo server replacement.</p></body></html>");
        } else {
            sendError(exchange, 404, "Unknown static file '" + name + "'", exchange.getRequestURI().getPath());
        }
    }
}
