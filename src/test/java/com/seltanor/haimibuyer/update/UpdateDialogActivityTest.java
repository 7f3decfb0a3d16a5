/*
 * Tests the update check on the Me tab's version row by lowering the version the app sends in its
 * shared request parameters. checkAs launches the main screen, swaps in the lower version before
 * showing the tab, waits for the row's new-version marker, taps the row and builds
 * UpdateDialogActivity from the started intent. restoreVersion puts the saved value back after
 * each test, so later requests send the real version again.
 */
package com.seltanor.haimibuyer.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.user.view.UserBottomItemVeiw;
import com.seltanor.haimibuyer.workbench.OverviewTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The update check of the "Me" tab's version row when the server knows a newer version than the
 * app sends (the app's version is lowered here, as an older installed app would send it).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {

    private MainEntryActivity main;
    /**
     * Holds what put returned when checkAs replaced the version; it stays null when checkAs never
     * ran, and then nothing is restored.
     */
    private String appVersion;

    /** Opens the "Me" tab as an app of this version and taps the version row. */
    private UpdateDialogActivity checkAs(String version) {
        main = OverviewTestSupport.launch().get();
        // The version is set after launch but before the Me tab is shown, so the tab's check sends
        // the lowered value.
        appVersion = RequestFactory.getBaseParams().put("version", version);
        View tab = OverviewTestSupport.showTab(main, EntryBasicInfo.TitleEnum.TO_USER);
        UserBottomItemVeiw row = (UserBottomItemVeiw) tab.findViewById(R.id.currentVersion);
        // the row marks that there is something new
        StubServer.waitFor(() -> row.getLeftTextView().getCompoundDrawables()[2] != null);

        row.performClick();
        // The activity is started only after the server answers the tap, so the test peeks in a
        // poll before taking the intent.
        StubServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();
    }

    @After
    public void restoreVersion() {
        if (appVersion != null) {
            RequestFactory.getBaseParams().put("version", appVersion);
        }
    }

    @Test
    public void suggestedUpdateShowsTheNoteAndConfirmOpensTheDownload() {
        // Version 0.9 yields a suggested update: the message ends with the note's lines, and
        // cancel stays visible.
        UpdateDialogActivity dialog = checkAs("0.9");
        String message = ((TextView) dialog.findViewById(R.id.versionMessage)).getText().toString();
        assertTrue(message, message.endsWith("\nFaster order list\nAvatars upload again"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel).getVisibility());

        // Confirm opens the stub server's apk path with ACTION_VIEW, and a later cancel finishes
        // the dialog.
        dialog.findViewById(R.id.confirm).performClick();
        Intent download = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(StubServer.URL + "download/seller-1.0.apk", download.getDataString());

        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void forcedUpdateOffersNoCancel() {
        // Version 0.5 yields a forced update, where cancel is hidden and only confirm remains.
        UpdateDialogActivity dialog = checkAs("0.5");
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        assertNotNull(dialog.findViewById(R.id.confirm));
    }
}
