/*
 * Tests tapping the first open skin in tab 0. The proxy serves the image bytes, and the app shows
 * a notification titled with the file name, writes the file to the skins directory on external
 * storage and confirms with a toast. With no registered answer, the proxy's 404 message becomes
 * the toast and no file is written. With no active network, the error toast appears right after
 * the click.
 */
package minecraft.com.minecraftcatalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import com.telveza.ads.AdServerProxy;

import minecraft.com.minecraftcatalog.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Tapping an open skin downloads it to MinecraftSkins/<imgName>; no connection: the internet_error toast.
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule public final AppRig rig = new AppRig();

    @Test
    public void tapOnAnOpenSkinSavesItToExternalStorage() throws Exception {
        // Bytes served for the skin in row 0 of tab 0, whose file name the asserts expect to be
        // pirate_1.png.
        rig.server.answer("skins.catalog.example/first/pirate_1.png", "a 64x32 skin");
        MainActivity main = AppRig.launch();
        AppRig.row(main, 0, 0).performClick();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("pirate_1.png", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The download runs in the background, and its toast marks the end, so the file is read
        // only after the toast appears.
        AdServerProxy.await(() -> ShadowToast.getLatestToast() != null);

        File dir = new File(Environment.getExternalStorageDirectory(), "MinecraftSkins");
        assertArrayEquals("a 64x32 skin".getBytes(), Files.readAllBytes(new File(dir, "pirate_1.png").toPath()));
        assertEquals("Skin saved to " + dir.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadIsReportedNotShownAsSaved() throws Exception {
        MainActivity main = AppRig.launch();
        AppRig.row(main, 0, 0).performClick();
        AdServerProxy.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MinecraftSkins/pirate_1.png").exists());
    }

    @Test
    public void withoutConnectionTheInternetErrorToastShows() {
        MainActivity main = AppRig.launch();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info means no active connection; the toast is checked straight after the
        // click, without waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppRig.row(main, 0, 0).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MinecraftSkins/pirate_1.png").exists());
    }
}
