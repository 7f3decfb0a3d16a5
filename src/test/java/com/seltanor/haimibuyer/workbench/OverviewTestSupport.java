package com.seltanor.haimibuyer.workbench;

import android.support.v4.app.Fragment;
import android.view.View;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * What the workbench, "Me" tab and update tests share: the main screen started from the launcher
 * with the seeded seller logged in, a tab opened by tapping it, and direct calls to the server with
 * the session the app holds.
 */
public final class OverviewTestSupport {

    private OverviewTestSupport() {
    }

    /** The seeded state, the seller logged in, and the launcher showing the main screen. */
    public static ActivityController<MainEntryActivity> launch() {
        StubServer.reset();
        StubServer.login();
        return Robolectric.buildActivity(MainEntryActivity.class).setup();
    }

    /**
     * Switches to the tab as the program's own switcher does (Robolectric's TabHost keeps the tabs
     * to itself and shows no tab buttons to tap) and gives the view of the fragment it shows.
     */
    public static View showTab(MainEntryActivity main, EntryBasicInfo.TitleEnum tab) {
        main.fragmentSwitch(tab, null);
        final String tag = main.getString(tab.getStringId());
        StubServer.waitFor(() -> fragment(main, tag) != null && fragment(main, tag).getView() != null);
        return fragment(main, tag).getView();
    }

    private static Fragment fragment(MainEntryActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The server's whole answer to an api path, asked with the app's session. */
    public static JSONObject post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.URL + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Cookie", RequestFactory.getAllCookies());
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new JSONObject(new String(read(connection.getInputStream()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the server serves at a full address. */
    public static byte[] get(String url) {
        try {
            return read(new URL(url).openStream());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] read(InputStream stream) throws Exception {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
