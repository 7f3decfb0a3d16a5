/*
 * Tests the Me tab of the main screen and covers the following. Its profile header and balance
 * with withdrawal, and the rows that open server pages in the in-app browser. Cache clearing, the
 * version check when nothing is newer, and logout. openMeTab launches the main screen and switches
 * to the tab. row and text search only inside that tab, so they need tab to be set first. Results
 * are checked both on screen and in the stub server's state.
 */
package com.seltanor.haimibuyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.seltanor.common.http.HttpGlobleFactory;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.base.activity.CommonBrowserActivity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.login.LoginActivity;
import com.seltanor.haimibuyer.user.view.UserBottomItemVeiw;
import com.seltanor.haimibuyer.workbench.OverviewTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "Me" tab of the main screen and the screens its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private MainEntryActivity main;
    private View tab;

    private void openMeTab() {
        main = OverviewTestSupport.launch().get();
        tab = OverviewTestSupport.showTab(main, EntryBasicInfo.TitleEnum.TO_USER);
    }

    private UserBottomItemVeiw row(int id) {
        return (UserBottomItemVeiw) tab.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndWithdrawsTheWholeBalance() throws Exception {
        openMeTab();
        JSONObject profile = StubServer.state().getJSONObject("seller_profile");
        // The name arrives with the profile reply, so the header is polled until it is not empty.
        StubServer.waitFor(() -> text(R.id.userName).length() > 0);
        assertEquals(profile.getString("NickName"), text(R.id.userName));
        assertEquals(profile.getString("Signature"), text(R.id.userSignature));
        // The stored balance of 1234.50 shows as ¥1234 on the balance row.
        assertEquals("¥1234", row(R.id.balance).getRightTextView().getText().toString());

        // Withdrawing takes the whole balance: the row then reads ¥0, one withdrawal of 1234.50 is
        // recorded and the profile's balance becomes 0.00.
        row(R.id.balance).getRightButton().performClick();
        StubServer.waitFor(() -> "¥0".equals(row(R.id.balance).getRightTextView().getText().toString()));
        JSONArray withdrawals = StubServer.state().getJSONArray("withdrawals");
        assertEquals(1, withdrawals.length());
        assertEquals("1234.50", withdrawals.getJSONObject(0).getString("Amount"));
        assertEquals("0.00", StubServer.state().getJSONObject("seller_profile").getString("Balance"));
    }

    @Test
    public void questionsAndCustomerServiceOpenTheServersPages() {
        openMeTab();
        // Rows and the URLs they must load are paired by index.
        int[] rows = { R.id.questionAnswer, R.id.customerService };
        String[] urls = { BliUrlConstant.getQAUrl(), BliUrlConstant.getContactUsUrl() };
        for (int i = 0; i < rows.length; i++) {
            row(rows[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), intent.getComponent().getClassName());
            CommonBrowserActivity browser = Robolectric.buildActivity(CommonBrowserActivity.class, intent).setup().get();

            CommonTitle title = (CommonTitle) browser.findViewById(R.id.browserTitile);
            // The browser's title copies the label of the row that opened it.
            assertEquals(row(rows[i]).getLeftTextView().getText().toString(),
                    ((TextView) title.findViewById(R.id.titleBarText)).getText().toString());
            // The WebView is the first child of the browser container, and the last URL it loaded
            // must be the row's page.
            WebView page = (WebView) ((ViewGroup) browser.findViewById(R.id.browserContainer)).getChildAt(0);
            assertEquals(urls[i], shadowOf(page).getLastLoadedUrl());
            // The title bar's right icon reloads the page exactly once.
            title.findViewById(R.id.titleBarRightIcon).performClick();
            assertEquals(1, shadowOf(page).getReloadInvocations());
        }
    }

    @Test
    public void clearingTheCacheShowsItsSizeBeforeAndAfter() {
        main = OverviewTestSupport.launch().get();
        // the workbench shown first loads the seller's picture through the request queue, which caches it
        Cache cache = HttpGlobleFactory.getRequestQueue(main).getCache();
        // Both the profile and the cached picture must be ready before the tab is shown, so the
        // clear-cache row starts with a size other than 0M.
        StubServer.waitFor(() -> ReusableDataHolder.getProfileData() != null && cache.get(avatarKey()) != null);
        tab = OverviewTestSupport.showTab(main, EntryBasicInfo.TitleEnum.TO_USER);
        assertFalse("0M".equals(row(R.id.clearCache).getRightTextView().getText().toString()));

        row(R.id.clearCache).performClick();
        // Clearing goes through the dialog's positive button. After a short idle the row reads 0M,
        // the success toast shows and the picture is gone from the cache.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.idle(50);
        assertEquals("0M", row(R.id.clearCache).getRightTextView().getText().toString());
        assertEquals(main.getString(R.string.info_delfille_success), ShadowToast.getTextOfLatestToast());
        assertNull(cache.get(avatarKey()));
    }

    /** The request queue's cache key of the seller's picture (its GET). */
    private static String avatarKey() {
        // Request.Method.GET is an int constant, so the key is that number, a colon and the avatar
        // URL.
        return Request.Method.GET + ":" + ReusableDataHolder.getProfileData().getAvatar();
    }

    @Test
    public void versionRowSaysNoNeedWhenTheAppIsTheLatest() {
        openMeTab();
        // With the real app version nothing is newer, so the tap ends with the no-update toast and
        // starts no activity.
        row(R.id.currentVersion).performClick();
        StubServer.waitFor(() -> main.getString(R.string.noNeedUpdateTips).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheLoginScreen() throws Exception {
        openMeTab();
        // The session cookies are saved before logout so the old session can be sent again at the
        // end.
        String session = RequestFactory.getAllCookies();
        tab.findViewById(R.id.loginOut).performClick();
        StubServer.waitFor(main::isFinishing);

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(main.getString(R.string.user_login_out_tip), ShadowToast.getTextOfLatestToast());

        // no stored session: a new start from the launcher opens the login screen at once
        MainEntryActivity again = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
        // A new main screen that finishes at once and starts LoginActivity shows that no session
        // was kept.
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // and the server no longer knows the old session
        RequestFactory.setAllCooKies(session);
        assertEquals(-100, StubServer.post("api/me/seller-status", "").getInt("flag"));
    }
}
