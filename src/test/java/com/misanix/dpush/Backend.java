package com.misanix.dpush;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.ExecutorDelivery;
import com.android.volley.toolbox.NoCache;
import com.misanix.dpush.common.http.IRequestQueue;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.PreferencesUtils;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the backend stub (stubs/server) once per test JVM and seeds its store again for each test. */
public final class Backend {
    /**
     * Started at most once per JVM. It stays null when another process already answers on port 80,
     * and that process is then used as is.
     */
    private static Process stub;
    private static RequestQueue offline;

    private Backend() {
    }

    public static synchronized void reset() throws Exception {
        if (offline != null) {
            offline.stop();
            offline = null;
            // The field is static, so the receiver passed to set is null.
            appQueue().set(null, null);
        }
        if (!answering() && stub == null) {
            String java = new File(System.getProperty("java.home"), "bin/java").getPath();
            stub = new ProcessBuilder(java, "stubs/server/BackendStub.java").inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            long end = System.currentTimeMillis() + 120_000;
            // Polls every 200 ms for up to two minutes until the port answers and
            // target/stub/trust.p12 exists, and fails early if the process dies.
            while (!answering() || !new File("target/stub/trust.p12").exists()) {
                if (System.currentTimeMillis() > end || !stub.isAlive()) {
                    fail("the backend stub did not start");
                }
                Thread.sleep(200);
            }
        }
        HttpURLConnection reset = (HttpURLConnection) new URL("http://127.0.0.1/stub/reset").openConnection();
        reset.setRequestMethod("POST");
        reset.setDoOutput(true);
        // One zero byte gives the POST a body; getResponseCode below completes the exchange and
        // waits for the answer.
        try (OutputStream out = reset.getOutputStream()) {
            out.write(0);
        }
        if (reset.getResponseCode() != 200) {
            fail("the backend stub refused the reset");
        }
    }

    private static Field appQueue() throws NoSuchFieldException {
        Field field = IRequestQueue.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        return field;
    }

    /**
     * Cuts the app off from the network until the next reset: each request fails as with no
     * connection, a second later on the main looper's clock, so a screen may be left first.
     */
    public static synchronized void offline() throws Exception {
        Handler main = new Handler(Looper.getMainLooper());
        // No cache and a single dispatcher thread: the lambda network throws for every request,
        // and the delivery executor posts each outcome with postDelayed.
        offline = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        }, 1, new ExecutorDelivery(command -> main.postDelayed(command, 1000)));
        offline.start();
        appQueue().set(null, offline);
    }

    private static boolean answering() {
        // A completed TCP connection means something is listening; any exception counts as not
        // answering.
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The session as sign-in leaves it, for a user of stubs/server/store.txt. */
    public static void signIn(Context context, String userId, String securityKey, String userName) {
        PreferencesUtils.putString(context, "h_userid", userId);
        PreferencesUtils.putString(context, "securityKey", securityKey);
        PreferencesUtils.putString(context, "code", "200");
        PreferencesUtils.putString(context, "UserName", userName);
        // The password is kept as its MD5 hash, matching what LoginActivityTest finds after a real
        // sign-in with 123456.
        PreferencesUtils.putString(context, "PassWord", MD5.getMD5ofStr("123456"));
    }

    /** Runs the main looper, where Volley delivers, and its clock until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Times out after 15 s of wall clock. Each round runs 50 ms of looper time, then sleeps 20
        // ms so Volley's worker threads can answer.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the backend's answer");
            }
            Thread.sleep(20);
        }
    }
}
