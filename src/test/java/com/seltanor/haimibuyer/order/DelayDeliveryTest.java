/*
 * Checks, against the stub server, that delaying receipt once on order 3010 is the last delay
 * allowed. The detail's delay button opens a confirm dialog, and the toast and the stored count
 * report the result. A freshly opened detail then hides the button and shows the awaiting-receipt
 * view instead.
 */
package com.seltanor.haimibuyer.order;

import static com.seltanor.haimibuyer.order.OrderTestSupport.dialog;
import static com.seltanor.haimibuyer.order.OrderTestSupport.order;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.order.detail.OrderDetailActivity;
import com.seltanor.haimibuyer.order.detail.delay.DelayDeliveryDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * More time for the buyer to confirm receipt: the server counts it, and after two the button goes.
 */
@RunWith(RobolectricTestRunner.class)
public class DelayDeliveryTest {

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
    public void theSecondDelayIsTheLast() {
        // openDetail waits until the status text is filled, so the button's visibility already
        // reflects the server's answer.
        OrderDetailActivity detail = OrderDetailTest.openDetail("3010");
        assertEquals(View.VISIBLE, detail.mBottomActionView.mDelayBtn.getVisibility());
        detail.mBottomActionView.mDelayBtn.performClick();
        DelayDeliveryDialog confirm = dialog(DelayDeliveryDialog.class);
        confirm.mConfirm.performClick();

        // The request is asynchronous, so the toast is awaited before the stored count is read.
        StubServer.waitFor(() -> "The buyer has 3 more days to confirm receipt".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", order("3010").optString("DeplayTakeoverTimes"));

        // A new activity fetches the order again, so its buttons follow the updated count.
        OrderDetailActivity again = OrderDetailTest.openDetail("3010");
        assertEquals(View.GONE, again.mBottomActionView.mDelayBtn.getVisibility());
        assertEquals(View.VISIBLE, again.mBottomActionView.mWaitBuyerTakeOver.getVisibility());
    }
}
