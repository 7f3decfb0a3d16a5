package com.seltanor.haimibuyer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.seltanor.ability.location.AndroidLBS;
import com.seltanor.common.http.HttpGlobleFactory;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.push.PushMsgHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The tests' way to the stub server (stubs/server/server.py): started once per JVM on a free port of
 * this machine, which the app's setting seller.server then names; reset before each test.
 */
public final class StubServer {

    public static final String URL = address();

    private StubServer() {
    }

    /**
     * Starts the server if it doesn't answer yet, then gives its seeded state back. The app's
     * request queue and push observers of an earlier test are dropped: that test's answers in flight
     * will never be delivered, and Volley would hold back later requests to the same address. The
     * location singleton is dropped too: it holds an earlier test's application.
     */
    public static synchronized void reset() {
        try {
            for (String name : new String[] {"mRequestQueue", "mImageLoader"}) {
                Field field = HttpGlobleFactory.class.getDeclaredField(name);
                field.setAccessible(true);
                if (field.get(null) instanceof RequestQueue) {
                    ((RequestQueue) field.get(null)).stop();
                }
                field.set(null, null);
            }
            Field location = AndroidLBS.class.getDeclaredField("sInstance");
            location.setAccessible(true);
            location.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PushMsgHelper.getInstance().deleteObservers();
        ReusableDataHolder.reset();
        if (call("POST", "__reset", null) == null) {
            start();
        }
        if (call("POST", "__reset", null) == null) {
            fail("the stub server does not answer at " + URL);
        }
    }

    /** Logs in as the seeded seller and keeps the session cookie where the app keeps it. */
    public static void login() {
        try {
            HttpURLConnection connection = open("POST", "api/member/login", "username=seller&password=secret123");
            String cookie = connection.getHeaderField("Set-Cookie");
            connection.getInputStream().close();
            RequestFactory.setAllCooKies(cookie.split(";")[0]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The server's whole state. */
    public static JSONObject state() {
        try {
            return new JSONObject(call("GET", "__state", null));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Sets one top-level key of the server's state to a JSON value. */
    public static void set(String key, String json) {
        try {
            call("POST", "__set", "key=" + key + "&value=" + URLEncoder.encode(json, "UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The server's whole answer to an api path, asked with the session the app holds. */
    public static JSONObject post(String path, String form) {
        try {
            return new JSONObject(read(open("POST", path, form)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the server serves at a full address, as text. */
    public static String page(String url) {
        try {
            return read((HttpURLConnection) new URL(url).openConnection());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The record with this id in a list of the server's state. */
    public static JSONObject stored(String list, String idField, String id) {
        try {
            JSONArray records = state().getJSONArray(list);
            for (int i = 0; i < records.length(); i++) {
                if (id.equals(records.getJSONObject(i).getString(idField))) {
                    return records.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + idField + " " + id + " in " + list);
    }

    /** Runs the main looper while Volley's threads work, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 20 s");
            }
            sleep(10);
        }
    }

    /** Runs the main looper for a while, so that answers in flight arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The server's address, chosen once per JVM (the class is loaded again in each sandbox). */
    private static String address() {
        String url = System.getProperty("stub.server");
        if (url == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                url = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            System.setProperty("stub.server", url);
            System.setProperty("seller.server", url);
        }
        return url;
    }

    private static void start() {
        try {
            int port = new URL(URL).getPort();
            final Process process = new ProcessBuilder("python3", new File("stubs/server/server.py").getAbsolutePath(),
                    "--port", String.valueOf(port)).redirectErrorStream(true)
                    .redirectOutput(new File("target/stub-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 200 && call("GET", "__state", null) == null; i++) {
                sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static HttpURLConnection open(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Cookie", RequestFactory.getAllCookies());
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private static String call(String method, String path, String form) {
        try {
            return read(open(method, path, form));
        } catch (Exception e) {
            return null;
        }
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
