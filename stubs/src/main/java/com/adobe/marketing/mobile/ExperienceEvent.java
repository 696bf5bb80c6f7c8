/*
 * Plain stand-in for the Adobe Experience Platform Mobile SDK, which no registry serves.
 * Only the members the app calls; nothing is sent anywhere.
 */
package com.adobe.marketing.mobile;

import java.util.Map;

public final class ExperienceEvent {
    final Map<String, Object> xdmSchema;

    private ExperienceEvent(Map<String, Object> xdmSchema) {
        this.xdmSchema = xdmSchema;
    }

    public static final class Builder {
        private Map<String, Object> xdmSchema;

        public Builder() {
        }

        /** Takes any value type, as the app hands in maps of nested maps. */
        @SuppressWarnings("unchecked")
        public Builder setXdmSchema(Map<String, ?> xdm) {
            this.xdmSchema = (Map<String, Object>) xdm;
            return this;
        }

        public ExperienceEvent build() {
            return new ExperienceEvent(xdmSchema);
        }
    }
}
