// Stand-in for Google Analytics' hit builders: each builds the hit's fields as a map.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> mFields = new TreeMap<String, String>();

        public EventBuilder() {
            mFields.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            mFields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mFields.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mFields.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            mFields.put("value", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new TreeMap<String, String>(mFields);
        }
    }

    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> fields = new TreeMap<String, String>();
            fields.put("type", "screenview");
            return fields;
        }
    }
}
