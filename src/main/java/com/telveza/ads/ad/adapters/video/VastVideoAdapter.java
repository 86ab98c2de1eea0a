/*
 * Fetches a JSON list of video offers through AdManager on a background task, picks the
 * highest-paying playable one and opens AdVideoPlayerActivity with it. In preload mode the raw
 * array is kept in pendingResponse and reported as loaded, and requestIfPreloaded later parses it
 * and launches the player; in request mode the array is parsed and launched as soon as it arrives.
 * The player calls back through AdLifecycleCallbacks, which this adapter registers statically
 * before each launch and clears on release. handleFailure turns every error into a load or a show
 * failure according to preloadMode at that moment.
 */
package com.telveza.ads.ad.adapters.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.telveza.ads.activities.AdVideoPlayerActivity;
import com.telveza.ads.ad.AdManager;
import com.telveza.ads.ad.adapters.AdAdapter;
import com.telveza.ads.ad.adapters.AdAdapterListener;
import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.data.AdItem;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VastVideoAdapter extends AdAdapter implements AdLifecycleCallbacks {

    /**
     * Raw array kept from the last response; requestIfPreloaded parses and clears it, while the
     * request-mode path parses it and leaves it set.
     */
    private JSONArray pendingResponse;
    private List<AdItem> adItems;
    /**
     * Offer last handed to the player; onRewardGranted reads its coins and package.
     */
    AdItem selectedAd = null;
    private VastLoadTask loadTask = null;

    /**
     * Read when the task completes, not when it starts, so it reflects the most recent preload or
     * request call.
     */
    private boolean preloadMode = false;
    private boolean completed = false;

    /**
     * Both a missing key and JSON null yield ""; anything else uses toString, so the number 5
     * becomes "5".
     */
    private static String getString(JSONObject object, String key) throws JSONException {
        String value;
        if (!object.has(key)) {
            value = "";
        } else {
            Object obj = object.get(key);
            value = JSONObject.NULL.equals(obj) ? "" : obj.toString();
        }
        return value;
    }

    private static double getDouble(JSONObject object, String key) throws JSONException {
        double value = 0;
        if (object.has(key)) {
            Object obj = object.get(key);
            // Goes through the string form, so both 12.5 and "12.5" give 12.5; a missing key or
            // JSON null gives 0.
            value = JSONObject.NULL.equals(obj) ? 0 : Double.valueOf(obj.toString());
        }
        return value;
    }

    private static int getInt(JSONObject object, String key) throws JSONException {
        int value = 0;
        if (object.has(key)) {
            Object obj = object.get(key);
            // Parsed as a double and truncated, so 7.9 becomes 7.
            value = JSONObject.NULL.equals(obj) ? 0 : Double.valueOf(obj.toString()).intValue();
        }
        return value;
    }

    @Override
    public void configure(Context context, AdConfig config, AdAdapterListener listener) {
        super.configure(context, config, listener);
        // Created here and set to null by release; selectPlayableAd treats null the same as an
        // empty list.
        adItems = new ArrayList<AdItem>();
    }

    @Override
    public void preloadInterstitialAd() {
        Logger.debug(getClass().getSimpleName(), "preloadAd()");
        preloadMode = true;
        loadTask = new VastLoadTask();
        TaskExecutor.getInstance().execute(loadTask);
    }

    @Override
    public void requestInterstitialAd() {
        // Starts the same load as a preload, then clears preloadMode after the task is handed to
        // the executor; onResponse reads the flag only when the result arrives.
        preloadInterstitialAd();
        preloadMode = false;
    }

    @Override
    public void requestIfPreloaded() {
        // Parses a kept response and launches the player; if the load has not finished or has
        // failed, nothing happens.
        preloadMode = false;
        if (pendingResponse != null) {
            parseAds(pendingResponse);
            pendingResponse = null;
        }
    }

    @Override
    public void onRewardGranted() {
        if (selectedAd != null) {
            Map<String, String> beacons = new HashMap<String, String>();
            beacons.put("package", selectedAd.getPackageName());
            beacons.put("incentive", String.valueOf(true));
            SharedPreferences preferences = getContext().getSharedPreferences("SP_APP_INSTALLS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("PAYOUT", selectedAd.getCoins());
            // commit writes synchronously, so PAYOUT is on disk before the tracking event is sent.
            editor.commit();
            Track.getInstance(getContext()).trackEvent(beacons);
        }
        notifyAdClicked();
    }

    @Override
    public void onClosed() {
        notifyAdClosed();
    }

    private void parseAds(JSONArray array) {
        try {
            // Earlier offers are dropped so each response is judged on its own.
            adItems.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject data = array.getJSONObject(i);
                AdItem ad = new AdItem();
                ad.setIcon(getString(data, "icon"));
                ad.setTitle(getString(data, "title"));
                ad.setCoins(getInt(data, "coins"));
                ad.setDescription(getString(data, "description"));
                ad.setPackageName(getString(data, "package"));
                ad.setUrl(getString(data, "url"));
                ad.setVideo(getString(data, "video"));
                ad.setPayout(getDouble(data, "payout"));
                // Empty beacon strings are skipped; an offer without a beacons key keeps whatever
                // AdItem holds by default.
                if(data.has("beacons")){
                    List<String> beacons = new ArrayList<String>();
                    JSONArray beaconsArray = data.getJSONArray("beacons");
                    for (int j = 0; j < beaconsArray.length(); j++) {
                        String beacon = beaconsArray.getString(j);
                        if(!TextUtils.isEmpty(beacon)){
                            beacons.add(beacon);
                        }
                    }
                    ad.setBeacons(beacons);
                }
                adItems.add(ad);

            }
            // Sorts by payout, highest first: payouts 1.5, 3.0 and 0.5 are tried in the order 3.0,
            // 1.5, 0.5.
            Collections.sort(adItems, new Comparator() {

                @Override
                public int compare(Object o, Object o1) {
                    return compareItems((AdItem) o, (AdItem) o1);
                }

                public int compareItems(AdItem o1, AdItem o2) {
                    return Double.compare(o2.getPayout(), o1.getPayout());
                }
            });
            selectPlayableAd();
        } catch (JSONException e) {
            Logger.error(getClass().getSimpleName(), e);
            handleFailure(e.getMessage());
        }
    }

    private void selectPlayableAd() {
        // The first offer in payout order with a non-empty title, url and video wins; for example,
        // a top offer without a video is skipped for the next one.
        if (adItems == null || adItems.size() == 0){
            handleFailure("Render Exception");
            return;
        }
        for (AdItem ad : adItems) {
            if (ad != null && !TextUtils.isEmpty(ad.getTitle()) && !TextUtils.isEmpty(ad.getUrl()) && !TextUtils.isEmpty(ad.getVideo())) {
                selectedAd = ad;
                launchPlayer(ad);
                return;
            }
        }
        handleFailure("No playable ad");
    }

    private void launchPlayer(AdItem ad){
        AdVideoPlayerActivity.setCallbacks(VastVideoAdapter.this);
        Intent intent = new Intent(getContext(), AdVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.telveza.ads.models.video", ad);
        bundle.putSerializable("com.telveza.ads.ad.models.InterstitialAd", getConfig().getAd());
        bundle.putSerializable("com.telveza.ads.ad.models.AdParameters", getConfig().getParameters());
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        // Shown is reported as soon as the activity is started, before playback itself is
        // confirmed.
        notifyAdShown();
    }

    private void handleFailure(String message){
        if(preloadMode){
            notifyAdFailed(message);
        }else{
            notifyShowFailed();
        }
    }

    /**
     * One task is created per preload; the fetch runs in doInBackground and its string result is
     * handed to onResponse.
     */
    private class VastLoadTask extends BackgroundTask {

        @Override
        protected Object doInBackground() throws Throwable {
            return fetchVastResponse();
        }

        @Override
        protected void onCompleted(Object result) {
            onResponse((String) result);
        }

        protected String fetchVastResponse() throws Exception {
            Logger.debug("VastVideoAdapter", "doInBackground");
            return AdManager.getInstance(getActivity()).loadAds(getConfig().getAd(), getConfig()
                    .getParameters(), "video");
        }


        protected void onResponse(String result) {
            Logger.debug("Video", "onCompleted() result -> " + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    pendingResponse = new JSONArray(result);
                    // In preload mode a non-empty array is reported as loaded without being
                    // parsed, so an array with no playable offer only surfaces later, at show
                    // time, as a show failure.
                    if (pendingResponse.length() > 0) {
                        if (preloadMode) {
                            notifyAdLoaded();
                        } else {
                            parseAds(pendingResponse);
                        }
                    } else {
                        handleFailure("Empty Json Response");
                    }
                } catch (JSONException e) {
                    Logger.error(getClass().getSimpleName(), e);
                    handleFailure("JSON failure");
                }
            }else{
                handleFailure("empty response");
            }
        }

        @Override
        protected void onFailed(Throwable er) {
            Logger.debug("VastVideoAdapter", "onFailed");
            // Only the current task reports failures; one replaced by a later preload fails
            // silently.
            if (loadTask == this) {
                handleFailure("Ad loading failed: " + er.getMessage());
            }
        }

    }

    @Override
    public void release(AdAdapterListener adAdapterListener) {
        super.release(adAdapterListener);
        preloadMode = true;
        loadTask = null;
        adItems = null;
        AdVideoPlayerActivity.setCallbacks(null);
    }
}
