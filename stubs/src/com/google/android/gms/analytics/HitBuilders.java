// Stand-in for Google Analytics (com.google.android.gms.analytics.HitBuilders): builds event hits as
// plain maps using the Measurement Protocol parameter names.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hit builders; only events are used.
 */
public class HitBuilders {

    private HitBuilders() {
    }

    /**
     * Builds {"&t": "event", "&ec": category, "&ea": action, "&el": label}; unset fields are absent.
     */
    public static class EventBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder(String category, String action) {
            this();
            setCategory(category);
            setAction(action);
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }
}
