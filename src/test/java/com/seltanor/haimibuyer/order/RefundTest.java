/*
 * Drives the refund review screen under Robolectric and checks each outcome both on screen and in
 * the stub server's stored argue and order records. Each test reaches RefundActivity either from
 * an order list row or from the order detail screen, then waits until the server's answer has
 * filled the timeline before it acts. openFromList and refuse are the shared steps. openFromList
 * clicks a row only once the tab holds the expected number of rows. refuse types a note into the
 * refusal dialog, confirms it and hands the dialog back, so a test can check whether it stayed
 * open.
 */
package com.seltanor.haimibuyer.order;

import static com.seltanor.haimibuyer.order.OrderTestSupport.argue;
import static com.seltanor.haimibuyer.order.OrderTestSupport.dialog;
import static com.seltanor.haimibuyer.order.OrderTestSupport.order;
import static com.seltanor.haimibuyer.order.OrderTestSupport.row;
import static com.seltanor.haimibuyer.order.OrderTestSupport.showOrders;
import static com.seltanor.haimibuyer.order.OrderTestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.order.delivery.DeliveryGoodsActivity;
import com.seltanor.haimibuyer.order.detail.OrderDetailActivity;
import com.seltanor.haimibuyer.order.refund.RefundActivity;
import com.seltanor.haimibuyer.order.refund.view.RefundItemView;
import com.seltanor.haimibuyer.order.refund.view.RefusedRefundDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Reviewing a refund: the timeline from the server, agreeing, refusing with a note.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    /**
     * Reset comes before login so the session belongs to the fresh state; one test moves argue
     * 4001 to ACCEPTED and another to REJECTED, so each test needs its starting state set up
     * again.
     */
    @Before
    public void setUp() {
        StubServer.reset();
        StubServer.login();
    }

    @After
    public void tearDown() {
        OrderTestSupport.settle();
    }

    /** The refund screen as a row of the tab shown opens it. */
    private static RefundActivity openFromList(OrderFragment fragment, int tab, int rows, String escrowId) {
        // The row is looked up by escrow id only after the tab has loaded the expected count, for
        // example 2 rows on tab 4, since an unloaded list would have no such row.
        waitRows(fragment, tab, rows);
        // The right-hand action button of the order's row starts the refund screen; its started
        // intent is then replayed into a real RefundActivity.
        row(fragment, tab, escrowId).mOrderActionRight.performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        final RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        // The timeline is filled from the server reply after setup, so returning at once would
        // leave mContentContainer empty and every title check would fail.
        StubServer.waitFor(() -> refund.mContentContainer.getChildCount() > 0);
        return refund;
    }

    /**
     * Reads each timeline entry's title in display order; every child of mContentContainer is cast
     * to RefundItemView, so the container must hold only those views.
     */
    private static List<String> titles(RefundActivity refund) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < refund.mContentContainer.getChildCount(); i++) {
            titles.add(((RefundItemView) refund.mContentContainer.getChildAt(i)).mTitle.getText().toString());
        }
        return titles;
    }

    /**
     * Opens the refusal dialog from the disagree button, types the note and confirms. The dialog
     * is returned rather than checked here, because a blank note keeps it showing while a real
     * note finishes the refund screen.
     */
    private static RefusedRefundDialog refuse(RefundActivity refund, String note) {
        refund.findViewById(R.id.tvRefundDisagree).performClick();
        RefusedRefundDialog dialog = dialog(RefusedRefundDialog.class);
        ((EditText) dialog.findViewById(R.id.etRefundDialogContent)).setText(note);
        dialog.findViewById(R.id.btRefundDialogConfirm).performClick();
        return dialog;
    }

    @Test
    public void pendingRefundShowsItsTimelineAndIsAgreed() {
        OrderFragment fragment = showOrders(R.id.beRefunding);
        RefundActivity refund = openFromList(fragment, 4, 2, "3004");
        // A refund still awaiting the seller has two entries, the application and the wait for the
        // seller; the first entry's text carries the refund amount.
        assertEquals(2, refund.mContentContainer.getChildCount());
        assertEquals(refund.getString(R.string.refundApplyTitle), titles(refund).get(0));
        assertEquals(refund.getString(R.string.waintSellerHandle), titles(refund).get(1));
        assertTrue(((RefundItemView) refund.mContentContainer.getChildAt(0)).mContent.getText().toString().contains("¥275"));
        // The agree and disagree actions show only while the seller has to decide; the arbitration
        // test checks the GONE case.
        assertEquals(View.VISIBLE, refund.mRefundActionContainer.getVisibility());
        assertEquals("Dan Park", refund.mRefundLeaveMsg.getText().toString());

        refund.findViewById(R.id.tvRefundAgree).performClick();
        assertTrue(refund.isFinishing());
        // Agreeing finishes the screen before the server has been updated, so the argue status is
        // polled rather than read at once; after that the order is cancelled.
        StubServer.waitFor(() -> "ACCEPTED".equals(argue("4001").optString("Status")));
        assertEquals("TRANSACTION_CANCEL", order("3004").optString("Status"));
        // With 3004 cancelled, the refunding tab drops from two rows to one, which shows the list
        // refreshed after the refund screen closed.
        waitRows(fragment, 4, 1);
    }

    @Test
    public void refusalNeedsANoteAndAnOrderAwaitingShipmentGoesOnToShip() {
        // The same order 3004 is reached from its detail screen this time; while the refund is
        // pending, the detail's bottom action reads as the review-refund label.
        OrderDetailActivity detail = OrderDetailTest.openDetail("3004");
        assertEquals(detail.getString(R.string.reviewRefund), detail.mBottomActionView.mDetailAction.getText().toString());
        detail.mBottomActionView.mDetailAction.performClick();
        final RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The test waits for the action container rather than the timeline, because the disagree
        // button lives in that container.
        StubServer.waitFor(() -> refund.mRefundActionContainer.getVisibility() == View.VISIBLE);

        // A note of spaces only counts as empty: a toast names the problem and the dialog stays
        // open.
        RefusedRefundDialog dialog = refuse(refund, "   ");
        assertEquals(refund.getString(R.string.refusedRefundReasonEmptyTips), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etRefundDialogContent)).setText("Already packed, shipping today");
        dialog.findViewById(R.id.btRefundDialogConfirm).performClick();
        // Order 3004 was awaiting shipment, so after the refusal the app goes straight to the
        // delivery screen with the order's escrow id, and the refund screen finishes.
        Intent ship = shadowOf(refund).getNextStartedActivity();
        assertEquals(DeliveryGoodsActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals("3004", ship.getStringExtra("EscrowID"));
        assertTrue(refund.isFinishing());

        // On the server the argue record becomes REJECTED with the note stored as SellerNote, and
        // the order goes back to WAIT_SELLER_SHIP.
        StubServer.waitFor(() -> "REJECTED".equals(argue("4001").optString("Status")));
        assertEquals("Already packed, shipping today", argue("4001").optString("SellerNote"));
        assertEquals("WAIT_SELLER_SHIP", order("3004").optString("Status"));
    }

    @Test
    public void refusingOneAwaitingReceiptStaysWithTheRefund() {
        RefundActivity refund = openFromList(showOrders(R.id.beRefunding), 4, 2, "3011");
        refuse(refund, "Tracking shows it was delivered");

        // Refusing order 3011 starts no other screen, and on the server its order moves to
        // TAKEOVER_ARGUE instead of back to a shipping state.
        assertNull(shadowOf(refund).getNextStartedActivity());
        StubServer.waitFor(() -> "REJECTED".equals(argue("4003").optString("Status")));
        assertEquals("TAKEOVER_ARGUE", order("3011").optString("Status"));
    }

    @Test
    public void aRefundDecidedByArbitrationShowsEachStepAndNoActions() {
        // The unfiltered list's tab 0 is loaded to 20 rows so that order 3012 is among them.
        RefundActivity refund = openFromList(showOrders(), 0, 20, "3012");
        // A refund decided by arbitration has four entries, with entries 1 to 3 being seller
        // handling, the buyer's request for arbitration and the arbitration itself. Once decided,
        // the action container is hidden.
        assertEquals(4, refund.mContentContainer.getChildCount());
        assertEquals(refund.getString(R.string.sellerHandle), titles(refund).get(1));
        assertEquals(refund.getString(R.string.buyerApplyArbitration), titles(refund).get(2));
        assertEquals(refund.getString(R.string.haimiArbitration), titles(refund).get(3));
        assertEquals(View.GONE, refund.mRefundActionContainer.getVisibility());
    }
}
