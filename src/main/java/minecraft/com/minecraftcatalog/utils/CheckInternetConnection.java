/*
 * Reports whether the device has an active network that is both connected and available, asking
 * the system connectivity service through the given activity.
 */
package minecraft.com.minecraftcatalog.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {
  public static boolean internetEnabled(Activity activity) {
    ConnectivityManager connectivity =
        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
    // With no active network at all, the device counts as offline.
    if (networkInfo == null) {
      return false;
    } else if (!networkInfo.isConnected()) {
      return false;
    } else if (!networkInfo.isAvailable()) {
      return false;
    }
    return true;
  }
}
