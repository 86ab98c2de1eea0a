// Stand-in for the ad SDK's AdManager (ad service, not rebuilt): asks the ad server over HTTP,
// GET http://apps.<ServerHost.getHost()>:1628/<type> with the request's parameters as query; fails with RequestException.
package com.telveza.ads.ad;

import android.content.Context;

import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.ad.models.AdOptions;
import com.telveza.ads.ad.models.Result;
import com.telveza.ads.net.RequestException;
import com.telveza.ads.net.ServerGateway;
import com.telveza.ads.net.ServerHost;
import com.telveza.ads.searchbox.SearchItem;
import com.telveza.ads.searchbox.SearchResults;
import com.telveza.ads.utils.RequestParamsBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    private final Context context;

    private AdManager(Context context) {
        this.context = context;
    }

    public static AdManager getInstance(Context context) {
        return new AdManager(context.getApplicationContext());
    }

    // the answer's body
    public String loadAds(Ad ad, AdParameters parameters, String type) throws RequestException {
        String url = "http://apps." + ServerHost.getHost() + ":1628/" + type;
        return ServerGateway.forContext(context).getString(url, RequestParamsBuilder.build(context, parameters));
    }

    public Result loadAd(Ad ad, AdParameters parameters, String type) throws RequestException {
        Result result = new Result();
        result.getExtras().put("AdManager.EXTRA_AD_DATA", loadAds(ad, parameters, type));
        return result;
    }

    public Result request(Ad ad, AdParameters parameters, String type) throws RequestException {
        return loadAd(ad, parameters, type);
    }

    // the placement's options
    public Result requestOptions(AdParameters parameters) throws RequestException {
        Result result = new Result();
        result.getExtras().put("AdManager.EXTRAS_AD_OTPIONS", new AdOptions(loadAds(null, parameters, "options")));
        return result;
    }

    // suggested apps: {"enabled", "label", "items": [{"title", "icon", "click_url", "images": [...]}]};
    // the drawer passes false, the stand-in asks the server either way
    public Result requestAd(AdParameters parameters, boolean flag) throws RequestException {
        String body = loadAds(null, parameters, "search");
        try {
            JSONObject json = new JSONObject(body);
            JSONArray array = json.getJSONArray("items");
            List<SearchItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray images = item.optJSONArray("images");
                List<String> imageUrls = new ArrayList<>();
                for (int j = 0; images != null && j < images.length(); j++) imageUrls.add(images.getString(j));
                items.add(new SearchItem(item.getString("title"), item.getString("icon"), item.getString("click_url"), imageUrls));
            }
            Result result = new Result();
            result.getExtras().put("AdsProvider.EXTRA_AD", new SearchResults(json.optBoolean("enabled"), json.optString("label"), items));
            result.getExtras().put("AdManager.EXTRAS_AD_OTPIONS", new AdOptions(body));
            return result;
        } catch (JSONException e) {
            throw (RequestException) new RequestException(200).initCause(e);
        }
    }
}
