/*
 * Checks the login screen as the launcher opens it with no stored session. A helper fills in the
 * name and password fields and taps submit. Results are read from the latest toast, from whether
 * the screen is finishing, from the cookies RequestFactory holds and from whether another screen
 * was started.
 */
package com.seltanor.haimibuyer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.daldalia.activity.R;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.MainEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        StubServer.reset();
        // the program's start: no stored session, so the launcher opens the login screen
        MainEntryActivity entry = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        Intent login = shadowOf(entry).getNextStartedActivity();
        // This holds only because StubServer.reset left no stored session, so the launcher goes to
        // login rather than to the main screen.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is built from the launcher's intent, as the system would start it.
        activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    private void logIn(String name, String password) {
        ((EditText) activity.findViewById(R.id.username_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.userpwd_edit)).setText(password);
        activity.findViewById(R.id.login_sumbit).performClick();
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        logIn("seller", "nope");
        // The server's answer arrives asynchronously, so the test waits until some toast has been
        // shown.
        StubServer.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused login leaves RequestFactory with no cookies, so no session is kept.
        assertTrue(RequestFactory.getAllCookies().isEmpty());
    }

    @Test
    public void emptyFieldsAreRefusedOnScreen() {
        logIn("", "secret123");
        assertEquals(activity.getString(R.string.empty_username), ShadowToast.getTextOfLatestToast());
        logIn("seller", "");
        assertEquals(activity.getString(R.string.empty_userpwd), ShadowToast.getTextOfLatestToast());
        // Gives any request that went out time to finish before the test checks that no screen was
        // started.
        StubServer.idle(200);
        // A null here means neither refused attempt opened another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
