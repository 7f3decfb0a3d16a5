/*
 * Follows a message from the orders tab to the stub server. The row's buyer-name control starts
 * the message screen for order 3001, the screen shows the order number, and sending the typed text
 * finishes it. The test then reads the stored conversation and checks its last message.
 */
package com.seltanor.haimibuyer.order;

import static com.seltanor.haimibuyer.order.OrderTestSupport.row;
import static com.seltanor.haimibuyer.order.OrderTestSupport.showOrders;
import static com.seltanor.haimibuyer.order.OrderTestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.order.msg.OrderLeaveMsgActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Messaging the buyer of an order: the text reaches the buyer's conversation on that order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderLeaveMsgTest {

    @Before
    public void setUp() {
        StubServer.reset();
        StubServer.login();
    }

    @After
    public void tearDown() {
        OrderTestSupport.settle();
    }

    @Test
    public void theBuyersNameOpensTheMessageAndItReachesTheServer() throws Exception {
        OrderFragment fragment = showOrders();
        // Tab 0 lists every status, with 20 rows on the first page.
        waitRows(fragment, 0, 20);
        row(fragment, 0, "3001").mLeaveMsg.performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // Robolectric only records the start; the screen is built from this intent next.
        assertEquals(OrderLeaveMsgActivity.class.getName(), intent.getComponent().getClassName());

        final OrderLeaveMsgActivity leave = Robolectric.buildActivity(OrderLeaveMsgActivity.class, intent).setup().get();
        // The screen shows the order number, not the escrow id 3001.
        assertEquals("202612103001", leave.mOrderInfoView.mOrderNum.getText().toString());
        leave.mSendMsgView.mEditText.setText("Your scarf ships tomorrow morning.");
        leave.mSendMsgView.mButton.performClick();

        // Finishing follows the send request's answer, so the stored record can be read
        // afterwards.
        StubServer.waitFor(() -> leave.isFinishing());
        // the seed's conversation with this buyer on order 3001 gets it as its newest message
        JSONObject conversation = StubServer.stored("sessions", "SessionID", "5001");
        JSONArray messages = conversation.getJSONArray("Messages");
        // The newest message is the last element of the array.
        JSONObject sent = messages.getJSONObject(messages.length() - 1);
        assertEquals("Your scarf ships tomorrow morning.", sent.getString("Message"));
        assertEquals("1001", sent.getString("CreateUID"));
    }
}
