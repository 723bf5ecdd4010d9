package com.example.gaga.xingtaifangchan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import org.robolectric.util.ReflectionHelpers;

import xthouse.XtHouseServer;

/**
 * Starts the server stand-in once per test JVM on the data file named by -Dxthouse.data (default: the sample)
 * and points the JVM's http proxy at it, so that the app's fixed addresses reach it. The proxy is never cleared.
 */
public final class TestServer {

    private static XtHouseServer server;

    private TestServer() {
    }

    public static synchronized XtHouseServer start() throws IOException {
        if (server == null) {
            server = XtHouseServer.start(0, System.getProperty("xthouse.data", "stubs/xthouse/sample-data.json"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        return server;
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the network down: the proxy points at a closed port and OkGo's pooled connections are dropped. */
    public static void offline(Step step) throws Exception {
        String port = System.getProperty("http.proxyPort");
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        OkHttpClient client = ReflectionHelpers.getStaticField(com.lzy.okgo.request.base.Request.class, "CLIENT");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            // Requests of earlier steps may still hand their connections back to the pool: let them end first.
            long end = System.currentTimeMillis() + 10000;
            while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(20);
            client.connectionPool().evictAll();
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the main looper until the condition holds: replies arrive on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
