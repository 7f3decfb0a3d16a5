/*
 * Robolectric tests for the live tab of the main screen. Each test starts from a freshly seeded
 * and logged-in server, with the first page of 20 casts already loaded by setUp. Tests drive the
 * tab through the fragment, through rows the adapter builds and through list taps. Results are
 * read back from the adapter, the latest toast, the intents the activity started and the records
 * the stub server holds. The helpers re-read the adapter on every call, because a reload replaces
 * the rows.
 */
package com.seltanor.haimibuyer.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.live.entity.LiveListItem;
import com.seltanor.haimibuyer.live.view.LiveProductItemVeiw;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The live tab of the main screen: the seller's casts page by page, and what a row does.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    /**
     * Kept so a test can pause and resume the main screen, which makes the live tab load its list
     * again.
     */
    private ActivityController<MainEntryActivity> controller;
    private MainEntryActivity main;
    private ListView list;

    @Before
    public void setUp() {
        // launch resets the stub server, logs the seller in and waits for the workbench's profile,
        // so every test sees the same seeded casts.
        controller = LiveTestSupport.launch();
        main = controller.get();
        // Switches to tab 1 and returns only once 20 casts are in, so every test starts on the
        // first page.
        list = LiveTestSupport.liveTab(main);
    }

    /** Answers still on their way land before the next test (Volley holds back a repeated request). */
    @After
    public void letAnswersLand() {
        StubServer.idle(300);
    }

    private LiveFragment fragment() {
        return LiveTestSupport.liveFragment(main);
    }

    /**
     * The unwrapped adapter, so position 0 is the first cast and not a header row.
     */
    private ListAdapter casts() {
        return LiveTestSupport.items(list);
    }

    private LiveProductItemVeiw row(int position) {
        // Passes no view to reuse, so each call builds a new row for that position; clicks go to
        // this detached row, not to one on screen.
        return (LiveProductItemVeiw) casts().getView(position, null, list);
    }

    /**
     * Reads the state label of a newly built row, so the text reflects the item as the adapter
     * holds it now.
     */
    private String status(int position) {
        return ((TextView) row(position).findViewById(R.id.live_status_tv)).getText().toString();
    }

    @Test
    public void showsCastsWithTheirStateAndPagesOn() {
        // Newest first: 22 waits, 21 is casting, 20 has ended, 19 was closed by the seller.
        assertEquals("22", ((LiveListItem) casts().getItem(0)).getCastID());
        // Positions 0 to 3 are casts 22, 21, 20 and 19, one for each of the four states.
        assertEquals(main.getString(R.string.live_ready), status(0));
        assertEquals(main.getString(R.string.living_string), status(1));
        assertEquals(main.getString(R.string.live_is_over), status(2));
        assertEquals(main.getString(R.string.live_closed), status(3));

        // Calls the pull-up handler directly with no view; the seed has 22 casts, so the second
        // page adds 2 to the 20 already shown (20 + 2 = 22).
        fragment().onPullUpToRefresh(null);
        LiveTestSupport.waitFor(() -> casts().getCount() == 22);
        // The oldest cast, "1", ends up last, which shows the second page is appended below the
        // first.
        assertEquals("1", ((LiveListItem) casts().getItem(21)).getCastID());

        fragment().onPullUpToRefresh(null);
        // Nothing new can arrive, so there is no count to wait for; the test simply lets pending
        // work run for a fixed time.
        StubServer.idle(200);
        assertEquals(main.getString(R.string.loading_all), ShadowToast.getTextOfLatestToast());
        // A third pull finds no more casts: it only shows the "all loaded" toast, and the count
        // stays at 22.
        assertEquals(22, casts().getCount());
    }

    @Test
    public void closeAfterConfirmEndsTheCastAndTheListReloadsOnReturn() throws Exception {
        // Close on cast 22, the waiting one, opens a confirmation dialog before anything is sent.
        row(0).findViewById(R.id.close_bt).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once confirmed, the closed cast leaves the loaded list: 20 - 1 = 19 rows.
        LiveTestSupport.waitFor(() -> casts().getCount() == 19);
        assertEquals(main.getString(R.string.closeLiveSuccess), ShadowToast.getTextOfLatestToast());
        // The server marks the manual end on cast 22's record with "Y".
        assertEquals("Y", StubServer.stored("casts", "CastID", "22").getString("ManualEnd"));

        // Back on the tab the list is loaded again: the cast is there, closed.
        controller.pause().resume();
        // The reload after resume brings back all 20 casts, with cast 22 still first but now shown
        // as closed.
        LiveTestSupport.waitFor(() -> casts().getCount() == 20);
        assertEquals(main.getString(R.string.live_closed), status(0));
    }

    @Test
    public void rowSharesEditsPublishesAndOpensProducts() {
        // Casting: share hands the text and the cast's link, once, to the system share.
        row(1).findViewById(R.id.bt_fenxiang).performClick();
        // Share starts a chooser; the actual send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Ginza bag sale, live now") && text.contains("/wap/cast/detail/a/21"));
        // If the first and last index of the link are equal, the link appears exactly once; the
        // whole text is the failure message.
        assertEquals(text, text.indexOf("/wap/cast/detail/a/21"), text.lastIndexOf("/wap/cast/detail/a/21"));

        // Waiting: edit and publish open their screens with the cast.
        row(0).findViewById(R.id.update_bt).performClick();
        // getNextStartedActivity takes started intents in order, so each click here is matched
        // with its own intent.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateOrEditLiveActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the cast under "product_edit_live", while the publish screen below
        // gets it under "live_item".
        assertEquals("22", ((LiveListItem) edit.getSerializableExtra("product_edit_live")).getCastID());
        row(0).findViewById(R.id.release_goods_bt).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishEditProductActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("22", ((LiveListItem) publish.getSerializableExtra("live_item")).getCastID());

        // A tap on the row opens the cast's products; a closed cast only says so.
        LiveTestSupport.tapRow(list, 1);
        // tapRow goes through the list's own item-click listener, with the header offset added to
        // the position.
        Intent products = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductsListActivity.class.getName(), products.getComponent().getClassName());
        assertNotNull(products.getSerializableExtra("live_item"));
        // Row 3 is the cast the seller closed: the tap only shows a tip toast.
        LiveTestSupport.tapRow(list, 3);
        assertEquals(main.getString(R.string.live_manual_end_click_tip), ShadowToast.getTextOfLatestToast());
    }
}
