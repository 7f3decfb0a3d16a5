/*
 * Drives the password-reset screen the way a user reaches it: the launcher finds no session and
 * opens the login screen, whose forgot-password link starts the reset screen. Each test types an
 * address and taps send. Results are read from three places: the latest toast, whether the screen
 * is finishing, and the stub server's recorded reset_mails list.
 */
package com.seltanor.haimibuyer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.MainEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    private FindPwdActivity activity;

    @Before
    public void setUp() {
        // The reset must come first, so that reset_mails starts empty and the launcher finds no
        // stored session when it is built.
        StubServer.reset();
        // the program's start: no stored session, so the launcher opens the login screen
        MainEntryActivity entry = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.findpwd).performClick();
        // The click only records the intent to start the screen, so the test builds the reset
        // screen itself from that intent.
        Intent intent = shadowOf(login).getNextStartedActivity();
        activity = Robolectric.buildActivity(FindPwdActivity.class, intent).setup().get();
    }

    private void send(String email) {
        ((EditText) activity.findViewById(R.id.useremail_edit)).setText(email);
        activity.findViewById(R.id.find_pwd).performClick();
    }

    @Test
    public void knownEmailShowsServerAnswerAndCloses() throws Exception {
        send("seller@example.com");
        // The request runs asynchronously, so the test waits until the screen closes itself after
        // the server's answer.
        StubServer.waitFor(() -> activity.isFinishing());

        assertTrue(ShadowToast.getTextOfLatestToast().contains("seller@example.com"));
        assertEquals("seller@example.com", StubServer.state().getJSONArray("reset_mails").getString(0));
    }

    @Test
    public void emptyOrMalformedEmailIsRefused() throws Exception {
        send("");
        // Each send replaces the latest toast, so the check comes right after each attempt.
        assertEquals(activity.getString(R.string.empty_email), ShadowToast.getTextOfLatestToast());
        send("seller.example.com");
        assertEquals(activity.getString(R.string.warn_email), ShadowToast.getTextOfLatestToast());
        // Gives a request time to reach the server, if one went out, before the test asserts that
        // none did.
        StubServer.idle(200);
        assertFalse(activity.isFinishing());
        assertEquals(0, StubServer.state().getJSONArray("reset_mails").length());
    }
}
