/*
 * A Robolectric test of the whole first run against a freshly reset stub server, with no login
 * done beforehand. The launcher finishes and starts the login screen, and a typed login sets the
 * session cookie and the cached user name. The intent that login starts then builds the main
 * screen, whose visible texts and tab tags are printed and checked.
 */
package com.seltanor.haimibuyer.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.base.setting.HaimiBuyerSetting;
import com.seltanor.haimibuyer.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start, as the README's start command runs it: the launcher opens the login screen,
 * the seller logs in, and the main screen shows the workbench; what it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLogsInAndShowsTheWorkbench() {
        // No StubServer.login follows, so the launcher has no session and must send the seller to
        // the login screen.
        StubServer.reset();
        MainEntryActivity launcher = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        Intent loginIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.username_edit)).setText("seller");
        ((EditText) login.findViewById(R.id.userpwd_edit)).setText("secret123");
        login.findViewById(R.id.login_sumbit).performClick();
        // Login finishes only when the server's answer has been handled, so the cookie and cached
        // name below are checked after that.
        StubServer.waitFor(login::isFinishing);
        assertTrue(RequestFactory.getAllCookies().startsWith("PHPSESSID="));
        assertEquals("seller", HaimiBuyerSetting.getInstance().getString("com.daldalia.activity.cache_user_name", ""));

        MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        final TextView name = (TextView) main.findViewById(R.id.userName);
        StubServer.waitFor(() -> name.getText().length() > 0);
        // 1200 ms is past the 1100 ms after which MainEntryActivityTest sees the welcome picture
        // gone, so the tabs are what gets collected.
        StubServer.idle(1200);

        StringBuilder screen = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), screen);
        System.out.println("First screen shows:" + screen);
        assertTrue(screen.toString().contains(name.getText()));

        // the five tabs, in the program's order
        FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabHost);
        StringBuilder tabs = new StringBuilder();
        // Each tab is opened in turn so its tag can be read. The separator is left off after the
        // fifth: i runs 0 to 4, and at i = 4 nothing is appended.
        for (int i = 0; i < 5; i++) {
            host.setCurrentTab(i);
            tabs.append(host.getCurrentTabTag()).append(i < 4 ? ", " : "");
        }
        System.out.println("Tabs: " + tabs);
        assertEquals("Workbench, Casts, Orders, Messages, Me", tabs.toString());
    }

    /**
     * Walks the view tree depth-first. A view that is not visible is skipped together with all its
     * children. Each non-empty text goes on its own indented line, in tree order.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
