/*
 * Plain stand-in for the Adobe Experience Platform Mobile SDK, which no registry serves.
 * Only the members the app calls; nothing is sent anywhere.
 */
package com.adobe.marketing.mobile;

public final class Assurance {
    public static final Class<? extends Extension> EXTENSION = AssuranceExtension.class;

    /** The URL of the last startSession call. */
    public static volatile String sessionUrl;

    private Assurance() {
    }

    public static void startSession(String url) {
        sessionUrl = url;
    }

    static final class AssuranceExtension extends Extension {
    }
}
