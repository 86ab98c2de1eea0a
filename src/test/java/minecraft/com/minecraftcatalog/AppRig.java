/*
 * A JUnit rule that, before each test, resets the app's static state by reflection, starts a proxy
 * server and routes the shared library HTTP client through it. After each test it waits for any
 * native refresh to finish, removes the proxy parameter and closes the server, so no request in
 * flight is cut off. Static helpers launch the app and reach each tab's list and rows through the
 * pager's fragment tags.
 */
package minecraft.com.minecraftcatalog;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidquery.callback.AbstractAjaxCallback;
import com.telveza.ads.AdServerProxy;
import com.telveza.ads.tracking.ModernTracker;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.PixelLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import minecraft.com.minecraftcatalog.activities.MainActivity;
import minecraft.com.minecraftcatalog.activities.SplashActivity;
import minecraft.com.minecraftcatalog.utils.Native;
import minecraft.com.minecraftcatalog.utils.SharedPreferencesFile;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Test rig: a local HTTP server every request of the app reaches as its proxy (AdServerProxy, AQuery's client too),
// the app's static state cleared before each test, and the app started from its launcher.
public class AppRig extends ExternalResource {
    /**
     * A new proxy for each test; it is public so tests can register answers on it.
     */
    public AdServerProxy server;

    @Override
    protected void before() throws Exception {
        // Nulling the cached static preferences makes initSharedPreferences build them again for
        // this test's application.
        field(SharedPreferencesFile.class, "sPref").set(null, null);
        SharedPreferencesFile.initSharedPreferences(RuntimeEnvironment.getApplication());
        // The private lists adRegs and names are reached by reflection and cleared together with
        // the public ad list.
        Native.ads.clear();
        ((List<?>) get(Native.class, "adRegs")).clear();
        ((List<?>) get(Native.class, "names")).clear();
        ModernTracker.events.clear();
        Track.events.clear();
        PixelLoader.pixels.clear();
        server = new AdServerProxy();
        // AQuery 0.25.9 has no static AjaxCallback.setProxy: its shared client gets the proxy a call's proxy() sets.
        aqueryParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", Integer.parseInt(System.getProperty("http.proxyPort"))));
    }

    @Override
    protected void after() {
        try {
            // The refresh flag is read reflectively and unboxed; waiting until it is false keeps a
            // running refresh pointed at this test's server.
            AdServerProxy.await(() -> !(Boolean) get(Native.class, "refreshInProgress"));
            aqueryParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        server.close();
    }

    /**
     * Invokes the library's private static getClient and returns its HttpParams, so a parameter
     * set there applies to every call that uses the shared client.
     */
    private static HttpParams aqueryParams() throws Exception {
        Method client = AbstractAjaxCallback.class.getDeclaredMethod("getClient");
        client.setAccessible(true);
        return ((org.apache.http.client.HttpClient) client.invoke(null)).getParams();
    }

    /**
     * Builds the splash activity and then MainActivity from the intent the splash started, so the
     * app runs its real start path. Idling afterwards runs the posted work before the caller
     * looks.
     */
    public static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    public static RecyclerView list(MainActivity main, int tab) {
        // The pager's fragments are tagged "android:switcher:<pager id>:<position>"; the fragment
        // and its view must already exist, or this throws NullPointerException.
        View page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
        return (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    public static View row(MainActivity main, int tab, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be on screen.
        return list(main, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a static field when target is a Class and an instance field otherwise, wrapping
     * reflective failures in RuntimeException. getDeclaredField looks only at the exact class, not
     * at its superclasses.
     */
    public static Object get(Object target, String name) {
        try {
            return field(target instanceof Class ? (Class<?>) target : target.getClass(), name).get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
