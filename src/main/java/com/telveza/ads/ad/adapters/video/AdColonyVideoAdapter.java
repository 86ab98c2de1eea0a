/*
 * Drives the AdColony video SDK entirely through reflection, so a missing SDK ends in a load
 * failure instead of a missing-class error at build time. configure registers the zone and an
 * availability listener proxy. preloadInterstitialAd resets the flags and arms a 30-second timeout
 * on the handler. Whichever fires first decides the load: an availability callback before the
 * timer marks the video received, while the timer asks the SDK for the zone status instead.
 * requestInterstitialAd either queues a show through showWhenReady or plays the video with a
 * per-show listener proxy, and both load paths synchronize on the adapter because they share the
 * flags.
 */
package com.telveza.ads.ad.adapters.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.telveza.ads.ad.adapters.AdAdapter;
import com.telveza.ads.ad.adapters.AdAdapterListener;
import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class AdColonyVideoAdapter extends AdAdapter {

    /**
     * Set once the timeout has run; after that the timer has already decided the load, so
     * availability callbacks no longer mark the video received.
     */
    private boolean timerEnded = false;
    private boolean videoReceived = false;
    private boolean videoShowed = false;
    /**
     * Set when a show is requested before any video is received; whichever load path then marks
     * the video received starts the show and clears it.
     */
    private boolean showWhenReady = false;

    /**
     * Builds the flag summary appended to debug lines; showWhenReady is not part of it.
     */
    private String stateDescription() {
        return String.format("isTimerEnd = %s, isVideoReceived = %s, isVideoShowed = %s", timerEnded, videoReceived, videoShowed);
    }

    private Class<?> adColonyClass;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the adapter has to be
     * created on a thread that has one.
     */
    private Handler handler = new Handler();

    /**
     * Timeout fallback posted by preloadInterstitialAd: if no availability callback arrived in
     * time, it queries the zone status, treats "active" as loaded and anything else as a timeout
     * failure.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (AdColonyVideoAdapter.this) {
                try {
                    Logger.debug("AdcolonyVideoAdapter", "handler is finished, " + stateDescription());

                    // Set before the check so a late availability callback cannot report a second
                    // load result.
                    timerEnded = true;
                    if (!videoReceived) {
                        // statusForZone is static, hence the null receiver passed to invoke.
                        Method method = adColonyClass.getMethod("statusForZone", String.class);
                        String statusForZone = (String) method.invoke(null, zoneId);
                        Logger.debug("AdcolonyVideoAdapter", "handler is finished, statusForZone: " + statusForZone);
                        if ("active".equals(statusForZone)) {
                            videoReceived = true;
                            notifyAdLoaded();
                            if (showWhenReady) {
                                requestInterstitialAd();
                                showWhenReady = false;
                            }
                        } else {
                            notifyAdFailed("Timeout loading video for AdColony");
                        }
                    }
                } catch (Exception e) {
                    // Reflection errors on this path are only logged, so no load result reaches
                    // the listener from the timer in that case.
                    Logger.debug("AdcolonyVideoAdapter", "timeoutReadyFailed error: " + e.getMessage());
                }
            }
        }
    };

    /**
     * Second key of the ad config, set in configure and used both for status queries and for each
     * video ad built in requestInterstitialAd.
     */
    private String zoneId;

    @Override
    public void configure(final Context context, AdConfig adConfig, final AdAdapterListener adapterListener) {
        Logger.debug("AdcolonyVideoAdapter", "configureInterstitial");
        super.configure(context, adConfig, adapterListener);
        try {
            adColonyClass = Class.forName("com.jirbo.adcolony.AdColony");
            // Keys are copied to an array; the first is passed as configure's third argument and
            // the second becomes the zone, so a config with fewer than two keys throws into the
            // catch and is reported as a load failure.
            String keys[] = getAd().getKeys().toArray(new String[getAd().getKeys().size()]);
            Method configure = adColonyClass.getMethod("configure", Activity.class, String.class, String.class, String[].class);
            zoneId = keys[1];
            configure.invoke(null, getActivity(), "version:1.0", keys[0], new String[]{zoneId});

            // Cleared so a timer that ended on an earlier load does not block this configuration's
            // availability callbacks.
            timerEnded = false;

            Class<?> listenerClass = Class.forName("com.jirbo.adcolony.AdColonyAdAvailabilityListener");
            // The listener interface is only known at runtime, so a dynamic proxy implements it;
            // every interface method arrives in invoke and only onAdColonyAdAvailabilityChange is
            // acted on.
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger.debug("AdcolonyVideoAdapter", "adColonyAdAvailabilityListener: " + method.getName() + "(" + Arrays.toString(args) + ") " + stateDescription());
                    synchronized (AdColonyVideoAdapter.this) {
                        if (method.getName().equals("onAdColonyAdAvailabilityChange")) {
                            // A true availability cancels the pending timeout so it cannot report
                            // a second result; a false one leaves the timer running to decide the
                            // load.
                            if (handler != null && (Boolean) args[0]) {
                                handler.removeCallbacks(timeoutRunnable);
                            }
                            if ((Boolean) args[0]) {
                                Logger.debug("AdcolonyVideoAdapter", "onAdColonyAdAvailabilityChange " + stateDescription());
                                // Once the timer has ended it has already reported the outcome, so
                                // a late availability is ignored here.
                                if (!timerEnded) {
                                    videoReceived = true;
                                    notifyAdLoaded();
                                    if (showWhenReady) {
                                        requestInterstitialAd();
                                        showWhenReady = false;
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }
            });
            // Any failure from the class lookup through registration lands in the catch, which
            // reports a load failure with the exception message.
            Method addListener = adColonyClass.getMethod("addAdAvailabilityListener", listenerClass);
            addListener.invoke(null, listener);
        } catch (Exception e) {
            Logger.debug("AdcolonyVideoAdapter", "configureInterstitial AdColony not found");
            notifyAdFailed(e.getMessage());
        }
    }

    /**
     * Resumes the SDK with the given activity; does nothing until configure has found the AdColony
     * class.
     */
    public void onStart(Activity activity) {
        Logger.debug("AdcolonyVideoAdapter", "onStart");
        try {
            if (adColonyClass != null) {
                Method resume = adColonyClass.getMethod("resume", Activity.class);
                resume.invoke(null, activity);
            }
        } catch (Exception e) {
            Logger.debug("AdcolonyVideoAdapter", "onStart error: " + e.getMessage());
        }
    }

    /**
     * Pauses the SDK; like onStart it is skipped until configure has found the class.
     */
    public void onStop() {
        Logger.debug("AdcolonyVideoAdapter", "onStop");
        try {
            if (adColonyClass != null) {
                Method pause = adColonyClass.getMethod("pause");
                pause.invoke(null);
            }
        } catch (Exception e) {
            Logger.debug("AdcolonyVideoAdapter", "onStart error: " + e.getMessage());
        }
    }


    @Override
    public void requestInterstitialAd() {
        Logger.debug("AdcolonyVideoAdapter", "requestInterstitialAd");

        if (!videoReceived) {
            showWhenReady = true;
            preloadInterstitialAd();
        } else {
            try {
                Class<?> adColonyVideoAdClass = Class.forName("com.jirbo.adcolony.AdColonyVideoAd");
                Constructor<?> constructor = adColonyVideoAdClass.getDeclaredConstructor(String.class);
                Object adColonyVideoAd = constructor.newInstance(zoneId);
                Class<?> listenerClass = Class.forName("com.jirbo.adcolony.AdColonyAdListener");
                // Per-show listener: a start reports the ad shown and marks it; a finished attempt
                // with no start reports a show failure.
                Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Logger.debug("AdcolonyVideoAdapter", "adColonyAdListener: " + method.getName() + "(" + Arrays.toString(args) + ")");
                        if (method.getName().equals("onAdColonyAdStarted")) {
                            Logger.debug("AdcolonyVideoAdapter", "onAdColonyAdStarted " + stateDescription());
                            notifyAdShown();
                            videoShowed = true;
                        } else if (method.getName().equals("onAdColonyAdAttemptFinished")) {
                            Logger.debug("AdcolonyVideoAdapter", "onAdColonyAdAttemptFinished " + stateDescription());
                            if (!videoShowed) {
                                notifyShowFailed();
                            }
                            // Clearing both flags means the next requestInterstitialAd goes
                            // through a new preload instead of showing again.
                            videoShowed = false;
                            videoReceived = false;
                        }
                        return null;
                    }
                });
                Method addListener = adColonyVideoAdClass.getMethod("withListener", listenerClass);
                addListener.invoke(adColonyVideoAd, listener);
                Method show = adColonyVideoAdClass.getMethod("show");
                show.invoke(adColonyVideoAd);
            } catch (Exception e) {
                Logger.debug("AdcolonyVideoAdapter", "requestInterstitialAd AdColonyVideoAd not found");
                notifyShowFailed();
            }
        }
    }

    @Override
    public void requestIfPreloaded() {
        Logger.debug("AdcolonyVideoAdapter", "requestIfPreloaded");
        requestInterstitialAd();
    }

    @Override
    public void preloadInterstitialAd() {
        Logger.debug("AdcolonyVideoAdapter", "preloadInterstitialAd");

        // Reset status
        timerEnded = false;
        videoReceived = false;
        videoShowed = false;

        // When the timer runs out before availability is reported, the zone status decides the result.
        Logger.debug("AdcolonyVideoAdapter", "starting handler");
        // Removing first keeps at most one timeout pending when preload is called repeatedly.
        handler.removeCallbacks(timeoutRunnable);
        // postDelayed takes milliseconds, so the availability callback has 30 seconds before the
        // timer decides.
        handler.postDelayed(timeoutRunnable, 30000);
    }
}
