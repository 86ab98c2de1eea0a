/*
 * Robolectric test that drives two SDK parts against a local ad server answering four paths.
 * DialogAdsManager fetches a campaign and shows an AlertDialog; the test prints its texts, taps
 * the positive button and prints the URI that opened. A DrawerContentView then loads a list of
 * apps, is laid out, has each title printed and its first row tapped, and the test ends by
 * printing the server's recorded requests and the tracked events.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.ads.AdServerProxy;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.dialog.DialogAdsManager;
import com.telveza.ads.searchbox.DrawerContentView;
import com.telveza.ads.tracking.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The ad SDK's own parts in Robolectric: a dialog ad and the search drawer, answered by a local ad server
// (reached as the HTTP proxy); prints what happens.
@RunWith(RobolectricTestRunner.class)
public class StartSdk {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (AdServerProxy server = new AdServerProxy()
                .answer("apps.telveza.example/options", "{}")
                .answer("apps.telveza.example/dialog", "{\"campaigns\":[{\"title\":\"Pirate Run\",\"description\":\"Sail away!\","
                        + "\"link\":\"market://details?id=com.example.pirates\",\"package\":\"com.example.pirates\",\"icon\":\"http://img.example/0.png\",\"dialog_button_yes\":\"Get it\","
                        + "\"dialog_button_no\":\"Later\",\"tracking_pixel\":[\"http://px.example/1\"]}]}")
                .answer("apps.telveza.example/search", "{\"enabled\":true,\"label\":\"Apps\",\"items\":["
                        + "{\"title\":\"Block World\",\"icon\":\"http://img.example/1.png\",\"click_url\":\"http://click.example/1\"},"
                        + "{\"title\":\"Skin Editor\",\"icon\":\"http://img.example/2.png\",\"click_url\":\"http://click.example/2\"}]}")
                .answer("click.example/1", "redirect:market://details?id=com.example.blocks")) {
            System.out.println("DialogAdsManager.showDialogAds(activity)");
            DialogAdsManager.showDialogAds(activity);
            // The dialog appears only after the server answers, so the test polls for the latest
            // AlertDialog instead of reading it at once.
            AdServerProxy.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("dialog shown: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
            // Idling after the tap runs any work the click posted to the main thread before the
            // started activity is read.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tap is expected to have started an activity; the printed data string is the link
            // it opened.
            System.out.println("\"" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\" opened: " + shadowOf(activity).getNextStartedActivity().getDataString());

            // Setting the drawer as content attaches it to the activity's window before it loads.
            DrawerContentView drawer = new DrawerContentView(activity, true);
            activity.setContentView(drawer);
            System.out.println("drawer background: " + drawer.getBackground().getClass().getSimpleName());
            drawer.load(AdParametersBuilder.createTypicalBuilder(activity, "drawer").build());
            // The list is reached by child position (the second child, then its fourth, then that
            // one's first), so a change in the drawer's layout order changes what this finds.
            RecyclerView list = (RecyclerView) ((FrameLayout) ((LinearLayout) drawer.getChildAt(1)).getChildAt(3)).getChildAt(0);
            // The list turns visible only once results have arrived, which marks the end of the
            // load.
            AdServerProxy.await(() -> list.getVisibility() == View.VISIBLE);
            // An explicit 480x800 measure and layout make the RecyclerView create row views;
            // without them getChildCount would be 0 and no titles would print.
            drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            drawer.layout(0, 0, 480, 800);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each row's title is read from its TextView with id 2.
                System.out.println("drawer app " + i + ": " + ((TextView) list.getChildAt(i).findViewById(2)).getText());
            }
            list.getChildAt(0).performClick();
            // Peeking while waiting leaves the intent queued for the getNextStartedActivity that
            // follows.
            AdServerProxy.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // opened is null only when the wait above ended without a started activity, and then
            // null is printed.
            System.out.println("tapped app 0 opened: " + (opened == null ? null : opened.getDataString()));
            System.out.println("ad server requests: " + server.requests);
            System.out.println("tracked: " + Track.events);
        }
    }
}
