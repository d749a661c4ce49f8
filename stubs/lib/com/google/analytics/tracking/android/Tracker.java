// Stand-in for Google Analytics v3's Tracker: keeps set() fields and records sent hits in GoogleAnalytics.HITS.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public synchronized void set(String key, String value) {
        if (key != null) fields.put(key, value);
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    /** Records the hit; a null map is ignored. */
    public synchronized void send(Map<String, String> params) {
        if (params == null) {
            return;
        }
        Map<String, String> hit = new LinkedHashMap<>(fields);
        hit.putAll(params);
        hit.put("&tid", trackingId);
        GoogleAnalytics.HITS.add(hit);
    }
}
