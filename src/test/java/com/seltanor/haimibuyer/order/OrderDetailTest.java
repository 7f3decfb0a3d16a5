/*
 * Opens the detail of order 3010 against the stub server and checks each section it fills. It then
 * follows the check-logistics link into the in-app browser and confirms that the web view loaded
 * the logistics address. openDetail is shared with the other order tests as their way into a
 * loaded detail.
 */
package com.seltanor.haimibuyer.order;

import static com.seltanor.haimibuyer.order.OrderTestSupport.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.base.activity.CommonBrowserActivity;
import com.seltanor.haimibuyer.order.detail.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order detail: status, summary, receiver, goods, shipments, fees, and the logistics page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void setUp() {
        StubServer.reset();
        StubServer.login();
    }

    @After
    public void tearDown() {
        OrderTestSupport.settle();
    }

    /**
     * Builds the detail from an EscrowID extra and returns once the status text is filled, taken
     * as the sign that the server's order has been shown.
     */
    static OrderDetailActivity openDetail(String escrowId) {
        Intent intent = new Intent().putExtra("EscrowID", escrowId);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        StubServer.waitFor(() -> detail.mOrderStatus.getText().length() > 0);
        return detail;
    }

    @Test
    public void showsTheOrderAndOpensItsLogisticsPage() {
        OrderDetailActivity detail = openDetail("3010");

        assertEquals(detail.getString(R.string.waitBuyerTakeOver), detail.mOrderStatus.getText().toString());
        assertTrue(detail.mOrderDetail.getText().toString().contains("202612103010"));
        // Receiver name and phone are joined by four spaces.
        assertEquals("Jack Sun    13800002110", detail.mOrderReceiver.getText().toString());
        assertTrue(detail.OrderAddress.getText().toString().contains("230 Renmin Road,Hangzhou 310006"));
        assertEquals("Jack Sun", detail.mLeaveMsg.getText().toString());
        assertEquals(2, detail.mGoodsList.getAdapter().getCount());
        // Child 1 of the shipments container holds the company line, with the companies joined by
        // '|'.
        View shipments = detail.mDeliveryInfoContainer.getChildAt(1);
        assertEquals("Globe Courier|Berlin Post", ((android.widget.TextView) shipments.findViewById(R.id.tvDetailShipCompany)).getText().toString());
        assertEquals("¥ 580", detail.mDetailFeeView.mDetailOrderTotalPrice.getText().toString());
        // An order awaiting receipt shows the awaiting-receipt view, and the generic action button
        // is hidden.
        assertEquals(View.VISIBLE, detail.mBottomActionView.mWaitBuyerTakeOver.getVisibility());
        assertEquals(View.GONE, detail.mBottomActionView.mDetailAction.getVisibility());

        detail.findViewById(R.id.tvOrderDetailCheckLogistics).performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The address is the stub server's base URL plus the logistics path and the escrow id.
        String url = browser.getStringExtra("start_browser_url_param");
        assertEquals(StubServer.URL + "wap/escrow/logistics/id/3010", url);

        CommonBrowserActivity web = Robolectric.buildActivity(CommonBrowserActivity.class, browser).setup().get();
        // findAll walks the window's views depth first, so the first WebView found is checked to
        // have loaded the address passed in.
        WebView webView = findAll(web.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
