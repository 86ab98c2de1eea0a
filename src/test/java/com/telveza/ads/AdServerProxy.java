/*
 * Test helper that runs an HttpServer on a free loopback port and points the JVM's http.proxyHost
 * and http.proxyPort at it, so plain-HTTP requests to any host reach it. Tests register answers,
 * run the code under test, then read requests. close(), used through try-with-resources, stops the
 * server and restores the previous proxy properties.
 */
package com.telveza.ads;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** A local HTTP server set as the HTTP proxy: answers "host/path" with a body, or "redirect:URL" with a 302. */
public class AdServerProxy implements AutoCloseable {
    /**
     * Every request URI in arrival order. Server threads add to it while the test thread reads it,
     * hence the copy-on-write list.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> answers = new HashMap<>();
    private final HttpServer server;
    /**
     * Read before the constructor overwrites these properties, so close() can put them back.
     */
    private final String oldHost = System.getProperty("http.proxyHost");
    private final String oldPort = System.getProperty("http.proxyPort");

    public AdServerProxy() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            requests.add(uri.toString());
            // Proxied requests carry absolute URIs. The key drops the port and the query, so a
            // request to host:1628/interstitial?a=1 matches host/interstitial.
            String answer = answers.get(uri.getHost() + uri.getPath());
            if (answer != null && answer.startsWith("redirect:")) {
                // substring(9) cuts the nine-character "redirect:" prefix, and a length of -1
                // sends no body.
                exchange.getResponseHeaders().add("Location", answer.substring(9));
                exchange.sendResponseHeaders(302, -1);
            } else {
                // A key with no answer gets a 404 whose body is "null" from String.valueOf.
                byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public AdServerProxy answer(String hostAndPath, String body) {
        answers.put(hostAndPath, body);
        return this;
    }

    @Override
    public void close() {
        server.stop(0);
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
    }

    /** Runs the main thread's posted work until done holds (background work goes on meanwhile), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Runs 1000 rounds of 10 ms. If done never holds, it returns quietly and the caller's
        // assertions fail instead.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void restore(String key, String value) {
        // A property that was absent before is cleared, since setProperty rejects a null value.
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }
}
