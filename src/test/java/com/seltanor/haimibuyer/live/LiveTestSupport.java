package com.seltanor.haimibuyer.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.live.entity.LiveListItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
 * What the live tests share: the way from the launcher to the live screens, records of the server's
 * state, views found in a tree, picture files.
 */
final class LiveTestSupport {

    private LiveTestSupport() {
    }

    /**
     * Like StubServer.waitFor, but the main looper's clock moves on a frame each round, so that
     * layout passes and short delays on the main thread run too.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 20 s");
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

    /**
     * The seeded state, the seller logged in, and the main screen as the launcher starts it, once the
     * workbench (the tab shown first) holds the seller's profile and so the latest cast.
     */
    static ActivityController<MainEntryActivity> launch() {
        StubServer.reset();
        StubServer.login();
        ActivityController<MainEntryActivity> controller = Robolectric.buildActivity(MainEntryActivity.class).setup();
        waitFor(() -> ReusableDataHolder.getProfileData() != null);
        return controller;
    }

    /** Shows the live tab and gives its list once the first page of casts is in. */
    static ListView liveTab(MainEntryActivity main) {
        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(1);
        waitFor(() -> liveFragment(main) != null && liveFragment(main).getView() != null);
        final ListView list = find(liveFragment(main).getView(), ListView.class);
        waitFor(() -> items(list) != null && items(list).getCount() == 20);
        return list;
    }

    static LiveFragment liveFragment(MainEntryActivity main) {
        return (LiveFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.button_live));
    }

    /** The rows a list shows, without its header and footer. */
    static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Where a cast is in the live tab's list. */
    static int castPosition(ListView list, String castId) {
        for (int i = 0; i < items(list).getCount(); i++) {
            if (castId.equals(((LiveListItem) items(list).getItem(i)).getCastID())) {
                return i;
            }
        }
        throw new AssertionError("no cast " + castId);
    }

    /** A tap on a row of a list: the list's listener gets the row the adapter makes. */
    static void tapRow(ListView list, int position) {
        View row = items(list).getView(position, null, list);
        list.performItemClick(row, list.getHeaderViewsCount() + position, items(list).getItemId(position));
    }

    /** The screen an activity started last, built from the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the launcher to a cast's products: the live tab, a tap on the cast's row. */
    static ProductsListActivity castProducts(String castId) {
        MainEntryActivity main = launch().get();
        ListView list = liveTab(main);
        tapRow(list, castPosition(list, castId));
        return next(main, ProductsListActivity.class);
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
