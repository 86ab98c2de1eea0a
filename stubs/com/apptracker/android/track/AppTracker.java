// Stand-in for AppTracker (ad network SDK, not rebuilt): no ad server, caching a module answers with a
// blank ad (onModuleCached posted to the main thread); loading a cached module shows it (onModuleLoaded).
package com.apptracker.android.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.apptracker.android.listener.AppModuleListener;

import java.util.HashSet;
import java.util.Set;

public class AppTracker {
    private static final Set<String> cached = new HashSet<String>();
    private static AppModuleListener listener;

    public static void setModuleListener(AppModuleListener moduleListener) {
        listener = moduleListener;
    }

    public static void startSession(Context context, String apiKey) {
    }

    public static void loadModuleToCache(Context context, final String placement) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cached.add(placement);
                listener.onModuleCached(placement);
            }
        });
    }

    public static boolean isAdReady(String placement) {
        return cached.contains(placement);
    }

    public static void loadModule(Context context, final String placement) {
        cached.remove(placement);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onModuleLoaded(placement);
            }
        });
    }

    public static void destroyModule() {
        cached.clear();
    }
}
