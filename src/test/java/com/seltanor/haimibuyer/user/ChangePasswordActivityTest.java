/*
 * Tests the change-password screen, reached the way a user reaches it: the Me tab header opens the
 * profile screen, whose password row opens this one, each step replayed from the intent the
 * previous screen started. submit fills the three fields and taps the update button. password()
 * reads what the stub server stores for the seller, and logIn shows which password the server
 * accepts afterwards. One test checks the order of the local checks and that the stored password
 * is untouched; the other changes it, logs out and logs back in.
 */
package com.seltanor.haimibuyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.login.LoginActivity;
import com.seltanor.haimibuyer.workbench.OverviewTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the password, as the profile screen's row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private MainEntryActivity main;
    private View meTab;
    private ChangePasswordActivity activity;

    /** The "Me" tab's header opens the profile screen, whose password row opens this one. */
    @Before
    public void setUp() {
        main = OverviewTestSupport.launch().get();
        meTab = OverviewTestSupport.showTab(main, EntryBasicInfo.TitleEnum.TO_USER);
        // The header is tapped only after the profile data has arrived.
        StubServer.waitFor(() -> ReusableDataHolder.getProfileData() != null);
        meTab.findViewById(R.id.head_layout).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.userChangePassword).performClick();
        activity = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
    }

    private void submit(String oldPassword, String newPassword, String again) {
        ((EditText) activity.findViewById(R.id.password_old)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.password_new)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.password_sure)).setText(again);
        activity.findViewById(R.id.update_pwd).performClick();
    }

    private String password() throws Exception {
        // Reads the seller's password straight from the stub server state, so a test can tell
        // whether a change reached it.
        return StubServer.state().getJSONObject("seller").getString("password");
    }

    /** Logs in on the login screen; true when it got in. */
    private static boolean logIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.username_edit)).setText("seller");
        ((EditText) login.findViewById(R.id.userpwd_edit)).setText(password);
        // The toast is cleared first, so the wait ends on this attempt's toast and not on one left
        // from an earlier try; success is told by the login screen finishing.
        ShadowToast.reset();
        login.findViewById(R.id.login_sumbit).performClick();
        StubServer.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login.isFinishing();
    }

    @Test
    public void fieldsAreCheckedInOrderBeforeAnythingIsSent() throws Exception {
        // Each submit leaves one field wrong, so the toast names the first failing check. The
        // order is: old password empty, new password empty, confirmation empty, mismatch
        // (fresh-pas against fresh-pass), then new password equal to old.
        submit("", "fresh-pass", "fresh-pass");
        assertEquals(activity.getString(R.string.user_old_password_tip), ShadowToast.getTextOfLatestToast());
        submit("secret123", "", "fresh-pass");
        assertEquals(activity.getString(R.string.user_new_password_tip), ShadowToast.getTextOfLatestToast());
        submit("secret123", "fresh-pass", "");
        assertEquals(activity.getString(R.string.user_confirm_new_password_tip), ShadowToast.getTextOfLatestToast());
        submit("secret123", "fresh-pass", "fresh-pas");
        assertEquals(activity.getString(R.string.warn_password_unlike), ShadowToast.getTextOfLatestToast());
        submit("secret123", "secret123", "secret123");
        assertEquals(activity.getString(R.string.warn_old_new_password_eqaul), ShadowToast.getTextOfLatestToast());

        // StubServer.idle(200) gives any request that was sent time to arrive before the test
        // checks that the stored password is still secret123 and the screen is still open.
        StubServer.idle(200);
        assertEquals("secret123", password());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightOldPasswordChangesWhatTheNextLoginNeeds() throws Exception {
        // A valid change finishes the screen and shows the success toast.
        submit("secret123", "fresh-pass", "fresh-pass");
        StubServer.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.user_change_password_success), ShadowToast.getTextOfLatestToast());

        // logging out on the "Me" tab shows the login screen
        meTab.findViewById(R.id.loginOut).performClick();
        // Logout shows as the main screen finishing and starting LoginActivity; that intent is
        // replayed to get a real login screen.
        StubServer.waitFor(main::isFinishing);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The same login screen is tried twice: the old password is refused and the new one
        // accepted, which shows the server stored the change.
        assertFalse(logIn(login, "secret123"));
        assertTrue(logIn(login, "fresh-pass"));
    }
}
