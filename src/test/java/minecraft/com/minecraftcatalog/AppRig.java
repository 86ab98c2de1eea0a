package minecraft.com.minecraftcatalog;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidquery.callback.AbstractAjaxCallback;
import com.sun.net.httpserver.HttpServer;
import com.telveza.ads.tracking.ModernTracker;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.PixelLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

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

// Test rig: a local HTTP server every request of the app reaches as its proxy (served: path -> body, else 404),
// the app's static state cleared before each test, and the app started from its launcher.
public class AppRig extends ExternalResource {
    public final Map<String, byte[]> served = new HashMap<>();
    private HttpServer server;
    private String host, port;

    @Override
    protected void before() throws Exception {
        field(SharedPreferencesFile.class, "sPref").set(null, null);
        SharedPreferencesFile.initSharedReferences(RuntimeEnvironment.getApplication());
        Native.ads.clear();
        ((List<?>) get(Native.class, "adRegs")).clear();
        ((List<?>) get(Native.class, "names")).clear();
        ModernTracker.events.clear();
        Track.events.clear();
        PixelLoader.pixels.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        host = System.setProperty("http.proxyHost", "127.0.0.1");
        port = System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // AQuery 0.25.9 has no static AjaxCallback.setProxy: its shared client gets the proxy a call's proxy() sets.
        aqueryParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        restore("http.proxyHost", host);
        restore("http.proxyPort", port);
        try {
            aqueryParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        server.stop(0);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    private static HttpParams aqueryParams() throws Exception {
        Method client = AbstractAjaxCallback.class.getDeclaredMethod("getClient");
        client.setAccessible(true);
        return ((org.apache.http.client.HttpClient) client.invoke(null)).getParams();
    }

    public static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    public static RecyclerView list(MainActivity main, int tab) {
        View page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
        return (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    public static View row(MainActivity main, int tab, int position) {
        return list(main, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs posted work until the condition holds (work done on other threads), at most 10 s.
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    public static Object get(Object target, String name) throws Exception {
        return field(target instanceof Class ? (Class<?>) target : target.getClass(), name).get(target instanceof Class ? null : target);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
