/*
 * Drives the AppTracker SDK's "inapp" module through a module listener registered in configure,
 * and configure then starts a session with the first ad key. preloadAd and requestAd both load the
 * module into the cache. The reportErrors flag they set decides what a cached module means: in
 * preload mode it is reported as loaded, in request mode it is shown at once. The same flag routes
 * failures to reportError or notifyFailed. Callbacks for any other module name are ignored.
 */
package com.telveza.ads.ad.adapter.interstitial;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.telveza.ads.ad.adapter.AdAdapter;
import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;

public class AppTrackerInterstitialAdapter extends AdAdapter {


    /**
     * Set true on every configure, so only the first click after it is passed on.
     */
    private boolean clickNotify;
    /**
     * True after preloadAd and false after requestAd.
     */
    private boolean reportErrors = false;

    @Override
    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        super.configure(context, config, listener);
        clickNotify = true;
        AppTracker.setModuleListener(new AppModuleListener() {
            @Override
            public void onModuleLoaded(String moduleName) {
                if(moduleName.equals("inapp")) {
                    notifyShown();
                }
            }

            @Override
            public void onModuleFailed(String moduleName, String error, boolean isCrashed) {
                if(moduleName.equals("inapp")) {
                    if(reportErrors)
                        reportError(error);
                    else
                        notifyFailed();
                }
            }

            @Override
            public void onModuleClosed(String moduleName) {
                if(moduleName.equals("inapp")) {
                    notifyClosed();
                }
            }

            @Override
            public void onModuleClicked(String moduleName) {
                if(moduleName.equals("inapp")) {
                    if(clickNotify)
                        notifyClicked();
                    // Later clicks are dropped until configure runs again.
                    clickNotify = false;
                }
            }

            @Override
            public void onModuleCached(String moduleName) {
                if(moduleName.equals("inapp")) {
                    // In preload mode the cached module is only reported; in request mode it is
                    // shown right away if the SDK says it is ready.
                    if(reportErrors)
                      notifyLoaded();
                    else {
                        if(AppTracker.isAdReady("inapp")) {
                            AppTracker.loadModule(getContext(), "inapp");
                        }
                    }
                }
            }

            @Override
            public void onMediaFinished(boolean completed) {

            }
        });
        AppTracker.startSession(context,config.getAd().getKey(0));
    }

    @Override
    public void preloadAd() {
        reportErrors = true;
        AppTracker.loadModuleToCache(getContext(), "inapp");
        notifyLoading();
    }

    @Override
    public void requestAd() {
        reportErrors = false;
        AppTracker.loadModuleToCache(getContext(), "inapp");
        notifyLoading();
    }

    @Override
    public void requestIfPreloaded() {
        // Shows only a module that is ready; otherwise nothing happens and no callback is raised.
        if (AppTracker.isAdReady("inapp")) {
            AppTracker.loadModule(getContext(), "inapp");
        }
    }

    @Override
    public void destroy(AdAdapterListener listener) {
        super.destroy(listener);
        AppTracker.destroyModule();
    }
}
