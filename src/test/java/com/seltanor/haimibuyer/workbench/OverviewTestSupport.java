package com.seltanor.haimibuyer.workbench;

import android.support.v4.app.Fragment;
import android.view.View;

import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/**
 * What the workbench, "Me" tab and update tests share: the main screen started from the launcher
 * with the seeded seller logged in, a tab opened by tapping it.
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
}
