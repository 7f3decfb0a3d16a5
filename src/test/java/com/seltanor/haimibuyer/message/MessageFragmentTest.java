/*
 * Exercises the messages tab of the main screen, reached either as a tab or through the
 * workbench's message center. Helpers find the fragment by its tag, unwrap the list's header
 * adapter so that indices are data indices, and look up rows by session id. The answer helper goes
 * through a full round trip: it taps a row, pauses the main screen, sends a reply from a
 * conversation screen built from the started intent, and feeds that screen's result back before
 * resuming. Most assertions wait on the stub server's asynchronous answers through
 * StubServer.waitFor.
 */
package com.seltanor.haimibuyer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.base.view.PullToRefreshWithNoDataView;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.login.LoginActivity;
import com.seltanor.haimibuyer.message.detail.MessageDetailActivity;
import com.seltanor.haimibuyer.message.msglist.MessageFragment;
import com.seltanor.haimibuyer.message.msglist.MsgListAdapter;
import com.seltanor.haimibuyer.message.msglist.entity.MsgData;
import com.seltanor.haimibuyer.workbench.OverviewTestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The messages tab of the main screen the launcher starts, opened as a tab or by the workbench's
 * message center.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * The controller is kept so that answer can pause and resume the main screen around the
     * conversation screen.
     */
    private ActivityController<MainEntryActivity> controller;
    private MainEntryActivity main;

    private void launch() {
        controller = OverviewTestSupport.launch();
        main = controller.get();
        // the workbench shown first stores the seller's MemberID from its profile answer
        StubServer.waitFor(() -> ((TextView) main.findViewById(R.id.userName)).getText().length() > 0);
    }

    private void showTab() {
        // Launches only when no main screen exists yet, so a test that built its own main screen,
        // as the login test does, keeps it.
        if (main == null) {
            launch();
        }
        OverviewTestSupport.showTab(main, EntryBasicInfo.TitleEnum.TO_MESSAGE);
    }

    private void openMessageCenter() {
        launch();
        main.findViewById(R.id.messageCenter).performClick();
        // The click switches tabs, so the test waits until the fragment is added and has a view.
        StubServer.waitFor(() -> fragment() != null && fragment().getView() != null);
    }

    private MessageFragment fragment() {
        // The fragment is found by the tag equal to the button_message string.
        return (MessageFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.button_message));
    }

    private PullToRefreshWithNoDataView page() {
        return (PullToRefreshWithNoDataView) fragment().getView().findViewById(R.id.pullToRefreshWithNoDataView);
    }

    private ListView list() {
        return page().getPullRefreshView().getRefreshableView();
    }

    private MsgListAdapter adapter() {
        ListAdapter adapter = list().getAdapter();
        // A ListView with headers or footers wraps its adapter. Unwrapping it makes the indices
        // data indices rather than list positions.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (MsgListAdapter) adapter;
    }

    private View row(int index) {
        // Builds the row view for a data index, so no header offset is applied.
        return adapter().getView(index, null, list());
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int indexOf(int sessionId) {
        for (int i = 0; i < adapter().getCount(); i++) {
            if (((MsgData) adapter().getItem(i)).getSessionID() == sessionId) {
                return i;
            }
        }
        return -1;
    }

    private void click(int index) {
        ListView list = list();
        // performItemClick takes a list position, so the header count is added. The data index is
        // passed as the id.
        list.performItemClick(row(index), list.getHeaderViewsCount() + index, index);
    }

    /** Opens the row's conversation, answers it and comes back to the main screen with its result, as the user does. */
    private void answer(int index, String reply) {
        click(index);
        // Captures the conversation intent that the tap started for a result.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // The main screen is paused as leaving it would pause it, so the later resume follows the
        // same lifecycle as returning to it.
        controller.pause();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened.intent).setup().get();
        StubServer.waitFor(() -> detail.mListPage.mPullToRefreshListView.getRefreshableView().getCount() > 0);
        detail.mSendMsgView.mEditText.setText(reply);
        detail.mSendMsgView.mButton.performClick();
        // Waits for the server's confirmation before finishing, so the result carries the outcome
        // of the sent reply.
        StubServer.waitFor(() -> "Reply sent".equals(ShadowToast.getTextOfLatestToast()));
        detail.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Delivers the conversation's result to the main screen as the system does on return.
        shadowOf(main).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        controller.resume();
    }

    private void search(String name) {
        EditText edit = (EditText) fragment().getView().findViewById(R.id.search_edit);
        edit.setText(name);
        // Triggers the search as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void sessionsArePagedWithOtherPartyLastMessageAndTime() {
        showTab();
        // The first page holds 20 sessions.
        StubServer.waitFor(() -> adapter().getCount() == 20);

        // the seller started the order's session: the row shows the buyer
        View first = row(0);
        assertEquals("Alice Chen", text(first, R.id.msg_title));
        assertEquals("And please add a small card, if you can.", text(first, R.id.msg_content));
        assertTrue(text(first, R.id.msg_time).length() > 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.msg_image).getVisibility());

        // what pulling the list up calls
        fragment().onPullUpToRefresh(page().getPullRefreshView());
        // The next page adds the remaining 2 sessions, for 22 in all.
        StubServer.waitFor(() -> adapter().getCount() == 22);
    }

    @Test
    public void searchByNameThenCancel() {
        showTab();
        StubServer.waitFor(() -> adapter().getCount() == 20);

        search("carol");
        StubServer.waitFor(() -> adapter().getCount() == 1);
        assertEquals("Carol Wu", text(row(0), R.id.msg_title));

        search("nobody-by-this-name");
        StubServer.waitFor(() -> adapter().getCount() == 0);
        // An empty result shows the no-data view.
        StubServer.waitFor(() -> page().getNoDataView().getVisibility() == View.VISIBLE);

        View cancel = fragment().getView().findViewById(R.id.bt_canclOrSearch);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Cancel restores the unfiltered first page of 20 and clears the search text.
        cancel.performClick();
        StubServer.waitFor(() -> adapter().getCount() == 20);
        assertEquals("", ((EditText) fragment().getView().findViewById(R.id.search_edit)).getText().toString());
    }

    @Test
    public void switchesBetweenPrivateAndCommentsShowingUnreadCounts() {
        showTab();
        final TextView priv = (TextView) fragment().getView().findViewById(R.id.rbPriMsg);
        final TextView comments = (TextView) fragment().getView().findViewById(R.id.rbCommentMsg);
        // The test waits for both the list and the unread count on the private label, because they
        // can arrive separately.
        StubServer.waitFor(() -> adapter().getCount() == 20 && priv.getText().toString().contains("(2)"));
        assertEquals(main.getString(R.string.msg_message) + " (1)", comments.getText().toString());

        comments.performClick();
        // The comments category holds two sessions.
        StubServer.waitFor(() -> adapter().getCount() == 2);
        assertEquals("Wendy Kong", text(row(0), R.id.msg_title));
        assertEquals("Xavier Mo", text(row(1), R.id.msg_title));
    }

    @Test
    public void tapOpensConversationAndRowShowsRead() {
        showTab();
        StubServer.waitFor(() -> adapter().getCount() == 20);
        // The index is looked up only after the list has loaded.
        final int carol = indexOf(5003);

        click(carol);

        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MessageDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The session id travels as a string extra named msg_session.
        assertEquals("5003", opened.intent.getStringExtra("msg_session"));
        // The tapped row turns its unread mark invisible at once.
        assertEquals(View.INVISIBLE, row(carol).findViewById(R.id.msg_image).getVisibility());
    }

    @Test
    public void listReloadsAfterTheConversationWasAnswered() {
        showTab();
        StubServer.waitFor(() -> adapter().getCount() == 20);

        answer(indexOf(5002), "Parcel left this morning.");
        // After the result, the list reloads and the answered session moves to the top.
        StubServer.waitFor(() -> indexOf(5002) == 0);
        assertEquals("Parcel left this morning.", text(row(0), R.id.msg_content));
    }

    @Test
    public void messageCenterOpensUnreadPrivateMessages() {
        openMessageCenter();

        // The message center lists only the unread private sessions, here 5001 and 5003.
        StubServer.waitFor(() -> adapter().getCount() == 2);
        assertEquals(0, indexOf(5001));
        assertEquals(1, indexOf(5003));
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, row(i).findViewById(R.id.msg_image).getVisibility());
        }
    }

    @Test
    public void answeringFromTheMessageCenterListsEachSessionOnce() {
        openMessageCenter();
        StubServer.waitFor(() -> adapter().getCount() == 2);

        // the answered session is read now: only the other unread one is left, once
        answer(indexOf(5003), "Yes, still available.");
        // Answering made 5003 read, so one row is left. The idle and the second count check that
        // no later reload adds rows again.
        StubServer.waitFor(() -> adapter().getCount() == 1);
        StubServer.idle(500);
        assertEquals(1, adapter().getCount());
        assertEquals(0, indexOf(5001));
    }

    @Test
    public void rowsShownBeforeTheWorkbenchAnswersKnowTheSellerFromTheLogin() {
        // the launcher opens the login screen; the login stores the session and the seller's id
        StubServer.reset();
        // From a reset server, the launcher finds no session and opens the login screen.
        Intent opened = shadowOf(Robolectric.buildActivity(MainEntryActivity.class).setup().get()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        login.mUserNameEdit.setText("seller");
        login.mUserPsw.setText("secret123");
        login.mLoginBtn.performClick();
        // The login screen closes itself once the server accepts the login.
        StubServer.waitFor(login::isFinishing);

        // a new start resumes the stored session; the workbench's profile answer fails
        StubServer.set("seller_profile", "null");
        // The controller and main screen are set here, so showTab reuses them instead of launching
        // again.
        controller = Robolectric.buildActivity(MainEntryActivity.class).setup();
        main = controller.get();
        showTab();
        StubServer.waitFor(() -> adapter().getCount() == 20);
        // the seller started the order's session: the row shows the buyer
        assertEquals("Alice Chen", text(row(0), R.id.msg_title));
    }

    @Test
    public void sessionAgeIsRightAwayFromGmt8() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // GMT-05:00 lies 13 hours from GMT+8, so reading CreateTime in the device's zone would put
        // the age off by 13 hours.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        try {
            launch();
            // the order's session got its last message ten minutes ago (CreateTime is GMT+8 wall time)
            SimpleDateFormat gmt8 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // CreateTime is written as GMT+8 wall time for a moment ten minutes in the past.
            gmt8.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            JSONArray sessions = StubServer.state().getJSONArray("sessions");
            // The first session record is the order's session, 5001, which the assertion below
            // looks up.
            JSONArray messages = sessions.getJSONObject(0).getJSONArray("Messages");
            messages.getJSONObject(messages.length() - 1)
                    .put("CreateTime", gmt8.format(new Date(System.currentTimeMillis() - 10 * 60 * 1000)));
            StubServer.set("sessions", sessions.toString());
            showTab();
            StubServer.waitFor(() -> adapter().getCount() == 20);
            // The row must show the ten-minutes label, which holds only if CreateTime is read as
            // GMT+8.
            assertEquals("10分钟前", text(row(indexOf(5001)), R.id.msg_time));
        } finally {
            // The default zone is restored so that other tests are not affected.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void afterTheMessageCenterTheTopViewShowsWhatTheListShows() {
        openMessageCenter();
        StubServer.waitFor(() -> adapter().getCount() == 2);
        RadioButton comments = (RadioButton) fragment().getView().findViewById(R.id.rbCommentMsg);
        comments.performClick();
        // Waits until 5023 tops the comments list.
        StubServer.waitFor(() -> indexOf(5023) == 0);
        search("nobody-by-this-name");
        StubServer.waitFor(() -> adapter().getCount() == 0);

        // Switches to another tab and back. Returning resets the view to private messages with an
        // empty search.
        OverviewTestSupport.showTab(main, EntryBasicInfo.TitleEnum.TO_USER);
        showTab();
        StubServer.waitFor(() -> adapter().getCount() == 20);
        assertTrue(((RadioButton) fragment().getView().findViewById(R.id.rbPriMsg)).isChecked());
        assertEquals("", ((EditText) fragment().getView().findViewById(R.id.search_edit)).getText().toString());

        // The button fetched earlier still switches the list, now to the full comments list of two
        // sessions.
        comments.performClick();
        StubServer.waitFor(() -> adapter().getCount() == 2);
    }
}
