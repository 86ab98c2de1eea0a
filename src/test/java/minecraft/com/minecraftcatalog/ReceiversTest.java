/*
 * Robolectric tests of the app's broadcast receivers. Installing a package in the shadow package
 * manager and then passing ACTION_PACKAGE_ADDED to AppInstallingReceiver should record one
 * "crosspromo_install" event in ModernTracker.events. This happens only for a package listed in
 * CrossreferActivity.packageNames that lacks FLAG_SYSTEM. A BOOT_COMPLETED broadcast must start
 * AutoStartService, and that service must stop itself after one start command.
 */
package minecraft.com.minecraftcatalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.telveza.ads.tracking.ModernTracker;

import minecraft.com.minecraftcatalog.activities.CrossreferActivity;
import minecraft.com.minecraftcatalog.receivers.AppInstallingReceiver;
import minecraft.com.minecraftcatalog.receivers.AutoStartService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The install of a promoted app is tracked (a system package is not); at boot AutoStartService starts.
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Rule public final AppRig rig = new AppRig();

    /**
     * Registers packageName with the given ApplicationInfo flags, then delivers the install
     * broadcast for it, so the receiver can look up the flags it was installed with.
     */
    private static void installed(Application app, String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Robolectric registers manifest receivers by action only (no data scheme): the broadcast is handed over directly.
        new AppInstallingReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    @Test
    public void installOfAPromotedAppIsTrackedButNotOfASystemOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Both names are marked as promoted, so only FLAG_SYSTEM tells the two installs apart.
        CrossreferActivity.packageNames.add("com.example.piratecraft");
        CrossreferActivity.packageNames.add("com.example.systemcraft");
        installed(app, "com.example.systemcraft", ApplicationInfo.FLAG_SYSTEM);
        // The system package was promoted too, yet it leaves no event.
        assertTrue(ModernTracker.events.isEmpty());
        installed(app, "com.example.piratecraft", 0);
        // Exactly one event, from the second install only.
        assertEquals(1, ModernTracker.events.size());
        assertTrue(ModernTracker.events.get(0).startsWith("crosspromo_install"));
    }

    @Test
    public void bootStartsAutoStartServiceWhichStopsItself() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivery of the broadcast is queued, so it is run before the started service is read.
        AppRig.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoStartService.class.getName(), started.getComponent().getClassName());
        // The service is built from the very intent that was started, then given one start command
        // with flags 0 and startId 1.
        AutoStartService service = Robolectric.buildService(AutoStartService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
