/*
 * Holds a process-wide pool of native ads, with a parallel list of the Ad objects they came from,
 * so index i in ads and adRegs describes the same ad. setActivity must run first, because refresh,
 * click and itVisible pass the stored activity to the SDK. refresh appends ads, get rotates
 * through them, positionsToShow picks list slots, and click and itVisible send the tracking.
 */
package minecraft.com.minecraftcatalog.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telveza.ads.SDKManager;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.net.tasks.NativeAdOptTask;
import com.telveza.ads.tracking.ModernTracker;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.PixelLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// It is a native ad's adapter. So You always pick up the ads from him
public class Native {
  private static Activity activity;
  public static ArrayList<JSONObject> ads = new ArrayList<>();
  private static ArrayList<Ad> adRegs = new ArrayList<>();
  public static int currentPosition = 0;
  public static int state = -1;
  private static boolean refreshInProgress = false;
  private static List<Integer> positionsToShow = new ArrayList<>();

  private static ArrayList<String> names = new ArrayList<>();

  public static void refresh() {
    // Stops overlapping loads; both callbacks clear the flag.
    if (refreshInProgress) return;
    refreshInProgress = true;
    SDKManager.loadNativeAds(activity, new NativeAdOptTask.NativeAdListener() {
      @Override public void onOptionLoaded(String response, Ad ad) {
        try {
          final JSONArray jsonArray = new JSONArray(response);
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = (JSONObject) jsonArray.get(i);
            String name=obj.getString("title");
            // Ads are deduplicated by title across refreshes, and the size check only lets an ad
            // in when the pool is empty. Every ad kept from one response is paired with that
            // response's single Ad object.
            if (!names.contains(name) || ads.size()==0) {
                names.add(name);
              ads.add(obj);
              adRegs.add(ad);
            }
          }
          // State 0 makes isInitialized true; a parse failure sets -1 but keeps any ads added
          // before it.
          state = 0;
        } catch (Throwable e) {
          e.printStackTrace();
          state = -1;
        }
        refreshInProgress = false;
      }

      @Override public void onOptionLoadFailed(String error) {
        state = -1;
        refreshInProgress = false;
      }
    }, AdSize.DEFAULT, false);
  }

  public static int total() {
    return ads == null ? 0 : ads.size();
  }

  public static boolean isInitialized() {
    return state == 0;
  }

  public static JSONObject get() {
    // The position advances before the read, so with two or more ads the first call returns index
    // 1. It wraps to 0 past the end, and an empty pool returns an empty object.
    nextPosition();
    if (ads == null || ads.size() == 0)
      return new JSONObject();
    else {
      return ads.get(currentPosition);
    }
  }

  public static List<Integer> positionsToShow(int positionsForNative) {
    positionsToShow.clear();
    // Slots scale with the spacing: spacing 5 with three or more ads gives 10, 15 and 19, and one
    // ad gives only 10. Zero ads falls to the default case.
    switch (total()) {
      case 1:
        positionsToShow.add(2 * positionsForNative);
        break;
      case 2:
        positionsToShow.add(2 * positionsForNative);
        positionsToShow.add(3 * positionsForNative);
        break;
      default:
        positionsToShow.add(2 * positionsForNative);
        positionsToShow.add(3 * positionsForNative);
        positionsToShow.add(4 * positionsForNative - 1);
        break;
    }
    return positionsToShow;
  }

  private static void nextPosition() {
    currentPosition++;
    if (currentPosition >= ads.size()) currentPosition = 0;
  }

  public static int current() {
    return currentPosition;
  }

  public static void click() {
    try {
      // Tracking and opening the ad's url are separate tries, so a tracking failure still opens
      // the browser.
      forceSendClick(adRegs.get(currentPosition),
          AdParametersBuilder.createTypicalBuilder(activity, "nr_game").build(), "native");
    } catch (Throwable e) {
      e.printStackTrace();
    }
    try {
      Intent browserIntent =
          new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(currentPosition).getString("url")));
      // NEW_TASK is required because the intent starts from the application context, not from an
      // activity.
      browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.getApplicationContext().startActivity(browserIntent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void itVisible(int index) {
    try {
      // Loads every beacon URL in the ad's beacons array, then reports an impression for the same
      // index.
      JSONArray jsonArray = ads.get(index).getJSONArray("beacons");
      List<String> list = new ArrayList<>();
      for (int i = 0; i < jsonArray.length(); i++) {
        list.add(jsonArray.getString(i));
      }
      PixelLoader.loadPixels(list, activity);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    try {
      forceSendImpression(adRegs.get(index),
          AdParametersBuilder.createTypicalBuilder(activity, "nr_game").build(), "native");
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void forceSendClick(Ad ad, AdParameters adParameters, String requestType) {
    Map<String, String> params = adParameters.toMap();
    addRegParams(params, ad, requestType);
    ModernTracker.getInstance(activity).sendEvent(ModernTracker.TrackEvent.CLICK, params);
    Track.getInstance(activity).trackEvent(params);
  }

  public static void addRegParams(Map<String, String> params, Ad ad, String requestType) {
    // With a null ad, only the base parameters are sent.
    if (ad == null || params == null) return;
    params.put("network", ad.getName());
    params.put("request_type", requestType);
    // Ad keys become numbered entries reg1, reg2 and so on, in the keys' iteration order.
    int i = 1;
    for (String key : ad.getKeys()) {
      params.put("reg" + i, key);
      i++;
    }
  }

  public static void forceSendImpression(Ad ad, AdParameters adParameters, String requestType) {
    Map<String, String> params = adParameters.toMap();
    addRegParams(params, ad, requestType);
    ModernTracker.getInstance(activity).sendEvent(ModernTracker.TrackEvent.IMPRESSION, params);
  }

  public static void setActivity(Activity activity) {
    Native.activity = activity;
  }
}
