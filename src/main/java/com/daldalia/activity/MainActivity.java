/*
 * Hosts five page views in a pager that can only be moved from code, switched by touches on a row
 * of bottom radio buttons. On finger-up, a button broadcasts a refresh action for its page, then
 * selects that page, and the pager's page listener restyles the shared title bar. A receiver
 * places orange dots over the message and order buttons when told to, and selecting either page
 * hides its dot. Results from launched screens are turned into refresh broadcasts. Back must be
 * pressed twice within two seconds to finish.
 */
package com.daldalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lanvarex.activity.BaseContentActivity;
import com.lanvarex.comm.AppGloby;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.component.CostomViewPager;
import com.lanvarex.tool.CommDialog;

import java.util.ArrayList;

/**
 * Shared state is the pager, its page list, the two lazily created dot views and the top_view
 * title bar inherited from the base class.
 */
public class MainActivity extends BaseContentActivity implements
        View.OnClickListener, IMsgCallBack {

    private LiveListLayout liveLayout;
    private MessageLayout msgLayout;
    private MainLayout homeLayout;
    private OrderListLayout orderLayout;
    private AccountLayout accountLayout;

    private RadioButton home;
    public RadioButton rbLive, rbOrder, rbMsg;

    public CostomViewPager costomViewPager;
    private ArrayList<View> pageViewList;
    MyPagerAdapter myPagerAdapter;

    ImageView iv_MsgPoint;
    RelativeLayout rl_bottom;
    ImageView iv_OrderPoint;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Publishes this activity in a static field, so code reading it later gets this instance.
        AppGloby.appContext = this;
        // Must run before the lookups below, because the buttons and pager live in the layout that
        // initTitle inflates and installs.
        initTitle();

        home = (RadioButton) findViewById(R.id.rbhome);
        home.setOnTouchListener(onTouch);

        rbLive = (RadioButton) findViewById(R.id.rblive);
        rbLive.setOnTouchListener(onTouch);

        rbOrder = (RadioButton) findViewById(R.id.rborder);
        rbOrder.setOnTouchListener(onTouch);

        rbMsg = (RadioButton) findViewById(R.id.rbmsg);
        rbMsg.setOnTouchListener(onTouch);

        // Container the notification dots are added to at runtime.
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);

        RadioButton rbMyCenter = (RadioButton) findViewById(R.id.rbmycenter);
        rbMyCenter.setOnTouchListener(onTouch);

        // The page views are built here, so onDestroy relies on this having run before it
        // unregisters them.
        getViewPager();
        registerBoradcastReceiver();
    }

    // 初始化标题栏
    private void initTitle() {
        // Inflated without a parent; the base class helpers below swap it in as the content.
        View view = this.getLayoutInflater().inflate(R.layout.activity_main,
                null);

        // Page 0 is shown first and shows no title bar, matching case 0 of setupTabtype.
        top_view.setVisibility(View.GONE);
        top_view.setTitleTextview(this.getResources().getString(
                R.string.radio_button1));
        top_view.setTitleTextviewEnable(true);

        top_view.setTopViewBackColor(getResources()
                .getColor(R.color.haitao_red));
        SetContentViewBgColor(getResources()
                .getColor(R.color.activity_bg));
        RemoveContentView();
        AddContentView(view);

        // Wires the more icon, whose click is handled in onClick.
        top_view.setMoreIconEnable(true);
        ImageView view_topbar_more = (ImageView) findViewById(R.id.view_topbar_more);
        view_topbar_more.setOnClickListener(this);
    }

    @Override
    public void OnMsg(Msg msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The more icon opens the create screen with request 101; a result of 1002 then refreshes
        // the live page in onActivityResult.
        case R.id.view_topbar_more:
            Intent intent = new Intent(this, CreateLiveActivity.class);
            startActivityForResult(intent, 101);
            break;
        }

    }

    /**
     * Builds five new layouts on every call, but adds them to the pager only the first time, while
     * costomViewPager is still null.
     */
    public void getViewPager() {
        homeLayout = new MainLayout(this);
        liveLayout = new LiveListLayout(this);
        orderLayout = new OrderListLayout(this);
        msgLayout = new MessageLayout(this);
        accountLayout = new AccountLayout(this);
        if (costomViewPager == null) {
            myPagerAdapter = new MyPagerAdapter();
            costomViewPager = (CostomViewPager) findViewById(R.id.main_viewpager);
            // Asks parent views not to intercept the pager's touch events.
            costomViewPager.requestDisallowInterceptTouchEvent(true);
            pageViewList = new ArrayList<View>();

            // List order fixes page indexes 0 to 4, which the touch handler, setupTabtype and
            // onActivityResult all use.
            pageViewList.add(homeLayout);
            pageViewList.add(liveLayout);
            pageViewList.add(orderLayout);
            pageViewList.add(msgLayout);
            pageViewList.add(accountLayout);

            costomViewPager.setAdapter(myPagerAdapter);
            costomViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            // 为了监听滑动不传递到Viewpager中去，返回ture,拦截事件
            costomViewPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch stops swipes from reaching the pager, so pages change
                    // only through setCurrentItem.
                    return true;
                }
            });
        }
    }

    /**
     * Shared by all five bottom buttons and told apart by view id: finger-down sets the offscreen
     * limit, and finger-up broadcasts a refresh and switches the page.
     */
    View.OnTouchListener onTouch = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                case R.id.rbhome:
                    // Set to the tapped page's index before it is shown. The support ViewPager
                    // raises any value below 1 to 1, so home still keeps one neighbour.
                    costomViewPager.setOffscreenPageLimit(0);
                    break;
                case R.id.rblive:
                    costomViewPager.setOffscreenPageLimit(1);
                    break;
                case R.id.rborder:
                    // From page 2, a limit of 2 keeps pages 0 to 4 alive.
                    costomViewPager.setOffscreenPageLimit(2);
                    break;

                case R.id.rbmsg:
                    costomViewPager.setOffscreenPageLimit(3);
                    break;

                case R.id.rbmycenter:
                    costomViewPager.setOffscreenPageLimit(4);
                    break;
                default:
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                switch (v.getId()) {
                case R.id.rbhome:
                    // The matching page view is expected to listen for this action and reload
                    // itself.
                    Intent button1Intent = new Intent("toRefreshSellerHome");
                    sendBroadcast(button1Intent);
                    costomViewPager.setCurrentItem(0);
                    break;
                case R.id.rblive:
                    Intent button2Intent = new Intent("toRefreshSellerLive");
                    sendBroadcast(button2Intent);
                    costomViewPager.setCurrentItem(1);
                    break;
                case R.id.rborder:
                    Intent button3Intent = new Intent("toRefreshSellerOrder");
                    sendBroadcast(button3Intent);
                    costomViewPager.setCurrentItem(2);
                    if (iv_OrderPoint != null)
                        iv_OrderPoint.setVisibility(View.GONE);
                    break;

                case R.id.rbmsg:
                    Intent button4Intent = new Intent("toRefreshSellerMsg");
                    // Marks this refresh as coming from a tab tap; the extra carries an empty
                    // value.
                    button4Intent.putExtra("Read", "");
                    sendBroadcast(button4Intent);

                    // The dot may not exist yet, as it is created only when a showMsgPoint
                    // broadcast arrives.
                    if (iv_MsgPoint != null)
                        iv_MsgPoint.setVisibility(View.GONE);
                    costomViewPager.setCurrentItem(3);
                    break;

                case R.id.rbmycenter:
                    Intent button5Intent = new Intent("toRefreshSellerCenter");
                    sendBroadcast(button5Intent);
                    costomViewPager.setCurrentItem(4);
                    break;
                default:
                    break;
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            default:
                break;
            }
            // Returning false lets the radio button go on handling the event, so it still becomes
            // checked as usual.
            return false;
        }

    };

    /**
     * Serves the fixed views from pageViewList by position rather than creating pages.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity is the whole
            // test.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViewList.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViewList.get(arg1));
            // Tags each view with its index so other code can read back its position.
            pageViewList.get(arg1).setTag(Integer.valueOf(arg1));
            return pageViewList.get(arg1);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed, so after notifyDataSetChanged the pager destroys and
            // re-instantiates all pages.
            return PagerAdapter.POSITION_NONE;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Runs after setCurrentItem from a tap or from onActivityResult, since swipes are blocked.
         */
        @Override
        public void onPageSelected(int arg0) {
            setupTabtype(arg0);
        }

        /**
         * Each case sets the title, visibility, more icon and offscreen limit for one page; only
         * page 1 shows the more icon. Indexes outside 0 to 4 change nothing.
         */
        private void setupTabtype(int arg0) {
            switch (arg0) {
            case 0:
                top_view.setVisibility(View.GONE);
                top_view.setTitleTextviewEnable(false);
                top_view.setTitleTextview(getResources().getString(
                        R.string.radio_button1));
                costomViewPager.setOffscreenPageLimit(0);
                top_view.setMoreIconEnable(false);
                break;
            case 1:
                top_view.setTitleTextview(getResources().getString(
                        R.string.radio_button2));
                top_view.setVisibility(View.VISIBLE);
                top_view.setTitleTextviewEnable(true);
                costomViewPager.setOffscreenPageLimit(1);
                top_view.setMoreIconEnable(true);

                break;
            case 2:
                top_view.setVisibility(View.VISIBLE);
                top_view.setTitleTextviewEnable(true);
                top_view.setTitleTextview(getResources().getString(
                        R.string.radio_button3));
                costomViewPager.setOffscreenPageLimit(2);
                top_view.setMoreIconEnable(false);
                // Opening the order page clears its dot, the same as tapping its button.
                if (iv_OrderPoint != null)
                    iv_OrderPoint.setVisibility(View.GONE);
                break;
            case 3:
                top_view.setVisibility(View.VISIBLE);
                top_view.setTitleTextview(getResources().getString(
                        R.string.radio_button4));
                top_view.setTitleTextviewEnable(true);
                costomViewPager.setOffscreenPageLimit(3);
                top_view.setMoreIconEnable(false);

                if (iv_MsgPoint != null)
                    iv_MsgPoint.setVisibility(View.GONE);
                break;
            case 4:
                top_view.setVisibility(View.VISIBLE);
                top_view.setTitleTextview(getResources().getString(
                        R.string.radio_button5));
                top_view.setTitleTextviewEnable(true);
                costomViewPager.setOffscreenPageLimit(4);
                top_view.setMoreIconEnable(false);
                break;

            }
        }
    }

    /**
     * Time of the last back press that showed the exit prompt; starting at 0 means the first press
     * always prompts.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to ExitApp, and the method returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitApp();
        }
        return false;
    }

    public void ExitApp() {
        // Example: a press at time t prompts and stores t. A second press at t+1500 finishes the
        // activity, while one at t+2500 prompts again and stores that time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            CommDialog.ShowMessage(this, getString(R.string.info_again_exit));
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // Clears the running flag on the com.daldalia.common AppGloby, not the com.lanvarex
            // one imported above.
            com.daldalia.common.AppGloby.isAppRunning = false;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver in onCreate, then asks each page view to unregister
        // its own receiver.
        unregisterReceiver(mBroadcastReceiver);
        homeLayout.unregisterBoradcastReceiver();
        liveLayout.unregisterBoradcastReceiver();
        orderLayout.unregisterBoradcastReceiver();
        msgLayout.unregisterBoradcastReceiver();
        accountLayout.unregisterBoradcastReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result 1002 selects the live page, checks its button and refreshes it.
        // The check at 369 also matches, so the refresh goes out again.
        if (requestCode == 100 && resultCode == 1002) {
            costomViewPager.setCurrentItem(1);
            rbLive.setChecked(true);

            Intent button2Intent = new Intent("toRefreshSellerLive");
            sendBroadcast(button2Intent);
        }
        // Request 101 with result 1002 also matches 369, so the live refresh is sent twice.
        if (requestCode == 101 && resultCode == 1002) {
            Intent button2Intent = new Intent("toRefreshSellerLive");
            sendBroadcast(button2Intent);
        }
        // Any result of 1002 refreshes the live page, whatever the request code.
        if (resultCode == 1002) {
            Intent button2Intent = new Intent("toRefreshSellerLive");
            sendBroadcast(button2Intent);
        }

        // Request 103 refreshes the account page whatever the result code.
        if (requestCode == 103) {
            Intent button2Intent = new Intent("toRefreshSellerCenter");
            sendBroadcast(button2Intent);
        }
    }

    /**
     * Handles only the two actions registered below; each creates its dot once and reuses it
     * afterwards.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("showMsgPoint")) {
                if (iv_MsgPoint == null)
                    iv_MsgPoint = new ImageView(MainActivity.this);

                iv_MsgPoint
                        .setBackgroundResource(R.drawable.icon_orange_point);

                // The dot is placed 50 dp right of and 5 dp below the message button's top-left
                // corner, with dip2px converting the dp values to pixels.
                float x = rbMsg.getX()
                        + com.lanvarex.tool.DensityUtil.dip2px(
                                MainActivity.this, 50);
                float y = rbMsg.getY()
                        + com.lanvarex.tool.DensityUtil.dip2px(
                                MainActivity.this, 5);
                iv_MsgPoint.setX(x);
                iv_MsgPoint.setY(y);

                iv_MsgPoint.setVisibility(View.VISIBLE);
                // Removing first keeps one copy in the container, and re-adding puts the dot on
                // top of its siblings.
                rl_bottom.removeView(iv_MsgPoint);
                rl_bottom.addView(iv_MsgPoint);
            } else if (intent.getAction().equals("showOrderPoint")) {
                if (iv_OrderPoint == null)
                    iv_OrderPoint = new ImageView(MainActivity.this);

                iv_OrderPoint
                        .setBackgroundResource(R.drawable.icon_orange_point);

                // Uses the same offsets as the message dot, measured from the order button.
                float x = rbOrder.getX()
                        + com.lanvarex.tool.DensityUtil.dip2px(
                                MainActivity.this, 50);
                float y = rbOrder.getY()
                        + com.lanvarex.tool.DensityUtil.dip2px(
                                MainActivity.this, 5);
                iv_OrderPoint.setX(x);
                iv_OrderPoint.setY(y);

                iv_OrderPoint.setVisibility(View.VISIBLE);
                rl_bottom.removeView(iv_OrderPoint);
                rl_bottom.addView(iv_OrderPoint);
            }
        }
    };

    /**
     * 注册广播接收者
     */
    private void registerBoradcastReceiver() {
        // Registered once in onCreate and unregistered in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("showMsgPoint");
        myIntentFilter.addAction("showOrderPoint");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

}
