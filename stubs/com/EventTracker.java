// Stand-in for the ad SDK's EventTracker (ad tracking service, not rebuilt): no server; the adapters' events
// are kept in memory ("KIND Adapter placement", readable by tests through events) and logged.
package com;

import android.content.Context;
import android.util.Log;

import com.telveza.ads.ad.AdParameters;

import java.util.ArrayList;
import java.util.List;

public class EventTracker {
    public static final List<String> events = new ArrayList<>();

    public static void track(Object adapter, AdParameters parameters, Context context, String placement) {
        keep("EVENT", adapter, placement);
    }

    public static void trackRequest(Object adapter, AdParameters parameters, Context context, String placement) {
        keep("REQUEST", adapter, placement);
    }

    public static void trackImpression(Object adapter, AdParameters parameters, Context context, String placement) {
        keep("IMPRESSION", adapter, placement);
    }

    private static void keep(String kind, Object adapter, String placement) {
        String event = kind + " " + adapter.getClass().getSimpleName() + " " + placement;
        synchronized (events) {
            events.add(event);
        }
        Log.i("EventTracker", event);
    }
}
