/*
 * Covers the orders tab of the main screen against the stub server: the tab bar and pager kept in
 * step both ways, each tab's list paging in its own adapter, search by order number or keyword and
 * its cancel, and which buttons a row shows for each status and what they open. The last test
 * accepts one order and declines another through a confirm dialog, reading the stored status back
 * each time.
 */
package com.seltanor.haimibuyer.order;

import static com.seltanor.haimibuyer.order.OrderTestSupport.clickTab;
import static com.seltanor.haimibuyer.order.OrderTestSupport.escrowIds;
import static com.seltanor.haimibuyer.order.OrderTestSupport.order;
import static com.seltanor.haimibuyer.order.OrderTestSupport.row;
import static com.seltanor.haimibuyer.order.OrderTestSupport.search;
import static com.seltanor.haimibuyer.order.OrderTestSupport.showOrders;
import static com.seltanor.haimibuyer.order.OrderTestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.order.delivery.DeliveryGoodsActivity;
import com.seltanor.haimibuyer.order.detail.OrderDetailActivity;
import com.seltanor.haimibuyer.order.list.view.OrderItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The orders tab: status tabs in step with the pager, paging, search, the row's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * Each test assigns it from showOrders; JUnit makes a new instance per test.
     */
    private OrderFragment fragment;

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
    public void tabsFollowThePagerAndEachListPages() {
        fragment = showOrders();
        waitRows(fragment, 0, 20);
        // Pulling up loads the next page, so the 20 first rows become 24.
        fragment.mOrderListPage.onPullUpToRefresh(null);
        waitRows(fragment, 0, 24);

        // A tab tap moves the pager; setting the pager below moves the tab bar's index back.
        clickTab(fragment, 2);
        assertEquals(2, fragment.mOrderListPage.mViewPager.getCurrentItem());
        waitRows(fragment, 2, 5);

        fragment.mOrderListPage.mViewPager.setCurrentItem(1);
        assertEquals(1, fragment.mHscrollBar.getCurrentIndex());
        waitRows(fragment, 1, 4);
        // Tab 1 is WAIT_PAY and lists exactly these four orders, in this order.
        assertEquals(Arrays.asList("3002", "3007", "3014", "3022"), escrowIds(fragment, 1));
    }

    @Test
    public void aTabChosenBeforeTheFirstAnswerKeepsEachTabsPaging() {
        fragment = showOrders();
        // Tab 4 is chosen while the first page of tab 0 may still be loading; both lists must
        // still fill, and tab 0 must still page from 20 to 24.
        clickTab(fragment, 4);
        waitRows(fragment, 0, 20);
        waitRows(fragment, 4, 2);

        clickTab(fragment, 0);
        fragment.mOrderListPage.onPullUpToRefresh(null);
        waitRows(fragment, 0, 24);
    }

    @Test
    public void searchByOrderNumberOrKeywordThenCancel() {
        fragment = showOrders();
        waitRows(fragment, 0, 20);

        // A full order number matches one order; the keyword "scarf" matches two.
        search(fragment, "202612103013");
        waitRows(fragment, 0, 1);
        assertEquals("3013", escrowIds(fragment, 0).get(0));

        search(fragment, "scarf");
        waitRows(fragment, 0, 2);
        assertEquals(Arrays.asList("3001", "3023"), escrowIds(fragment, 0));

        // Clearing empties the field only; the cancel button then restores the full list and hides
        // itself.
        fragment.mOrderTopView.mClear.performClick();
        assertEquals("", fragment.mOrderTopView.mSearchEdit.getText().toString());
        fragment.mOrderTopView.mCancelOrSearchBtn.performClick();
        waitRows(fragment, 0, 20);
        assertEquals(View.GONE, fragment.mOrderTopView.mCancelOrSearchBtn.getVisibility());
    }

    @Test
    public void searchKeyWithNothingTypedReloadsTheList() {
        fragment = showOrders();
        waitRows(fragment, 0, 20);
        // the search key before anything was typed searches for nothing: the whole list again
        fragment.mOrderTopView.mSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRows(fragment, 0, 20);
    }

    @Test
    public void rowButtonsFollowTheStatus() {
        fragment = showOrders();
        waitRows(fragment, 0, 20);
        // The second page is loaded so that every order looked up below is in the adapter; row
        // throws for one that is not.
        fragment.mOrderListPage.onPullUpToRefresh(null);
        waitRows(fragment, 0, 24);
        Activity host = fragment.getActivity();

        OrderItemView payall = row(fragment, 0, "3002");
        // Awaiting full payment, the right button offers the price change, and the left one keeps
        // its space but is invisible.
        assertEquals(host.getString(R.string.edit_price), payall.mOrderActionRight.getText().toString());
        assertEquals(View.INVISIBLE, payall.mOrderActionLeft.getVisibility());

        OrderItemView shipped = row(fragment, 0, "3010");
        // A shipped order offers add-shipment on the left and delay on the right; 3009's right
        // button is gone altogether.
        assertEquals(host.getString(R.string.btnAddDelivery), shipped.mOrderActionLeft.getText().toString());
        assertEquals(host.getString(R.string.btnDelayDelivery), shipped.mOrderActionRight.getText().toString());
        assertEquals(View.GONE, row(fragment, 0, "3009").mOrderActionRight.getVisibility());

        assertEquals(host.getString(R.string.reviewRefund), row(fragment, 0, "3004").mOrderActionRight.getText().toString());
        // INVISIBLE keeps the space in the row, unlike the GONE above.
        assertEquals(View.INVISIBLE, row(fragment, 0, "3005").mOrderActionRight.getVisibility());
        assertEquals(View.INVISIBLE, row(fragment, 0, "3007").mOrderActionRight.getVisibility());

        OrderItemView toShip = row(fragment, 0, "3013");
        assertEquals(host.getString(R.string.deliver_goods), toShip.mOrderActionRight.getText().toString());
        // Both labels are format strings: 2 other goods, 5 goods in all.
        assertEquals(host.getString(R.string.showOtherGoods, 2), toShip.mShowOtherProduct.getText().toString());
        assertEquals(host.getString(R.string.allGoodsCount, 5), toShip.mAllGoodsCount.getText().toString());
        toShip.mOrderActionRight.performClick();
        Intent ship = shadowOf(host).getNextStartedActivity();
        // The ship button starts the shipping screen with the row's escrow id; a tap elsewhere on
        // the row opens its detail.
        assertEquals(DeliveryGoodsActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals("3013", ship.getStringExtra("EscrowID"));

        toShip.mRoot.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3013", detail.getStringExtra("EscrowID"));

        // A tap on row 3019 starts no activity, so nothing is recorded.
        row(fragment, 0, "3019").mRoot.performClick();
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anOrderAwaitingTheSellerIsAcceptedOrDeclinedAfterAsking() {
        fragment = showOrders();
        waitRows(fragment, 0, 20);
        Activity host = fragment.getActivity();
        // Accepting takes no confirmation; the status changes on the server and the list reloads.
        row(fragment, 0, "3008").mOrderActionRight.performClick();
        // the list reloads: the order now awaits the buyer's payment
        StubServer.waitFor(() -> escrowIds(fragment, 0).contains("3008") && host.getString(R.string.waitBuyerPayAll)
                .equals(row(fragment, 0, "3008").mOrderStatus.getText().toString()));
        assertEquals("WAIT_BUYER_PAYALL", order("3008").optString("Status"));

        OrderItemView toDecline = row(fragment, 0, "3016");
        toDecline.mOrderActionLeft.performClick();
        // Declining asks first; the negative button leaves the status as it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StubServer.idle(200);
        assertEquals("WAIT_SELLER_ACCEPT", order("3016").optString("Status"));
        toDecline.mOrderActionLeft.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.info_delorder), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // contains is checked first because row throws while the reloading list lacks the order.
        StubServer.waitFor(() -> escrowIds(fragment, 0).contains("3016") && host.getString(R.string.transactionCancle)
                .equals(row(fragment, 0, "3016").mOrderStatus.getText().toString()));
        assertEquals("TRANSACTION_CANCEL", order("3016").optString("Status"));
    }
}
