// Stand-in for AppTracker's AppModuleListener (ad network SDK, not rebuilt): what AppTracker tells about a module (placement).
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleLoaded(String placement);

    void onModuleFailed(String placement, String error, boolean cached);

    void onModuleClosed(String placement);

    void onModuleClicked(String placement);

    void onModuleCached(String placement);

    void onMediaFinished(boolean success);
}
