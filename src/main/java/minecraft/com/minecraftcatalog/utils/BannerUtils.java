package minecraft.com.minecraftcatalog.utils;

import android.content.Context;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;

import minecraft.com.minecraftcatalog.R;

/**
 * This class is used to status banner in application
 */
public class BannerUtils {
  /**
   * This method returns the saved data ads to show sdk
   * @param context
   * @return an instance of the class AdParameters
   */
  public static AdParameters getAdParams(Context context) {
    // Both builders read the same keys from string resources. They differ only in placement key
    // and ad size.
    AdParametersBuilder params = new AdParametersBuilder().setAppKey(
        context.getString(R.string.app_key))
        .setAffId(context.getString(R.string.aff_id))
        .setPlacementKey("r_game")
        .setPublisherId(context.getString(R.string.user_id))
        .setMarket(context.getString(R.string.market))
        .setScaleToFit(true)
        .setSize(AdSize.SMART_BANNER);
    return params.build();
  }

  /**
   * This is the same as getAdParams, but for a fixed 300x250 rectangle under placement "rr_game".
   */
  public static AdParameters getAdParams300(Context context) {
    AdParametersBuilder params300 = new AdParametersBuilder()
        .setAppKey(context.getString(R.string.app_key))
        .setAffId(context.getString(R.string.aff_id))
        .setPlacementKey("rr_game")
        .setPublisherId(context.getString(R.string.user_id))
        .setMarket(context.getString(R.string.market))
        .setScaleToFit(true)
        .setSize(AdSize.RECTANGLE_300x250);
    return params300.build();
  }
}
