/*
 * Tests the drawer view, which loads a suggested-apps list from the search endpoint into a
 * RecyclerView and offers rate and feedback buttons. Views are found by walking the hierarchy by
 * type and text. Rows of a loaded list exist only after an explicit measure and layout, which
 * loadList performs once the list turns visible. Row taps follow the proxy's redirect answers, and
 * the tests check the activity started and the tracking events.
 */
package com.telveza.ads.searchbox;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telveza.ads.AdServerProxy;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.tracking.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.telveza.ads.AdServerProxy.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerContentViewTest {
    /**
     * Two items, whose click URLs the tap test maps to redirects.
     */
    private static final String ANSWER = "{\"enabled\":true,\"label\":\"Apps\",\"items\":["
            + "{\"title\":\"Store app\",\"icon\":\"http://img.example/1.png\",\"click_url\":\"http://click.example/1\"},"
            + "{\"title\":\"Web app\",\"icon\":\"http://img.example/2.png\",\"click_url\":\"http://click.example/2\"}]}";

    private Activity activity;
    private DrawerContentView drawer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with false here; the rate test builds its own with true to get the RATE US button.
        drawer = new DrawerContentView(activity, false);
        activity.setContentView(drawer);
        Track.events.clear();
    }

    /**
     * Depth-first search for the first view of the given type whose text equals text, or any text
     * when text is null; returns null if nothing matches. Text is read through a TextView cast, so
     * text may be given only for TextView subtypes such as Button.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The answer is registered before load so the search request finds it; the list turning
     * visible marks the load as done.
     */
    private RecyclerView loadList(AdServerProxy server) throws InterruptedException {
        server.answer("apps.telveza.example/search", ANSWER);
        drawer.load(new AdParametersBuilder().setPlacementKey("drawer").build());
        RecyclerView list = find(drawer, RecyclerView.class, null);
        await(() -> list.getVisibility() == View.VISIBLE);
        // An exact 480 by 800 measure followed by a layout makes the RecyclerView bind its rows,
        // which getChildCount and getChildAt rely on.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void drawerListsTheSuggestedAppsOfTheServedAnswer() throws Exception {
        try (AdServerProxy server = new AdServerProxy()) {
            RecyclerView list = loadList(server);

            assertEquals(2, list.getChildCount());
            assertEquals("Store app", ((TextView) list.getChildAt(0).findViewById(2)).getText().toString());
            assertEquals("Web app", ((TextView) list.getChildAt(1).findViewById(2)).getText().toString());
            // setUp clears nothing on the server, but each test has a fresh proxy, so index 0 is
            // the search request.
            assertTrue(server.requests.get(0).startsWith("http://apps.telveza.example:1628/search?"));
        }
    }

    @Test
    public void rateUsWithoutAnAppStoreDoesNotCrash() {
        DrawerContentView withSettings = new DrawerContentView(activity, true);
        // With checkActivities(true), a missing app store activity makes startActivity throw, so
        // this passes only if the click copes with that and starts nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        find(withSettings, Button.class, "RATE US").performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void feedbackOpensAnEmailChooser() {
        find(drawer, Button.class, "FEEDBACK").performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in its EXTRA_INTENT extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aTappedAppIsTrackedAndItsResolvedUrlOpened() throws Exception {
        try (AdServerProxy server = new AdServerProxy()) {
            // The first item redirects to a store URI and the second to a web page the proxy then
            // serves, so each opened URL is the end of its redirect chain.
            server.answer("click.example/1", "redirect:market://details?id=com.example.store")
                    .answer("click.example/2", "redirect:http://landing.example/web")
                    .answer("landing.example/web", "<html></html>");
            RecyclerView list = loadList(server);
            ShadowActivity shadow = shadowOf(activity);

            list.getChildAt(0).performClick();
            await(() -> shadow.peekNextStartedActivity() != null);
            assertEquals("market://details?id=com.example.store", shadow.getNextStartedActivity().getDataString());
            // Events were cleared in setUp, so the click is at index 0 and the report follows at
            // 1.
            assertTrue(Track.events.get(0).startsWith("CLICK"));
            assertTrue(Track.events.get(0).contains("request_type=appwall"));
            assertTrue(Track.events.get(1).startsWith("REPORT"));

            // getNextStartedActivity consumed the first intent, so peek now waits for the second
            // one.
            list.getChildAt(1).performClick();
            await(() -> shadow.peekNextStartedActivity() != null);
            assertEquals("http://landing.example/web", shadow.getNextStartedActivity().getDataString());
        }
    }
}
