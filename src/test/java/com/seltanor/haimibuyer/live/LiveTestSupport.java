package com.seltanor.haimibuyer.live;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.live.entity.GoodsListItem;
import com.seltanor.haimibuyer.live.entity.LiveListItem;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * What the live tests share: the seeded casts and products as the server answers them (with the
 * session the app holds), records of the server's state, views found in a tree, picture files.
 */
final class LiveTestSupport {

    private LiveTestSupport() {
    }

    /**
     * Like StubServer.waitFor, but the main looper's clock moves on a frame each round, so that
     * layout passes and short delays on the main thread run too.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs what the main looper has due within the next frame (layout included). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The answer's data of an api path, asked with the app's session. */
    static JSONArray data(String path, String form) {
        try {
            return StubServer.post(path, form).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** One of the seller's casts as the cast list sends it. */
    static LiveListItem cast(String castId) throws Exception {
        for (int page = 1; page <= 2; page++) {
            JSONArray casts = data("api/cast/list", "page=" + page + "&pageSize=20");
            for (int i = 0; i < casts.length(); i++) {
                if (castId.equals(casts.getJSONObject(i).getString("CastID"))) {
                    return new Gson().fromJson(casts.getJSONObject(i).toString(), LiveListItem.class);
                }
            }
        }
        throw new AssertionError("no cast " + castId);
    }

    /** One product of a cast as the product list sends it. */
    static GoodsListItem product(String castId, String productId) throws Exception {
        JSONArray products = data("api/product/list", "CastID=" + castId + "&Status=");
        for (int i = 0; i < products.length(); i++) {
            if (productId.equals(products.getJSONObject(i).getString("ProductID"))) {
                return new Gson().fromJson(products.getJSONObject(i).toString(), GoodsListItem.class);
            }
        }
        throw new AssertionError("no product " + productId);
    }

    static int count(String list) {
        return StubServer.state().optJSONArray(list).length();
    }

    /** The views of a type in a tree, in drawing order. */
    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    static <T extends View> T find(View root, Class<T> type) {
        List<T> found = findAll(root, type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** A small real PNG file (a picture as the album hands it over). */
    static String pictureFile(File dir, String name) throws Exception {
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                raw[y * (1 + size * 3) + 1 + x * 3] = (byte) (40 + y * 6);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        return file.getAbsolutePath();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] kind = type.getBytes(StandardCharsets.US_ASCII);
        out.write(data.length >>> 24);
        out.write(data.length >>> 16);
        out.write(data.length >>> 8);
        out.write(data.length);
        out.write(kind, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(kind);
        crc.update(data);
        long value = crc.getValue();
        out.write((int) (value >>> 24));
        out.write((int) (value >>> 16));
        out.write((int) (value >>> 8));
        out.write((int) value);
    }
}
