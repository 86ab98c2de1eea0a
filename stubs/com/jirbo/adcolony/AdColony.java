// Stand-in for AdColony (ad network SDK, not rebuilt; AdColonyVideoAdapter reaches it by reflection): no ad
// server, configure makes each zone's blank ad "active" and tells the availability listeners (posted to the main thread);
// after nextUnavailable it tells them the zones have no ad.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
    private static final List<AdColonyAdAvailabilityListener> listeners = new ArrayList<AdColonyAdAvailabilityListener>();
    private static final Set<String> activeZones = new HashSet<String>();
    // The next configure finds no ad in its zones.
    public static boolean nextUnavailable;

    public static void configure(Activity activity, String clientOptions, String appId, final String[] zoneIds) {
        final boolean available = !nextUnavailable;
        nextUnavailable = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String zoneId : zoneIds) {
                    if (available) activeZones.add(zoneId);
                    else activeZones.remove(zoneId);
                    for (AdColonyAdAvailabilityListener listener : listeners) {
                        listener.onAdColonyAdAvailabilityChange(available, zoneId);
                    }
                }
            }
        });
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        listeners.add(listener);
    }

    public static String statusForZone(String zoneId) {
        return activeZones.contains(zoneId) ? "active" : "loading";
    }

    public static void resume(Activity activity) {
    }

    public static void pause() {
    }
}
