package com.seltanor.haimibuyer.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.daldalia.activity.R;
import com.seltanor.common.http.HttpGlobleFactory;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.order.list.OrderListAdapter;
import com.seltanor.haimibuyer.order.list.OrderRefreshObservable;
import com.seltanor.haimibuyer.order.list.entity.OrderData;
import com.seltanor.haimibuyer.order.list.view.OrderItemView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * What the order tests share: the orders tab of the main screen the launcher opens, its lists and
 * rows, the server's records, views and dialogs found on screen.
 */
final class OrderTestSupport {

    /** Status names of the five tabs, in OrderPage order. */
    static final String[] TABS = {"", "WAIT_PAY", "WAIT_SELLER_SHIP", "WAIT_BUYER_TAKEOVER", "TAKEOVER_ARGUE"};

    private OrderTestSupport() {
    }

    /**
     * Lets the requests still on their way reach their listeners before a test ends. Volley holds
     * back a request while one to the same address is unfinished, and an answer left for the next
     * test's main looper would never finish it.
     */
    static void settle() {
        final RequestQueue queue = HttpGlobleFactory.getRequestQueue(RuntimeEnvironment.getApplication());
        StubServer.waitFor(() -> inFlight(queue) == 0);
        OrderRefreshObservable.getInstance().deleteObservers();
    }

    private static int inFlight(RequestQueue queue) {
        try {
            Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
            field.setAccessible(true);
            Set<?> requests = (Set<?>) field.get(queue);
            synchronized (requests) {
                return requests.size();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The orders tab of the main screen the launcher opens, switched to as the program switches tabs. */
    static OrderFragment showOrders() {
        MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        main.fragmentSwitch(EntryBasicInfo.TitleEnum.TO_ORDER, null);
        return ordersTab(main);
    }

    /** The orders tab as a tap on one of the workbench's order counts opens it (R.id.bePayments, ...). */
    static OrderFragment showOrders(int countId) {
        MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        main.findViewById(countId).performClick();
        return ordersTab(main);
    }

    private static OrderFragment ordersTab(MainEntryActivity main) {
        final String tag = main.getString(R.string.button_order);
        StubServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
        return (OrderFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static OrderListAdapter adapter(OrderFragment fragment, int tab) {
        return fragment.mOrderListPage.getRequestPageAdapter(TABS[tab]);
    }

    static void waitRows(OrderFragment fragment, int tab, int rows) {
        StubServer.waitFor(() -> adapter(fragment, tab).getCount() == rows);
    }

    /** The row of an order in a tab's list, bound as the list binds it. */
    static OrderItemView row(OrderFragment fragment, int tab, String escrowId) {
        OrderListAdapter adapter = adapter(fragment, tab);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (escrowId.equals(((OrderData) adapter.getItem(i)).getEscrowID())) {
                return (OrderItemView) adapter.getView(i, null, null);
            }
        }
        throw new AssertionError("no order " + escrowId + " in tab " + tab);
    }

    static List<String> escrowIds(OrderFragment fragment, int tab) {
        OrderListAdapter adapter = adapter(fragment, tab);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((OrderData) adapter.getItem(i)).getEscrowID());
        }
        return ids;
    }

    /** A tap on a tab of the bar above the list. */
    static void clickTab(OrderFragment fragment, int tab) {
        findAll(fragment.mHscrollBar, Button.class).get(tab).performClick();
    }

    /** Text typed in the search field, then the keyboard's search key. */
    static void search(OrderFragment fragment, String text) {
        fragment.mOrderTopView.mSearchEdit.setText(text);
        fragment.mOrderTopView.mSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static JSONObject order(String escrowId) {
        return StubServer.stored("orders", "EscrowID", escrowId);
    }

    static JSONObject argue(String argueId) {
        return StubServer.stored("argues", "ArgueID", argueId);
    }

    /** "name:number" of each stored shipment of an order. */
    static List<String> ships(String escrowId) {
        try {
            JSONArray ships = order(escrowId).getJSONArray("Ships");
            List<String> found = new ArrayList<String>();
            for (int i = 0; i < ships.length(); i++) {
                found.add(ships.getJSONObject(i).getString("ShipName") + ":" + ships.getJSONObject(i).getString("ShipNo"));
            }
            return found;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The newest showing dialog of a type. */
    static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** Waits for the carrier list the server sent, then picks the carrier at that place. */
    static void pickCarrier(int index) {
        StubServer.waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    static CharSequence[] carrierNames() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    }

    /** The views of a type in a tree, in drawing order. */
    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
