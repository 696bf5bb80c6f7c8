/*
 * Plain stand-in for the Adobe Experience Platform Mobile SDK, which no registry serves.
 * Only the members the app calls; nothing is sent anywhere.
 */
package com.adobe.marketing.mobile;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * sendEvent keeps the XDM map of every event in {@link #sentEvents} (in sending order) and answers
 * the callback at once with no handles.
 */
public final class Edge {
    public static final Class<? extends Extension> EXTENSION = EdgeExtension.class;

    public static final List<Map<String, Object>> sentEvents = new CopyOnWriteArrayList<>();

    private Edge() {
    }

    public static void sendEvent(ExperienceEvent experienceEvent, EdgeCallback callback) {
        sentEvents.add(experienceEvent.xdmSchema);
        if (callback != null) {
            callback.onComplete(Collections.<EdgeEventHandle>emptyList());
        }
    }

    static final class EdgeExtension extends Extension {
    }
}
