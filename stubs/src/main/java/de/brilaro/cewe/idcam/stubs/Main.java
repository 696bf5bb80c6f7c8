/*
 * Stand-in launcher: starts both server replacements (HertzServer for the photo server, XtciServer
 * for the order server) on loopback and prints the settings that point the app at them.
 * Start: java -cp <stubs jar>:<jackson jars> de.brilaro.cewe.idcam.stubs.Main [hertzPort [xtciPort]]
 */
package de.brilaro.cewe.idcam.stubs;

import java.io.IOException;

/** Starts the photo server and the order server replacements. */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        int hertzPort = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        int xtciPort = args.length > 1 ? Integer.parseInt(args[1]) : 8082;
        String hertz = HertzServer.start(hertzPort);
        String xtci = XtciServer.start(xtciPort);
        System.out.println("photo server (Hertz) replacement: " + hertz);
        System.out.println("order server (XTCI) replacement:  " + xtci);
        System.out.println("app settings: -Didcam.hertz.url=" + hertz + " -Didcam.xtci.url=" + xtci);
    }
}
