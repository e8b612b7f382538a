package com.example.raul.playuy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import controller.PromoAsyncTask;
import controller.PromoController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test rule: serves stubs/backend on a free loopback port, as its stand-in does on 8080, and
 * points the app at it with no promo selected.
 */
public class Backend extends ExternalResource {
    static HttpServer server;
    static String url;
    /**
     * Counts every request under /images/, found or not, so a test can tell whether an image was
     * downloaded again.
     */
    static final AtomicInteger imageRequests = new AtomicInteger();

    @Override
    protected void before() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        url = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = Paths.get("stubs/backend", path);
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            if (path.startsWith("/images/")) {
                imageRequests.incrementAndGet();
            } else if (body != null) {
                body = new String(body, UTF_8).replace("http://localhost:8080", url).getBytes(UTF_8);
            }
            // A length of -1 tells the server there is no body, which is used for the 404 of a
            // missing file.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        PromoAsyncTask.backendUrl = url + "/promos.json";
        // The fetch runs where it is started, and its result is delivered when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // PromoController is a singleton, so a selection made by an earlier test would otherwise
        // carry over.
        PromoController.getInstance().setPromo(null);
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    static <T extends android.app.Activity> T open(Class<T> activity) {
        T started = Robolectric.setupActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    static ListView promoList(MainActivity activity) {
        return (ListView)activity.findViewById(R.id.promo_list);
    }

    static void tapRow(MainActivity activity, int position) {
        // The position doubles as the row id and no row view is passed; the list's click listener
        // uses only the position.
        promoList(activity).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done, for work on other threads; at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms and returns quietly on timeout, leaving the caller's
        // assertions to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
