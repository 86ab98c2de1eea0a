// Stand-in for the ad SDK's ModernTracker (analytics service, not rebuilt): no server; events are kept in
// memory ("NAME {params}", readable by tests through events) and logged.
package com.telveza.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModernTracker {
    public enum TrackEvent { CONVERSION, CLICK, IMPRESSION }

    public static final List<String> events = new ArrayList<>();
    private static ModernTracker instance;

    public static synchronized ModernTracker getInstance(Context context) {
        if (instance == null) instance = new ModernTracker();
        return instance;
    }

    public void sendEvent(String name, Map<String, String> params) {
        String event = name + " " + params;
        synchronized (events) {
            events.add(event);
        }
        Log.i("ModernTracker", event);
    }

    public void sendEvent(TrackEvent event, Map<String, String> params) {
        sendEvent(event.name(), params);
    }
}
