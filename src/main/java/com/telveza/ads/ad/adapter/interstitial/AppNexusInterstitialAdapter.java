/*
 * Fetches an interstitial response through AdManager on a background task and renders the returned
 * ad data in an AppNexus InterstitialAdView. A single loadTask field is shared by preloadAd,
 * requestAd, requestIfPreloaded, destroy and the task's own callbacks, and it is null when nothing
 * is pending or kept. preloadAd runs the task without showing, so its result is kept and reported
 * as loaded. requestAd shows a kept result, makes a pending task show when it finishes, or starts
 * a task that shows. configure first replaces an UNKNOWN screen orientation with the one taken
 * from the device configuration.
 */
package com.telveza.ads.ad.adapter.interstitial;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;

import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.InterstitialAdView;
import com.appnexus.opensdk.ResultCode;
import com.telveza.ads.ad.AdManager;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.adapter.AdAdapter;
import com.telveza.ads.ad.adapter.AdAdapterListener;
import com.telveza.ads.ad.adapter.AdConfig;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.ad.models.Result;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.DeviceUtils;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.TaskExecutor;

/**
 * AppNexus interstitial Ad Adapter.
 */
public class AppNexusInterstitialAdapter extends AdAdapter implements com.appnexus.opensdk.d {

    /**
     * Holds either a running task or a finished preload whose result has not been shown yet; it is
     * cleared after a result is shown, after a failure and on destroy.
     */
    private LoadTask loadTask;

    /**
     * Casts to InterstitialAdView, so it relies on the view built in showResult, which registers
     * this adapter as its listener.
     */
    @Override
    public void a(AdView adView) {
        Logger.log(getClass().getName(), "The ad has loaded, now we can show it...");
        ((InterstitialAdView)adView).i();
    }

    @Override
    public void a(AdView adView, ResultCode errorCode) {}

    @Override
    public void b(AdView adView) {}

    @Override
    public void c(AdView adView) {
        notifyClosed();
    }

    @Override
    public void d(AdView adView) {
        // The click is passed on only while a listener is attached.
        if(getListener() != null) {
            Logger.log(getClass().getName(), "notify ad clicked");
            notifyClicked();
        }
    }

    @Override
    public void destroy(AdAdapterListener listener) {
        super.destroy(listener);
        // Cancels any pending load and drops any kept result, so the next preload or request
        // builds a new task.
        if(loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    private void showResult(Result result) {
        Logger.log(getClass().getName(), "show");
        // The ad payload is read from the result extras under the literal key string shown and
        // cast to String.
        String adData = (String)result.getExtras().get("AdManager.EXTRA_AD_DATA");
        try {
            // A new view is built for every show, and this adapter is registered as its listener.
            InterstitialAdView interstitialAdView = new InterstitialAdView(getContext());

            interstitialAdView.setPlacementID("141414");

            interstitialAdView.setOpensNativeBrowser(true);
            interstitialAdView.setAdListener(this);

            // The view takes its height and width from the configured ad parameters.
            interstitialAdView.setHeight(getConfig().getParameters().getSize().getHeight());
            interstitialAdView.setWidth(getConfig().getParameters().getSize().getWidth());

            int orientation = DeviceUtils.getOrientation(getContext());

            // Rotations 0 and 180 select "w"; any other value selects "h".
            if(orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180)
                interstitialAdView.setOrientation("w");
            else
                interstitialAdView.setOrientation("h");

            // Any exception while building or loading the view is logged and reported as
            // notifyFailed.
            interstitialAdView.a(adData);      // loads the ad response
        }catch (Exception e) {
            Logger.log(getClass().getName(), e);
            notifyFailed();
        }
    }

    @Override
    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        Logger.log(getClass().getName(), "AdecoAdapter configureInterstial");

        AdParameters parameters;

        // A new AdConfig is built only when the orientation is UNKNOWN; otherwise the given config
        // reaches super.configure unchanged.
        if(config.getParameters().getScreenOrientation() == AdParameters.ScreenOrientation.UNKNOWN) {

            AdParameters.ScreenOrientation orientation = AdParameters.ScreenOrientation.UNKNOWN;

            int o = context.getResources().getConfiguration().orientation;
            // Landscape maps to LANDSCAPE, portrait and square map to PORTRAIT, and an undefined
            // value stays UNKNOWN.
            if(o == Configuration.ORIENTATION_LANDSCAPE)
                orientation = AdParameters.ScreenOrientation.LANDSCAPE;
            else if(o == Configuration.ORIENTATION_PORTRAIT || o == Configuration.ORIENTATION_SQUARE)
                orientation = AdParameters.ScreenOrientation.PORTRAIT;
            parameters = new AdParametersBuilder(config.getParameters()).setScreenOrientation(orientation).build();
            config = new AdConfig(config.getAd(), parameters);
        }

        super.configure(context, config, listener);
    }

    @Override
    public void preloadAd() {
        Logger.log(getClass().getName(), "AdecoAdapter preloadAd");
        // An existing task is reused as it is, keeping its showOnComplete flag, and is handed to
        // the executor again.
        if(loadTask == null) {
            loadTask = new LoadTask(getContext(), getAd(), getConfig().getParameters());
            loadTask.setShowOnComplete(false);
        }
        TaskExecutor.getInstance().execute(loadTask);
    }

    @Override
    public void requestAd() {
        Logger.log(getClass().getName(), "AdecoAdapter request");
        // There are three cases: a finished preload is shown at once, a pending task is told to
        // show when it completes, and with no task a new showing task is started.
        if(loadTask != null && loadTask.getResult() != null) {
            showResult(loadTask.getResult());
            loadTask = null;
        }
        else if(loadTask != null){
            loadTask.setShowOnComplete(true);
        }
        else {
            loadTask = new LoadTask(getContext(), getAd(), getConfig().getParameters());
            loadTask.setShowOnComplete(true);
            TaskExecutor.getInstance().execute(loadTask);
        }
    }

    @Override
    public void requestIfPreloaded() {
        Logger.log(getClass().getName(), "requestIfPreloaded");
        if(loadTask != null)
            Logger.log(getClass().getName(), "loadTask -> " + loadTask);
        if(loadTask != null)
            Logger.log(getClass().getName(), "loadTaskResult -> " + loadTask.getResult());
        // Only a finished preload is shown, with onAdReceived sent first when a listener is
        // attached; a pending task is left alone.
        if(loadTask != null && loadTask.getResult() != null) {
            if(getListener() != null) {
                Logger.log(getClass().getName(), "notify ad received");
                getListener().onAdReceived(this);
            }
            showResult(loadTask.getResult());
            loadTask = null;
        }
    }

    /**
     * Runs the AdManager request off the calling thread, then handles success or failure in its
     * callbacks, which also clear the outer loadTask.
     */
    private class LoadTask extends BackgroundTask {

        private final Ad ad;
        private final AdParameters parameters;
        private final Context appContext;

        private boolean showOnComplete = false;

        private Result result;

        @Override
        protected Object doInBackground() throws Throwable {
            return loadResult();
        }

        @Override
        protected void onCompleted(Object result) {
            handleResult((Result) result);
        }

        public LoadTask(Context context, Ad ad, AdParameters adParameters) {
            // Only the application context is kept, not the context that was passed in.
            this.appContext = context.getApplicationContext();
            this.ad = ad;
            this.parameters = adParameters;
        }


        protected Result loadResult() throws Exception {
            return AdManager.getInstance(appContext).request(ad, parameters, "interstitial");
        }

        protected void handleResult(Result result) {
            Logger.log(getClass().getName(), "onCompleted" + ad + " " + result + " " + this);
            // In show mode notifyShown fires before the view is built and the outer task is
            // cleared; in preload mode the result is kept for requestAd or requestIfPreloaded.
            if(showOnComplete) {
                notifyShown();
                showResult(result);
                loadTask = null;
            }
            else {
                this.result = result;
                notifyLoaded();
            }
        }

        @Override
        protected void onFailed(Throwable t) {
            Logger.log(getClass().getName(), "onFailed" + ad);
            // A failure in show mode raises notifyFailed and in preload mode goes through
            // reportError; either way the task is cleared, so the next call starts over.
            if(showOnComplete)
                notifyFailed();
            else
                reportError(t.getMessage());
            loadTask = null;
        }

        public Result getResult() {
            return result;
        }

        public void setShowOnComplete(boolean showOnComplete) {
            this.showOnComplete = showOnComplete;
        }
    }
}
