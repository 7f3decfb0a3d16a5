/*
 * Tests the fans list screen under Robolectric, reached the way a seller reaches it: by tapping
 * the fans row on the main screen. setUp takes the intent that tap records and builds FansActivity
 * from it, so each test begins with the first page loading. The helpers read the distinct fan
 * names in the list, scroll it, and send drags that trigger paging with a pull up and reloading
 * with a pull down. Every check waits with StubServer.waitFor and compares the list against the
 * server's "fans" array.
 */
package com.seltanor.haimibuyer.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.base.view.PullToRefreshWithNoDataView;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.workbench.entity.FansData;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The fans list, opened from the workbench's fans row.
 */
@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {

    private FansActivity activity;
    private PullToRefreshWithNoDataView page;

    @Before
    public void setUp() {
        MainEntryActivity main = OverviewTestSupport.launch().get();
        main.findViewById(R.id.llAllFans).performClick();
        // The shadow records the started intent without opening the screen, so the activity is
        // built by hand from that intent and receives whatever extras the tap put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        page = (PullToRefreshWithNoDataView) activity.findViewById(R.id.funsPullRefreshListView);
    }

    private ListView list() {
        return page.getPullRefreshView().getRefreshableView();
    }

    /** Names of the fans the list holds, each once, and how many rows hold a fan. */
    private Set<String> names() {
        Set<String> names = new HashSet<String>();
        for (int i = 0; i < list().getCount(); i++) {
            Object item = list().getItemAtPosition(i);
            // Header and footer rows hold no FansData and are skipped. A repeated name makes add
            // return false and fails the test, so a page appended twice shows up as an error
            // rather than as a larger count.
            if (item instanceof FansData) {
                assertTrue("row " + i + " repeats a fan", names.add(((FansData) item).getFanName()));
            }
        }
        return names;
    }

    /** Lets the next frames lay the screen out. */
    private static void layout() {
        // Runs the main looper's tasks that fall due in the next 100 ms, so scrolls are laid out
        // before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls the list to its end (1) or its start (-1). */
    private void scrollTo(int direction) {
        // Takes at most 50 steps and stops early once the list can scroll no further that way.
        for (int i = 0; i < 50 && list().canScrollList(direction); i++) {
            list().scrollListBy(direction * list().getHeight() / 2);
            layout();
        }
    }

    /** A finger drags over the list from one height to another and lets go. */
    private void drag(float fromY, float toY) {
        View view = page.getPullRefreshView();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            // The path is split into 20 even steps: from 10 to 910, step 10 is at 460.
            float y = fromY + (toY - fromY) * i / 20;
            // Moves come 10 ms apart, from t+10 to t+200, and the lift comes at t+300.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void loadsTwentyAPagePullUpForMorePullDownToRefresh() throws Exception {
        JSONArray fans = StubServer.state().getJSONArray("fans");
        StubServer.waitFor(() -> names().size() == 20);
        // The first fan row matches the first fan in the server's array, so the server's order is
        // kept.
        assertEquals(fans.getJSONObject(0).getString("FanName"),
                ((FansData) list().getItemAtPosition(list().getHeaderViewsCount())).getFanName());

        // the end of the list, then a pull up brings the rest
        scrollTo(1);
        // Dragging from 80% of the height up to the top, at the end of the list, is the pull up.
        drag(page.getHeight() * 0.8f, 0);
        StubServer.waitFor(() -> names().size() == fans.length());
        assertFalse(page.getPullRefreshView().isRefreshing());

        // back at the top a pull down loads the first page again
        scrollTo(-1);
        drag(10, page.getHeight() * 0.9f);
        // The pull down goes back to exactly 20 fans, so a reload replaces the rows; appending
        // them would trip the repeat check in names().
        StubServer.waitFor(() -> names().size() == 20);
        assertEquals(View.GONE, page.getNoDataView().getVisibility());
    }

    @Test
    public void noFansShowsTheNoDataPicture() {
        StubServer.waitFor(() -> names().size() == 20);
        StubServer.set("fans", "[]");
        drag(10, page.getHeight() * 0.9f);
        StubServer.waitFor(() -> page.getNoDataView().getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.pic_fensiliebiao_default,
                shadowOf(page.getNoDataView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void aFailedPullUpEndsTheSpinnerAndTheNextOneLoadsThatPage() throws Exception {
        JSONArray fans = StubServer.state().getJSONArray("fans");
        StubServer.waitFor(() -> names().size() == 20);
        // This is set only after the first page has loaded, so only the pull up fails.
        StubServer.set("fans", "5"); // the server fails the fans list
        scrollTo(1);
        drag(page.getHeight() * 0.8f, 0);
        StubServer.waitFor(() -> activity.getString(R.string.net_error_tips).equals(ShadowToast.getTextOfLatestToast()));
        // The spinner stops even though the load failed.
        assertFalse(page.getPullRefreshView().isRefreshing());

        StubServer.set("fans", fans.toString());
        scrollTo(1);
        drag(page.getHeight() * 0.8f, 0);
        // After the retry every fan appears once, so the failed attempt neither skipped nor
        // doubled a page.
        StubServer.waitFor(() -> names().size() == fans.length());
    }
}
