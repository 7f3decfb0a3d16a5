/*
 * Drives the shipping screen against the stub server. One test reaches it from the
 * awaiting-shipment tab, picks a carrier, enters a number and ships, then follows the order into
 * the awaiting-receipt tab and its detail. The other picks the last carrier, "Other", and checks
 * that each missing field is refused with a toast before anything is sent. The stored "Ships"
 * entries and the order status are read back through OrderTestSupport.
 */
package com.seltanor.haimibuyer.order;

import static com.seltanor.haimibuyer.order.OrderTestSupport.carrierNames;
import static com.seltanor.haimibuyer.order.OrderTestSupport.clickTab;
import static com.seltanor.haimibuyer.order.OrderTestSupport.order;
import static com.seltanor.haimibuyer.order.OrderTestSupport.pickCarrier;
import static com.seltanor.haimibuyer.order.OrderTestSupport.row;
import static com.seltanor.haimibuyer.order.OrderTestSupport.ships;
import static com.seltanor.haimibuyer.order.OrderTestSupport.showOrders;
import static com.seltanor.haimibuyer.order.OrderTestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.order.delivery.DeliveryGoodsActivity;
import com.seltanor.haimibuyer.order.delivery.TextEditView;
import com.seltanor.haimibuyer.order.detail.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shipping an order: carriers from the server, "other" with its own name, the tracking number.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryGoodsTest {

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
     * Builds the shipping screen straight from an EscrowID extra and returns once the order number
     * field has text, that is, once the order's details have been shown.
     */
    private static DeliveryGoodsActivity openShipping(String escrowId) {
        Intent intent = new Intent().putExtra("EscrowID", escrowId);
        final DeliveryGoodsActivity ship = Robolectric.buildActivity(DeliveryGoodsActivity.class, intent).setup().get();
        StubServer.waitFor(() -> ship.mOrderNumber.getText().length() > 0);
        return ship;
    }

    @Test
    public void shippingFromTheListMovesTheOrderToAwaitingReceipt() {
        OrderFragment fragment = showOrders(R.id.beSendProducts);
        // Tab 2 is WAIT_SELLER_SHIP in OrderTestSupport.TABS; it holds 5 orders before shipping
        // and 4 after.
        waitRows(fragment, 2, 5);
        row(fragment, 2, "3015").mOrderActionRight.performClick();
        // Robolectric only records the start, so the screen is built from the captured intent on
        // the next line.
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();

        DeliveryGoodsActivity ship = Robolectric.buildActivity(DeliveryGoodsActivity.class, started).setup().get();
        StubServer.waitFor(() -> ship.mOrderNumber.getText().toString().endsWith("202612103015"));
        assertEquals("Order number: 202612103015", ship.mOrderNumber.getText().toString());
        assertEquals("Buyer's note: --", ship.mUserLeaveMsg.getText().toString());
        assertTrue(ship.mDeliveryInfo.getText().toString().startsWith("Olga Fan,"));
        ship.mChooseDelivery.performClick();
        // Index 0 of the server's carrier list is "Swift Parcel".
        pickCarrier(0);
        assertTrue(ship.mChooseDelivery.getText().toString().endsWith("Swift Parcel"));
        ship.mDeliveryNum.mContentInput.setText("SF4242424242");
        ship.findViewById(R.id.btnDelivery).performClick();

        // Finishing is the sign that the ship request returned; the result code and extra checked
        // next are what the calling screen receives.
        StubServer.waitFor(() -> ship.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ship).getResultCode());
        assertEquals("back_from_delivery", shadowOf(ship).getResultIntent().getStringExtra("back_detail"));
        assertEquals("WAIT_BUYER_TAKEOVER", order("3015").optString("Status"));
        assertEquals(Collections.singletonList("Swift Parcel:SF4242424242"), ships("3015"));

        // the list reloads: the order left "awaiting shipment" for "awaiting receipt"
        waitRows(fragment, 2, 4);
        // Tab 3 is WAIT_BUYER_TAKEOVER, which now lists 5 orders including the shipped one.
        clickTab(fragment, 3);
        waitRows(fragment, 3, 5);
        OrderDetailActivity detail = OrderDetailTest.openDetail("3015");
        assertEquals(detail.getString(R.string.waitBuyerTakeOver), detail.mOrderStatus.getText().toString());
    }

    @Test
    public void otherCarrierNeedsItsNameAndEveryShipmentANumber() {
        DeliveryGoodsActivity ship = openShipping("3020");
        ship.mChooseDelivery.performClick();
        // Index 5 is "Other", the last of the six names checked below; choosing it inserts a name
        // field as child 6 of the form, pushing the number field to child 7.
        pickCarrier(5);
        List<String> names = new ArrayList<String>();
        for (CharSequence name : carrierNames()) {
            names.add(name.toString());
        }
        assertEquals(Arrays.asList("Swift Parcel", "Postal Express", "Globe Courier", "Eastline Express", "Northway Express", "Other"), names);
        TextEditView otherName = (TextEditView) ship.mRootView.getChildAt(6);
        assertEquals(ship.mDeliveryNum, ship.mRootView.getChildAt(7));

        // A number without the carrier name is refused with the company-empty toast.
        ship.mDeliveryNum.mContentInput.setText("BP77");
        ship.findViewById(R.id.btnDelivery).performClick();
        assertEquals(ship.getString(R.string.deliveryCompanyEmptyTips), ShadowToast.getTextOfLatestToast());

        otherName.mContentInput.setText("Berlin Post");
        // With the name filled, an empty number is refused in turn.
        ship.mDeliveryNum.mContentInput.setText("");
        ship.findViewById(R.id.btnDelivery).performClick();
        assertEquals(ship.getString(R.string.deliveryNumberEmptyTips), ShadowToast.getTextOfLatestToast());
        // After 100 ms of idling the status is still WAIT_SELLER_SHIP, so neither refused tap
        // reached the server.
        StubServer.idle(100);
        assertEquals("WAIT_SELLER_SHIP", order("3020").optString("Status"));

        ship.mDeliveryNum.mContentInput.setText("BP77");
        ship.findViewById(R.id.btnDelivery).performClick();
        StubServer.waitFor(() -> ship.isFinishing());
        // The shipment is stored under the typed name, not under "Other".
        assertEquals(Collections.singletonList("Berlin Post:BP77"), ships("3020"));
    }
}
