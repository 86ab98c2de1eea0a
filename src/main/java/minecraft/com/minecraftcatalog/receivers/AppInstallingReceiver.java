/*
 * Reacts to package-added and package-changed broadcasts by taking the package name from the
 * intent's data URI and looking it up with the package manager. If the app is not a system app, is
 * listed in CrossreferActivity.packageNames and was freshly added, it sends a "crosspromo_install"
 * tracking event with MainActivity's analytics parameters. isSystemPackage supplies the system-app
 * test.
 */
package minecraft.com.minecraftcatalog.receivers;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telveza.ads.tracking.ModernTracker;

import java.util.List;

import minecraft.com.minecraftcatalog.activities.CrossreferActivity;
import minecraft.com.minecraftcatalog.activities.MainActivity;

/**
 * Broadcast receiver to receive app installing or updating
 */
public class AppInstallingReceiver extends BroadcastReceiver {
  public static final String APP_PERMISSIONS_NOTIFICATION =
      "android.intent.APP_PERMISSIONS_NOTIFICATION";
  public static final String NEW_APP_INSTALLED = "android.intent.action.NEW_APP_INSTALLED";
  private static NotificationManager mNotificationManager;
  private static String packageName;
  private List<Integer> perms;
  private String shareResultText;

  @Override @SuppressLint("StringFormatInvalid") public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction()
        .equals(Intent.ACTION_PACKAGE_CHANGED)) {
      try {
        // The data string has the form "package:<name>", so splitting on the colon and taking
        // index 1 gives the name: "package:com.example.game" yields "com.example.game". The result
        // is stored in a static field shared by all receiver instances.
        packageName = intent.getDataString().split(":", -1)[1];
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
        if (!isSystemPackage(app)) {
          // Only fresh installs count, so a package-changed broadcast for a listed package sends
          // nothing.
          if (CrossreferActivity.packageNames.contains(packageName)
              && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            ModernTracker.getInstance(context)
                .sendEvent("crosspromo_install", MainActivity.getAnalyticsParams());
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        // Thrown when the package cannot be found at lookup time; the broadcast is then dropped
        // after printing the trace.
        e.printStackTrace();
      }
    }
  }

  /** This static method checks app type. it`s true only if the app is system. **/
  public static boolean isSystemPackage(ApplicationInfo applicationInfo) {
    return ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
  }
}
