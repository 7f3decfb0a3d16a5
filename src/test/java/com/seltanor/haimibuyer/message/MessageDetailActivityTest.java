/*
 * Opens a conversation screen from the intent that a tap on its row in the messages tab starts,
 * then checks what the screen shows against the stub server's state. The helpers read message rows
 * from the screen's list, skipping header and footer views. They look up records in the server's
 * state by field value and wait on asynchronous loads through StubServer.waitFor. The tests cover
 * order and product conversations, sending a reply and the result that finishing returns, an empty
 * reply, and a session that disappears between the tap and the load.
 */
package com.seltanor.haimibuyer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.base.view.PullToRefreshWithNoDataView;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.message.detail.MessageDetailActivity;
import com.seltanor.haimibuyer.message.msglist.entity.MsgData;
import com.seltanor.haimibuyer.workbench.OverviewTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * One conversation, opened by tapping its row in the messages tab of the main screen the launcher starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    /**
     * The launched main screen; tapping a row starts the conversation screen from it.
     */
    private MainEntryActivity main;
    /**
     * The root view of the messages tab, shown before each test.
     */
    private View tab;

    @Before
    public void setUp() {
        main = OverviewTestSupport.launch().get();
        tab = OverviewTestSupport.showTab(main, EntryBasicInfo.TitleEnum.TO_MESSAGE);
    }

    /** Taps the session's row once the tab lists it; gives the intent the tap starts. */
    private Intent tap(int sessionId) {
        ListView sessions = ((PullToRefreshWithNoDataView) tab.findViewById(R.id.pullToRefreshWithNoDataView))
                .getPullRefreshView().getRefreshableView();
        // Sessions load asynchronously, so the test polls until the row is listed. The position is
        // then computed again because the lambda cannot hand it back.
        StubServer.waitFor(() -> position(sessions, sessionId) >= 0);
        int position = position(sessions, sessionId);
        // A freshly built row view is passed as the clicked view. The position also serves as the
        // id.
        sessions.performItemClick(sessions.getAdapter().getView(position, null, sessions), position, position);
        // The tab starts the conversation for a result, so the intent comes from the for-result
        // record rather than from the plain started-activity queue.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /**
     * Scans the list's items and matches MsgData entries by session id, skipping items of any
     * other type. It returns -1 when the session is absent, which keeps the waitFor in tap
     * polling.
     */
    private static int position(ListView sessions, int sessionId) {
        for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
            Object item = sessions.getAdapter().getItem(i);
            if (item instanceof MsgData && ((MsgData) item).getSessionID() == sessionId) {
                return i;
            }
        }
        return -1;
    }

    private MessageDetailActivity open(int sessionId) {
        return Robolectric.buildActivity(MessageDetailActivity.class, tap(sessionId)).setup().get();
    }

    private ListView list(MessageDetailActivity activity) {
        // Reads the screen's list page field directly to get at the ListView it refreshes.
        return activity.mListPage.mPullToRefreshListView.getRefreshableView();
    }

    /** Rows of the conversation as "name: message", newest first. */
    private String row(MessageDetailActivity activity, int index) {
        ListAdapter adapter = list(activity).getAdapter();
        // The index counts message rows only, so headers are skipped. For example, with one
        // header, index 2 maps to adapter position 3.
        int position = list(activity).getHeaderViewsCount() + index;
        View row = adapter.getView(position, null, list(activity));
        return ((TextView) row.findViewById(R.id.msg_title)).getText() + ": "
                + ((TextView) row.findViewById(R.id.msg_content)).getText();
    }

    private int rows(MessageDetailActivity activity) {
        ListView list = list(activity);
        // Counts message rows only. For example, an adapter count of 5 with one header and one
        // footer gives 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private String title(MessageDetailActivity activity) {
        return ((TextView) activity.mCommonTitle.findViewById(R.id.titleBarText)).getText().toString();
    }

    /** The record of the server's state list whose field has this value. */
    private JSONObject record(String list, String field, String value) throws Exception {
        // A linear search over one list of the server's state. optString compares every field as
        // text, so numeric ids match their string form. A missing record fails the test with a
        // message naming the list, the field and the value.
        JSONArray records = StubServer.state().getJSONArray(list);
        for (int i = 0; i < records.length(); i++) {
            if (value.equals(records.getJSONObject(i).optString(field))) {
                return records.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + field + " " + value + " in " + list);
    }

    private JSONObject session(int sessionId) throws Exception {
        // The numeric session id is turned into text so it can match the optString value, for
        // example 5001 becomes "5001".
        return record("sessions", "SessionID", String.valueOf(sessionId));
    }

    @Test
    public void conversationOnAnOrderShowsMessagesOrderAndBuyerAsTitle() throws Exception {
        MessageDetailActivity activity = open(5001);
        // Waits until the conversation's three messages are listed.
        StubServer.waitFor(() -> rows(activity) == 3);

        // Newest first: row 0 is the buyer's last message and row 2 is the seller's first.
        assertEquals("Alice Chen: And please add a small card, if you can.", row(activity, 0));
        assertEquals("Lena's Finds: Hi Alice, your order will ship tomorrow morning.", row(activity, 2));
        assertEquals("Alice Chen", title(activity));
        assertEquals(View.VISIBLE, activity.mOrderInfoView.getVisibility());
        // The expected order number is taken from the server's order record with EscrowID 3001, so
        // it follows any change in the stub data.
        assertEquals(record("orders", "EscrowID", "3001").getString("OrderNO"),
                activity.mOrderInfoView.mOrderNum.getText().toString());
        // the ordered goods with their price, count and the order's amount
        String goods = activity.mMsgProductInfo.mProductPrice.getText().toString();
        // The whole goods text is passed as the failure message, so a mismatch shows what was
        // displayed.
        assertTrue(goods, goods.contains("件数 1") && goods.contains("订单金额 ¥199"));
        // opening the conversation marked it read for the seller
        assertEquals(0, session(5001).getJSONArray("UnreadFor").length());
    }

    @Test
    public void conversationOnAProductShowsTheProduct() throws Exception {
        // Session 5023 is listed under comments, so the tab is switched there before the row is
        // tapped.
        tab.findViewById(R.id.rbCommentMsg).performClick();
        MessageDetailActivity activity = open(5023);
        StubServer.waitFor(() -> rows(activity) == 1);

        assertEquals("Wendy Kong", title(activity));
        // A conversation about a product hides the order view and shows the product view instead.
        assertEquals(View.GONE, activity.mOrderInfoView.getVisibility());
        assertEquals(View.VISIBLE, activity.mMsgProductInfo.getVisibility());
        assertEquals(record("products", "ProductID", "2001").getString("Subject"),
                activity.mMsgProductInfo.mProductTitle.getText().toString());
    }

    @Test
    public void replyIsStoredAndShownAtOnce() throws Exception {
        MessageDetailActivity activity = open(5003);
        StubServer.waitFor(() -> rows(activity) == 1);

        activity.mSendMsgView.mEditText.setText("Yes, it is still available.");
        activity.mSendMsgView.mButton.performClick();
        // Waits until the sent reply is added as a second row.
        StubServer.waitFor(() -> rows(activity) == 2);

        assertEquals("Reply sent", ShadowToast.getTextOfLatestToast());
        assertEquals("Lena's Finds: Yes, it is still available.", row(activity, 0));
        // The input field is cleared once the reply has been sent.
        assertEquals("", activity.mSendMsgView.mEditText.getText().toString());
        JSONArray messages = session(5003).getJSONArray("Messages");
        // The server appends the reply as the session's last message.
        assertEquals("Yes, it is still available.", messages.getJSONObject(messages.length() - 1).getString("Message"));

        activity.finish();
        // After a reply, finishing returns RESULT_OK with the refresh-list flag set, so the list
        // can reload.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent()
                .getBooleanExtra("com.daldalia.activity.flag_refresh_list_page", false));
    }

    @Test
    public void emptyReplyIsRefusedAndNothingIsSent() throws Exception {
        MessageDetailActivity activity = open(5003);
        StubServer.waitFor(() -> rows(activity) == 1);

        activity.mSendMsgView.mButton.performClick();
        assertEquals(activity.getString(R.string.tips_send_empty_msg), ShadowToast.getTextOfLatestToast());
        StubServer.idle(300);
        assertEquals(1, session(5003).getJSONArray("Messages").length());

        // leaving without a reply asks the list for no reload
        activity.finish();
        // The default here is true, so a false result means the extra was set to false. The check
        // relies on a result intent being set even when nothing was sent.
        assertFalse(shadowOf(activity).getResultIntent()
                .getBooleanExtra("com.daldalia.activity.flag_refresh_list_page", true));
    }

    @Test
    public void conversationGoneSinceTheListShowsTheServerMessageThenAPullUpLoadsIt() throws Exception {
        // The row is tapped first, so the intent is captured while the session is still listed.
        Intent tapped = tap(5003);
        // the conversation is gone from the server by the time the screen asks for it
        JSONArray sessions = StubServer.state().getJSONArray("sessions");
        // The full sessions JSON is kept so it can be restored for the pull-up.
        String all = sessions.toString();
        // The loop walks backward so that removing an entry does not skip the next one.
        for (int i = sessions.length() - 1; i >= 0; i--) {
            if ("5003".equals(sessions.getJSONObject(i).optString("SessionID"))) {
                sessions.remove(i);
            }
        }
        // The edited array is written back into the server's state.
        StubServer.set("sessions", sessions.toString());

        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, tapped).setup().get();
        // The failed first load shows the server's message as a toast and leaves the list empty.
        StubServer.waitFor(() -> "No such conversation".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(activity));

        // once it is back, a pull-up after that failed first load asks for the first page
        StubServer.set("sessions", all);
        // Calls the pull-up handler directly, as pulling the list would.
        activity.mListPage.onPullUpToRefresh(activity.mListPage.mPullToRefreshListView);
        StubServer.waitFor(() -> rows(activity) == 1);
    }
}
