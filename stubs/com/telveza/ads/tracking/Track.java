// Stand-in for the ad SDK's Track (ad tracking service, not rebuilt): no server; events are kept in
// memory ("TYPE {params}", readable by tests through events) and logged.
package com.telveza.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Track {
    public enum EventType { CLICK, IMPRESSION }

    public static final List<String> events = new ArrayList<>();
    private static Track instance;

    public static synchronized Track getInstance(Context context) {
        if (instance == null) instance = new Track();
        return instance;
    }

    public void trackEvent(EventType type, Map<String, String> params) {
        keep(type.name() + " " + params);
    }

    public void trackEvent(Map<String, String> params) {
        keep("EVENT " + params);
    }

    public void report(Map<String, String> params) {
        keep("REPORT " + params);
    }

    private static void keep(String event) {
        synchronized (events) {
            events.add(event);
        }
        Log.i("Track", event);
    }
}
