/*
 * Exercises the shipment list of shipped order 3010 and the add-shipment screen against the stub
 * server. Robolectric does not run started activities, so each screen is built from the intent the
 * previous one recorded. Results are handed back with receiveResult, in the order manager, add
 * screen, manager, detail. The stored "Ships" array is compared after each change, and a second
 * test checks that the add screen refuses a missing carrier or number.
 */
package com.seltanor.haimibuyer.order;

import static com.seltanor.haimibuyer.order.OrderTestSupport.pickCarrier;
import static com.seltanor.haimibuyer.order.OrderTestSupport.ships;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.order.detail.OrderDetailActivity;
import com.seltanor.haimibuyer.order.detail.adddelivery.AddDeliveryActivity;
import com.seltanor.haimibuyer.order.detail.deliverymanager.DeliveryManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The shipments of a shipped order: listed, one added, one deleted by a long press; the server
 * keeps them and the detail reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryManagerTest {

    @Before
    public void setUp() {
        StubServer.reset();
        StubServer.login();
    }

    @After
    public void tearDown() {
        OrderTestSupport.settle();
    }

    /** The long press's context menu choice "delete" on a row. */
    private static RoboMenuItem deleteItemOn(final int position) {
        // A menu item whose menu info names the row at position; the list-view argument is null
        // and the position doubles as the row id.
        RoboMenuItem item = new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
        item.setOrder(0);
        return item;
    }

    /**
     * Binds a new row for position from the adapter and reads its company label, without depending
     * on which rows are on screen.
     */
    private static String company(DeliveryManagerActivity manager, int position) {
        View row = manager.mListView.getAdapter().getView(position, null, manager.mListView);
        return ((TextView) row.findViewById(R.id.tvDeliveryManagerCompany)).getText().toString();
    }

    @Test
    public void listsAddsAndDeletesShipmentsOfTheOrder() {
        OrderDetailActivity detail = OrderDetailTest.openDetail("3010");
        detail.findViewById(R.id.btDeviveryManager).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
        // The detail passes the shipment companies joined with '|'.
        assertEquals("Globe Courier|Berlin Post", opened.intent.getStringExtra("ship_name"));

        DeliveryManagerActivity manager = Robolectric.buildActivity(DeliveryManagerActivity.class, opened.intent).setup().get();
        assertEquals(2, manager.mListView.getAdapter().getCount());
        assertEquals("Berlin Post", company(manager, 1));

        // The title bar's right icon starts the add-shipment screen for a result.
        manager.mCommonTitle.findViewById(R.id.titleBarRightIcon).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(manager).getNextStartedActivityForResult();
        AddDeliveryActivity add = Robolectric.buildActivity(AddDeliveryActivity.class, toAdd.intent).setup().get();
        add.mChooseDelivery.performClick();
        // Index 1 of the carrier list is "Postal Express".
        pickCarrier(1);
        add.mDeliveryNum.mContentInput.setText("EE300003010DE");
        add.findViewById(R.id.btnAddDelivery).performClick();
        StubServer.waitFor(() -> add.isFinishing());
        // Handing the add screen's result to the manager is what makes its list show the third
        // shipment.
        shadowOf(manager).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        assertEquals(3, manager.mListView.getAdapter().getCount());
        assertEquals("Postal Express", company(manager, 2));
        assertEquals(Arrays.asList("Globe Courier:4455667788", "Berlin Post:BP20261201", "Postal Express:EE300003010DE"), ships("3010"));

        // Deletes position 0, the "Globe Courier" shipment, as a long-press menu choice would.
        manager.onContextItemSelected(deleteItemOn(0));
        StubServer.waitFor(() -> manager.mListView.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Berlin Post:BP20261201", "Postal Express:EE300003010DE"), ships("3010"));
        // The RESULT_OK set after the change is what the detail receives below, after which its
        // shipment line is awaited to show the remaining two.
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());

        // back on the detail, the shipments are asked again
        manager.finish();
        shadowOf(detail).receiveResult(opened.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        final TextView shown = (TextView) detail.mDeliveryInfoContainer.findViewById(R.id.tvDetailShipCompany);
        StubServer.waitFor(() -> "Berlin Post|Postal Express".equals(shown.getText().toString()));
    }

    @Test
    public void aShipmentWithoutNumberIsNotAdded() {
        // Order 3018 starts with one stored shipment, so the list checked below shows that nothing
        // was added.
        Intent intent = new Intent().putExtra("EscrowID", "3018");
        AddDeliveryActivity add = Robolectric.buildActivity(AddDeliveryActivity.class, intent).setup().get();
        add.findViewById(R.id.btnAddDelivery).performClick();
        assertEquals(add.getString(R.string.deliveryCompanyEmptyTips), ShadowToast.getTextOfLatestToast());

        add.mChooseDelivery.performClick();
        pickCarrier(2);
        // A carrier without a number is refused with the number-empty toast; no carrier at all
        // gave the company-empty toast above.
        add.findViewById(R.id.btnAddDelivery).performClick();
        assertEquals(add.getString(R.string.deliveryNumberEmptyTips), ShadowToast.getTextOfLatestToast());
        StubServer.idle(100);
        assertEquals(Arrays.asList("Swift Parcel:SF1122334455"), ships("3018"));
    }
}
