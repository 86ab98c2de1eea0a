/*
 * Shows one ad campaign in an AlertDialog. showDialogAds builds parameters and starts a
 * DialogOptionsLoader on TaskExecutor; the loader requests ad options, checks eligibility, and on
 * success calls showDialog. showDialog then works on a TaskExecutor thread. It loads the campaign
 * list from a 24-hour SharedPreferences cache or from the server, sorted by payout, and picks the
 * campaign after the one shown last. It records that choice, downloads its icon, and posts the
 * dialog to the UI thread. Finally it tracks an impression and fires the campaign's tracking
 * pixels. The static pendingLoader allows at most one options load at a time.
 */
package com.telveza.ads.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdEligibilityChecker;
import com.telveza.ads.ad.AdManager;
import com.telveza.ads.ad.models.AdOptions;
import com.telveza.ads.net.ServerGateway;
import com.telveza.ads.net.RequestException;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.AdHelper;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.PixelLoader;
import com.telveza.ads.utils.RequestParamsBuilder;
import com.telveza.ads.utils.StreamUtils;
import com.telveza.ads.utils.DeviceUtils;
import com.telveza.ads.utils.TaskExecutor;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.LinkOpener;
import com.telveza.ads.net.ServerHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogAdsManager {
    /**
     * Non-null while an options load is running; both handleOptions and onFailed reset it, so the
     * next showDialogAds can start a new load.
     */
    private static DialogOptionsLoader pendingLoader;
    protected static AdHelper adHelper = null;

    public static void showDialogAds(Activity activity) {
        AdParametersBuilder builder = AdParametersBuilder.createTypicalBuilder(activity, "dr_game");
        AdParameters params = builder.build();
        loadOptions(activity, params);
    }


    private static void loadOptions(Activity activity, AdParameters params) {
        // A call made while a load is pending is dropped, not queued.
        if (pendingLoader == null) {
            pendingLoader = new DialogOptionsLoader(activity, params);
            TaskExecutor.getInstance().execute(pendingLoader);
        }
    }

    public static void showDialog(final Activity activity, final AdParameters parameters) {
        // All of this runs off the UI thread because fetchCampaigns and the icon download do
        // network I/O; only the show step is posted back with runOnUiThread. Any exception in the
        // body is logged and no dialog appears.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<JSONObject> campaigns = fetchCampaigns(activity, parameters);

                    final SharedPreferences settings = activity.getSharedPreferences("com.telveza.ads.mediation.Ads.GlobalSettings", Context.MODE_PRIVATE);
                    String lastCampaignJson = settings.getString("LastDialogAds", null);
                    JSONObject lastCampaign = null;


                    JSONObject campaign = null;
                    // Campaigns are sorted by ascending payout, so without a previous choice the
                    // lowest-payout campaign is shown.
                    if(campaigns != null)
                        campaign = campaigns.get(0);
                    // Rotation matches campaigns on link plus title. With A, B, C and B shown
                    // last, i is 1 and C is picked; with C last, i+1 equals the size 3, so it
                    // wraps to A. If the last campaign is no longer listed, the first is kept.
                    if(lastCampaignJson!=null) {
                        lastCampaign = new JSONObject(lastCampaignJson);

                        for(int i = 0; i < (campaigns != null?campaigns.size():0); i++) {
                            JSONObject iterableCampaign = campaigns.get(i);

                            String campaignIdentifier = iterableCampaign.getString("link") + iterableCampaign.getString("title");
                            String lastCampaignIdentifier = lastCampaign.getString("link") + lastCampaign.getString("title");

                            if(campaignIdentifier.equals(lastCampaignIdentifier)) {
                                if((i+1)==campaigns.size()) {
                                    Logger.log("DialogAds", "(i + 1) == campaigns.size()");
                                    campaign = campaigns.get(0);
                                    break;
                                } else {
                                    Logger.log("DialogAds", "(i + 1) != campaigns.size()");
                                    campaign = campaigns.get(i+1);
                                    break;
                                }
                            }
                        }
                    }

                    if (campaign != null) {
                        // Saving the choice before display makes the next call advance even if
                        // this dialog is never shown.
                        settings.edit().putString("LastDialogAds", campaign.toString()).apply();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        String title = optString(campaign, "title");
                        if (!TextUtils.isEmpty(title)) {
                            builder.setTitle(title);
                        }
                        builder.setMessage(optString(campaign, "description"));
                        final JSONObject chosen = campaign;

                        // A click tracks a CLICK event tagged request_type "dialog" and opens the
                        // link through LinkOpener. If that throws, an ACTION_VIEW intent is tried
                        // instead, using a market details URI for the campaign's package when the
                        // link is empty; a missing handler is only logged.
                        builder.setPositiveButton(optString(campaign, "dialog_button_yes"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> config = parameters.toMap();
                                config.put("request_type", "dialog");
                                Track.getInstance(activity).trackEvent(Track.EventType.CLICK, config);

                                String url = optString(chosen, "link");
                                String fallbackPackage = optString(chosen, "package");

                                try {
                                    LinkOpener.open(activity, url);
                                } catch (Exception e) {
                                    Logger.log("DialogAds", "Error parsing dialog ads config: " + e.getMessage());
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    if (TextUtils.isEmpty(url)) {
                                        url = "market://details?id=" + fallbackPackage;
                                    }
                                    intent.setData(Uri.parse(url));
                                    try {
                                        activity.startActivity(intent);
                                    } catch (ActivityNotFoundException notFound) {
                                        Logger.log("DialogAds", "No app opens " + url);
                                    }
                                }

                            }
                        });
                        // Unlike the other fields, this one is read with getString, so a missing
                        // dialog_button_no throws to the outer catch and no dialog is shown.
                        builder.setNegativeButton(campaign.getString("dialog_button_no"), null);

                        String iconUrl = optString(campaign, "icon");
                        // The icon is fetched only when there is also a title. The download blocks
                        // this worker thread; a non-200 response is closed, and a 200 body stream
                        // is closed in the finally block after decoding.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(iconUrl)) {
                            InputStream is = null;
                            Drawable icon = null;
                            try {
                                Response response = ServerGateway.forContext(activity).get(iconUrl, null);
                                if (response.code() == HttpURLConnection.HTTP_OK) {
                                    is = response.body().byteStream();
                                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                                    icon = new BitmapDrawable(bitmap);
                                } else {
                                    response.close();
                                }
                            } catch (Exception e) {
                                Logger.log("DialogAds", e);
                            } finally {
                                StreamUtils.closeQuietly(is);
                            }
                            if (icon != null) {
                                Bitmap bt = ((BitmapDrawable) icon).getBitmap();
                                Resources res = activity.getResources();
                                float density = res.getDisplayMetrics().density;
                                // Scales to 48 density-independent pixels, for example 96 by 96
                                // pixels at density 2.0.
                                Bitmap resized = Bitmap.createScaledBitmap(bt, (int) (48 * density), (int) (48 * density), false);
                                Drawable dlgIcon = new BitmapDrawable(res, resized);
                                builder.setIcon(dlgIcon);
                            }
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                builder.create().show();
                            }
                        });
                        // The impression is tracked as soon as the show step is posted, not once
                        // the dialog is visible.
                        Map<String, String> config = parameters.toMap();
                        config.put("request_type", "dialog");
                        Track.getInstance(activity).trackEvent(Track.EventType.IMPRESSION, config);

                        JSONArray pixelsJSON = optJSONArray(campaign, "tracking_pixel");
                        // Each tracking_pixel entry is turned into a Uri with DeviceUtils.toUri,
                        // and the whole set goes to PixelLoader with the application context.
                        String[] pixels = new String[pixelsJSON.length()];
                        for (int i = 0; i < pixels.length; i++) {
                            pixels[i] = pixelsJSON.getString(i);
                        }
                        List<Uri> tmp = new ArrayList<Uri>();
                        for (String s : pixels) {
                            tmp.add(DeviceUtils.toUri(s));
                        }
                        Uri[] uris = tmp.toArray(new Uri[tmp.size()]);
                        PixelLoader.loadPixels(uris, activity.getApplicationContext());
                    }

                } catch (Exception e) {
                    Logger.log("DialogAds", "Error parsing dialog ads config: " + e.getMessage());
                }
            }
        });
    }

    /**
     * doInBackground returns the result of fetchOptions, which onCompleted casts back to AdOptions
     * for handleOptions; failures reach onFailed, which only logs and clears the pending flag.
     */
    private static class DialogOptionsLoader extends BackgroundTask {
        private final Activity activity;
        private final AdParameters parameters;

        public DialogOptionsLoader(Activity activity, AdParameters parameters) {
            this.activity = activity;
            this.parameters = parameters;
        }

        @Override
        protected Object doInBackground() throws Throwable {
            return fetchOptions();
        }

        protected AdOptions fetchOptions() throws RequestException {
            // The options are read from the response extras under the key
            // "AdManager.EXTRAS_AD_OTPIONS" as spelled here. Eligibility is checked for the
            // "video" type, and a failed check throws RequestException with Integer.MAX_VALUE.
            AdOptions opt = (AdOptions) AdManager.getInstance(activity).requestOptions(parameters).getExtras().get("AdManager.EXTRAS_AD_OTPIONS");
            if (!AdEligibilityChecker.getInstance(activity).isEligible(parameters, opt, "video")) {
                throw new RequestException(Integer.MAX_VALUE);
            }
            return opt;
        }

        @Override
        protected void onCompleted(Object result) {
            handleOptions((AdOptions) result);
        }

        protected void handleOptions(AdOptions options) {
            Logger.log("DialogAds", options.toString());
            // showDialog only queues its work, so pendingLoader is cleared right away, before the
            // dialog appears.
            DialogAdsManager.showDialog(activity, parameters);
            pendingLoader = null;
        }

        @Override
        protected void onFailed(Throwable error) {
            Logger.log("DialogAds", "Failed load options " + Log.getStackTraceString(error));
            pendingLoader = null;
        }

    }


    /**
     * These helpers return a default instead of throwing when a field cannot be read: "" here,
     * null in optJSONArray and 0.0 in optDouble. A campaign without a payout therefore sorts as
     * 0.0.
     */
    public static String optString(JSONObject object, String field) {
        String result = "";
        try {
            result = object.getString(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONArray optJSONArray(JSONObject object, String field) {
        JSONArray result = null;
        try {
            result = object.getJSONArray(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static double optDouble(JSONObject object, String field) {
        double result = 0.0;
        try {
            result = object.getDouble(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns campaigns sorted by ascending payout, or null when the server request raises
     * RequestException. A JSONException from bad cached or fetched JSON propagates to the caller.
     */
    private static List<JSONObject> fetchCampaigns(Activity activity, AdParameters parameters) throws JSONException {
        final SharedPreferences settings = activity.getSharedPreferences("com.telveza.ads.mediation.Ads.GlobalSettings", Context.MODE_PRIVATE);
        String json = settings.getString("DialogAdsCache", null);


        JSONObject object = null;
        if (json != null) {
            long timestamp = settings.getLong("DialogAdsCacheExpire", 0);
            // The cache is used only when a non-zero expiry lies in the future; otherwise the list
            // is fetched again.
            if (timestamp != 0 && timestamp > System.currentTimeMillis()) {
                object = new JSONObject(json);
            }
        }
        try {
            if (object == null) {
                // The request goes over plain HTTP to port 1628 of the apps host, with parameters
                // from RequestParamsBuilder.
                String url = "http://apps." + ServerHost.getHost() + ":1628/dialog";
                Map<String,String> request = RequestParamsBuilder.build(activity,parameters);
                object = new JSONObject(ServerGateway.forContext(activity).getString(url, request));
                settings.edit().putString("DialogAdsCache", object.toString()).apply();
                // The expiry is now plus 86,400,000 ms, which is 24 hours; it is written in its
                // own edit, after the cached JSON.
                settings.edit().putLong("DialogAdsCacheExpire", System.currentTimeMillis() + 24 * 60 * 60 * 1000).apply();
                Logger.log("DialogAds", "url = " + url + ", json = " + object);
            }
            JSONArray campaigns = object.getJSONArray("campaigns");
            List<JSONObject> result = new ArrayList<JSONObject>();
            for (int i = 0; i < campaigns.length(); i++) {
                result.add(campaigns.getJSONObject(i));
            }
            // Double.compare gives ascending order, so payouts 2.5, 0.8 and 1.0 become 0.8, 1.0,
            // 2.5, and index 0 is the lowest.
            Collections.sort(result, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject lhs, JSONObject rhs) {

                    return comparePayout(lhs, rhs);
                }

                public int comparePayout(JSONObject lhs, JSONObject rhs) {
                    int result = 0;
                    try {
                        result = Double.compare(optDouble(lhs, "payout"), optDouble(rhs, "payout"));
                    } catch (Exception e) {
                    }
                    return result;
                }
            });

            return result;
        } catch (RequestException e) {
            Logger.log("DialogAds", "Error loading dialog ads config: " + e.getMessage());
        }
        return null;
    }
}
