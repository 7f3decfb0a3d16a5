/*
 * Checks the workbench tab that the main screen shows a logged-in seller: its profile figures
 * against the server state, a fresh fetch on resume after a withdrawal, the screens its shortcuts
 * open, and how the cast shortcuts refuse when the seller has no cast. Every test starts from a
 * reset, logged-in server, either through OverviewTestSupport.launch or the same steps done by
 * hand. Each test waits for the user name to be filled before it reads any other view, because
 * that shows the profile reply has arrived. Expected values come from the server state JSON, with
 * order tallies made by count.
 */
package com.seltanor.haimibuyer.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.live.CreateOrEditLiveActivity;
import com.seltanor.haimibuyer.live.ProductsListActivity;
import com.seltanor.haimibuyer.live.entity.LiveListItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The workbench tab as the launcher shows it to the logged-in seller.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchFragmentTest {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(MainEntryActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * A null array gives 0. optString returns an empty string when Status is missing, so such
     * orders never match.
     */
    private static int count(JSONArray orders, String status) throws Exception {
        int n = 0;
        for (int i = 0; orders != null && i < orders.length(); i++) {
            if (status.equals(orders.getJSONObject(i).optString("Status"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void showsTheSellersProfileAndAsksAgainOnEachResume() throws Exception {
        ActivityController<MainEntryActivity> controller = OverviewTestSupport.launch();
        MainEntryActivity main = controller.get();
        JSONObject state = StubServer.state();
        JSONObject profile = state.getJSONObject("seller_profile");
        StubServer.waitFor(() -> text(main, R.id.userName).length() > 0);

        assertEquals(profile.getString("NickName"), text(main, R.id.userName));
        assertEquals(String.valueOf(state.getJSONArray("fans").length()), text(main, R.id.allFans));
        JSONArray casts = state.optJSONArray("casts");
        JSONArray products = state.optJSONArray("products");
        JSONArray orders = state.optJSONArray("orders");
        // optJSONArray gives null when casts is missing, and that is expected to show as 0.
        assertEquals(String.valueOf(casts == null ? 0 : casts.length()), text(main, R.id.liveNum));
        assertEquals(String.valueOf(products == null ? 0 : products.length()), text(main, R.id.productsNum));
        assertEquals("1234", text(main, R.id.canWithdrawalAmount));
        assertEquals(profile.getString("LastDayTrade"), text(main, R.id.yesterdayDealAmount));
        // Each status badge must equal the number of seeded orders in that status.
        assertEquals(String.valueOf(count(orders, "WAIT_BUYER_PAYALL")), text(main, R.id.bePayments));
        assertEquals(String.valueOf(count(orders, "WAIT_SELLER_SHIP")), text(main, R.id.beSendProducts));
        assertEquals(String.valueOf(count(orders, "WAIT_BUYER_TAKEOVER")), text(main, R.id.beReceipt));
        assertEquals(String.valueOf(count(orders, "TAKEOVER_ARGUE")), text(main, R.id.beRefunding));

        // money leaves the account elsewhere; coming back to the screen shows the new balance
        assertEquals(1, StubServer.post("api/finance/withdraw", "currency=CNY&amount=1000").getInt("flag"));
        // Pausing and resuming makes the screen fetch again. The balance should drop from 1234 by
        // the 1000 withdrawn, to 234.
        controller.pause().resume();
        StubServer.waitFor(() -> "234".equals(text(main, R.id.canWithdrawalAmount)));
    }

    @Test
    public void fansRowAndCastShortcutsOpenTheirScreens() throws Exception {
        MainEntryActivity main = OverviewTestSupport.launch().get();
        StubServer.waitFor(() -> text(main, R.id.userName).length() > 0);

        main.findViewById(R.id.llAllFans).performClick();
        assertEquals(FansActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.createLiveProduct).performClick();
        assertEquals(CreateOrEditLiveActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the cast shortcut takes the seller's newest cast along
        JSONArray casts = StubServer.state().optJSONArray("casts");
        String newest = null;
        for (int i = 0; casts != null && i < casts.length(); i++) {
            String id = casts.getJSONObject(i).getString("CastID");
            // The ids are compared as numbers, so "10" beats "9" even though it sorts first as a
            // string.
            if (newest == null || Long.parseLong(id) > Long.parseLong(newest)) {
                newest = id;
            }
        }
        assertNotNull("the seed holds casts", newest);
        main.findViewById(R.id.livingProducts).performClick();
        Intent products = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductsListActivity.class.getName(), products.getComponent().getClassName());
        // The cast goes along as the serializable "live_item" extra.
        assertEquals(newest, ((LiveListItem) products.getSerializableExtra("live_item")).getCastID());
    }

    @Test
    public void castShortcutsAreRefusedWhileNoLatestCastIsKnown() {
        // a seller with no cast: the profile the workbench gets names no latest cast
        StubServer.reset();
        // This is set before login and launch, so the very first profile already has no latest
        // cast.
        StubServer.set("casts", "[]");
        StubServer.login();
        MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        StubServer.waitFor(() -> text(main, R.id.userName).length() > 0);

        main.findViewById(R.id.publishProduct).performClick();
        assertEquals(main.getString(R.string.msg_no_live_data), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.livingProducts).performClick();
        // No screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
