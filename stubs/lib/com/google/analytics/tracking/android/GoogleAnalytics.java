// Stand-in for Google Analytics v3's GoogleAnalytics: hands out Trackers and records every hit they send in HITS.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing leaves the device. Each sent hit is kept, in order, in {@link #HITS}: the tracker's
 * fields set so far plus the hit's own, with "&tid" = the tracking id. A screen view has
 * "&t"="appview" and "&cd"=screen name; an event "&t"="event" with "&ec", "&ea", "&el".
 */
public class GoogleAnalytics {

    public static final List<Map<String, String>> HITS = Collections.synchronizedList(new ArrayList<>());

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    private final Map<String, Tracker> trackers = new HashMap<>();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** The same Tracker for the same id; a null id is allowed. */
    public synchronized Tracker getTracker(String trackingId) {
        Tracker t = trackers.get(trackingId);
        if (t == null) {
            t = new Tracker(trackingId);
            trackers.put(trackingId, t);
        }
        return t;
    }

    /** Hits sent with the given "&t" type ("appview", "event", "item", "exception"). */
    public static List<Map<String, String>> hits(String type) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (HITS) {
            for (Map<String, String> hit : HITS) {
                if (type.equals(hit.get("&t"))) out.add(hit);
            }
        }
        return out;
    }
}
