/*
 * Checks the price-change dialog on orders awaiting payment, opened from a list row's right button
 * and from the detail's action button. The dialog stores the new amount with the stub server, and
 * the list or detail shows the new total once reloaded. An empty entry is refused with a toast and
 * the dialog stays open.
 */
package com.seltanor.haimibuyer.order;

import static com.seltanor.haimibuyer.order.OrderTestSupport.dialog;
import static com.seltanor.haimibuyer.order.OrderTestSupport.order;
import static com.seltanor.haimibuyer.order.OrderTestSupport.row;
import static com.seltanor.haimibuyer.order.OrderTestSupport.showOrders;
import static com.seltanor.haimibuyer.order.OrderTestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.order.detail.OrderDetailActivity;
import com.seltanor.haimibuyer.order.modifyprice.ModifyPriceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the price of an order awaiting payment, from the list and from the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPriceTest {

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
    public void newPriceFromTheListIsStoredAndShown() {
        // The workbench's awaiting-payment count opens the orders tab on tab 1, WAIT_PAY, with 4
        // rows.
        final OrderFragment fragment = showOrders(R.id.bePayments);
        waitRows(fragment, 1, 4);
        row(fragment, 1, "3002").mOrderActionRight.performClick();

        ModifyPriceDialog change = dialog(ModifyPriceDialog.class);
        // The hint carries the current amount, ¥188.
        assertEquals("¥188", change.mEditPrice.getHint().toString());
        change.mEditPrice.setText("150");
        change.mConfirmBtn.performClick();

        // Entering "150" is stored as "150.00"; the list is then awaited to hold its 4 rows again
        // with the row's total ending in ¥150.
        StubServer.waitFor(() -> "150.00".equals(order("3002").optString("FinalAmount")));
        StubServer.waitFor(() -> fragment.mOrderListPage.getRequestPageAdapter("WAIT_PAY").getCount() == 4
                && row(fragment, 1, "3002").mTotalPrice.getText().toString().endsWith("¥150"));
    }

    @Test
    public void newPriceFromTheDetailChangesItsTotal() {
        final OrderDetailActivity detail = OrderDetailTest.openDetail("3014");
        assertEquals(detail.getString(R.string.edit_price), detail.mBottomActionView.mDetailAction.getText().toString());
        detail.mBottomActionView.mDetailAction.performClick();

        ModifyPriceDialog change = dialog(ModifyPriceDialog.class);
        // Confirming with nothing typed shows the empty-price toast and leaves the dialog showing.
        change.mConfirmBtn.performClick();
        assertEquals(detail.getString(R.string.tipsEditPriceEmpty), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isShowing());

        change.mEditPrice.setText("260");
        change.mConfirmBtn.performClick();
        // The detail's total reads "¥260" once the change is answered, and the server holds
        // "260.00".
        StubServer.waitFor(() -> "¥260".equals(detail.mDetailFeeView.mDetailOrderTotalPrice.getText().toString()));
        assertEquals("260.00", order("3014").optString("FinalAmount"));
    }
}
