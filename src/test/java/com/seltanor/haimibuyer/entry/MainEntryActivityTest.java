/*
 * Robolectric tests of the main screen, run against the stub server. Before each test the server
 * is reset and the seeded seller is logged in. Each test then calls start(), which builds the
 * activity and finds its tab host, and drives it through the looper, push broadcasts and clicks.
 * The tests check the tab host's current tag, the indicator views that the two helpers reach, and
 * what the server's answers put on screen. Answers from the server come on Volley's threads, so
 * checks on them go through StubServer.waitFor rather than a single looper idle.
 */
package com.seltanor.haimibuyer.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.push.impl.JPushImpl;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.constant.HaimiBuyerConstant;
import com.seltanor.haimibuyer.order.list.OrderPage;
import com.seltanor.haimibuyer.update.UpdateDialogActivity;
import com.seltanor.haimibuyer.update.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainEntryActivityTest {

    private ActivityController<MainEntryActivity> controller;
    private MainEntryActivity main;
    private FragmentTabHost host;

    @Before
    public void setUp() {
        // Reset must come first: it may have to start the server and restore its seeded state, and
        // login posts to that server.
        StubServer.reset();
        StubServer.login();
        UpdateManager.getInstance().setUpdateDialogShowTime(0);
    }

    /**
     * setup() takes the activity through create, start and resume. A second call, as in the update
     * test, replaces controller, main and host, so the helpers then work on the new screen.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainEntryActivity.class).setup();
        main = controller.get();
        host = (FragmentTabHost) main.findViewById(R.id.tabHost);
    }

    /** The button of a tab (Robolectric's TabHost keeps the indicators to itself). */
    private View indicator(int titleId) {
        // Tabs are tagged with their title strings, so titleId must be the string resource of a
        // tab's title.
        TabHost.TabSpec spec = shadowOf(host).getSpecByTag(main.getString(titleId));
        return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
    }

    /** A push message of this type, or without extra for a null type. */
    private void push(String type) {
        // The broadcast goes to the app's receivers for the push library's message action. The
        // extra is the JSON whose TurnType carries the type; the other fields are left empty.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        if (type != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA,
                    "{\"TurnType\":\"" + type + "\",\"TurnValue\":\"\",\"TurnTitle\":\"\",\"Path\":\"\"}");
        }
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "You have news");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcasts are handled on the main looper, so idling it here lets callers assert right
        // after push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedSessionShowsTheWelcomePictureThenTheTabs() {
        start();
        View welcome = main.findViewById(R.id.ivMainWelcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        // idleFor moves Robolectric's clock 1100 ms ahead, which is enough for the welcome picture
        // to be hidden and the tabs to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, welcome.getVisibility());
        assertEquals(main.getString(R.string.button_workbench), host.getCurrentTabTag());
        assertEquals(main.getString(R.string.button_message),
                ((TextView) indicator(R.string.button_message).findViewById(R.id.buttonTitle)).getText());
    }

    @Test
    public void workbenchCountsAndMessageCenterSwitchTabsWithTheirParameters() {
        start();
        final TextView toPay = (TextView) main.findViewById(R.id.bePayments);
        // An empty count means the workbench's answer has not arrived yet. Clicking before then
        // would test nothing the server sent.
        StubServer.waitFor(() -> toPay.getText().length() > 0);

        toPay.performClick();
        assertEquals(main.getString(R.string.button_order), host.getCurrentTabTag());
        // The order tab's pager may be created after the switch, so both its existence and its
        // page are polled. The page must be the wait-to-pay one.
        StubServer.waitFor(() -> main.findViewById(R.id.order_viewpager) != null
                && ((ViewPager) main.findViewById(R.id.order_viewpager)).getCurrentItem() == OrderPage.WAIT_PAY_PAGE.ordinal());

        // Back on the workbench, the message-center view is polled again because the tab's view is
        // rebuilt on return.
        host.setCurrentTab(0);
        StubServer.waitFor(() -> main.findViewById(R.id.messageCenter) != null);
        main.findViewById(R.id.messageCenter).performClick();
        assertEquals(main.getString(R.string.button_message), host.getCurrentTabTag());
    }

    @Test
    public void unreadCountsAreAskedShortlyAfterResume() {
        start();
        final TextView count = (TextView) indicator(R.string.button_message).findViewById(R.id.msgCount);
        assertEquals(View.GONE, count.getVisibility());
        // Two seconds of looper time let the delayed unread request go out. The answer then comes
        // over the network, hence the waitFor. The "3" comes from the server's seeded state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StubServer.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("3", count.getText().toString());
    }

    @Test
    public void pushesRegisterWithoutPhoneStateAndInFrontMarkOrdersUntilOpenedAndRefreshUnreadCounts() {
        start();
        // a device that refuses its phone state (as newer systems do) still registers for pushes
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Registration is started by hand after the permission is refused, so it runs without
        // phone-state access.
        new JPushImpl(main).initPush();
        View redPoint = indicator(R.string.button_order).findViewById(R.id.msgCount);
        push("order");
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // Opening the order tab clears its red point, which the in-front order push had set.
        host.setCurrentTab(EntryBasicInfo.TitleEnum.TO_ORDER.ordinal());
        assertEquals(View.GONE, redPoint.getVisibility());
        // one without extra is taken quietly
        push(null);
        assertEquals(View.GONE, redPoint.getVisibility());

        final TextView count = (TextView) indicator(R.string.button_message).findViewById(R.id.msgCount);
        // A msg push does not set the count itself; it makes the app ask the server again, so the
        // count appears only when that answer lands.
        push("msg");
        StubServer.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("3", count.getText().toString());
    }

    @Test
    public void pushBehindPostsANotificationThatOpensTheMainScreenOnItsType() {
        start();
        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), 1, new String[0]);
        // Background importance makes the app count as not in front, so the push becomes a
        // notification instead of a red point.
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(behind));
        push("order");

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric gives each test a fresh application, so the only notification is the one
        // this push posted.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainEntryActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("order", tap.getStringExtra(HaimiBuyerConstant.PUSH_MSG_TYPE));

        View redPoint = indicator(R.string.button_order).findViewById(R.id.msgCount);
        assertEquals(View.GONE, redPoint.getVisibility());
        // newIntent hands the tapped intent to the running activity, and its push type then sets
        // the order tab's red point.
        controller.newIntent(tap);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
    }

    @Test
    public void updateCheckAtStartShowsTheDialogOnlyForAnOlderVersion() {
        start();
        // With the installed version current, 300 ms is long enough for the check's answer, and no
        // dialog activity is started.
        StubServer.idle(300);
        assertNull(shadowOf(main).getNextStartedActivity());

        // an older installed app, which the server asks to update
        RequestFactory.getBaseParams().put("version", "0.9");
        start();
        StubServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(UpdateDialogActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
