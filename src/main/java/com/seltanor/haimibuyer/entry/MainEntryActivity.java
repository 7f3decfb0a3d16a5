package com.seltanor.haimibuyer.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.seltanor.common.enviroment.Environment;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.activity.BaseFragmentActivity;
import com.seltanor.haimibuyer.base.fragment.BaseFragment;
import com.seltanor.haimibuyer.base.setting.HaimiBuyerSetting;
import com.seltanor.haimibuyer.base.utils.HaimiBuyerHelper;
import com.seltanor.haimibuyer.constant.HaimiBuyerConstant;
import com.seltanor.haimibuyer.entry.view.CustomButtonView;
import com.seltanor.haimibuyer.entry.view.MsgButtomView;
import com.seltanor.haimibuyer.entry.view.OrderButtomView;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.login.LoginActivity;
import com.seltanor.haimibuyer.push.PushMsgHelper;
import com.seltanor.haimibuyer.push.entity.BasePushMsgEntity;
import com.seltanor.haimibuyer.push.entity.UnreadMsgNumEntity;
import com.seltanor.haimibuyer.update.CheckUpdateType;
import com.seltanor.haimibuyer.update.UpdateManager;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collections;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Main screen with five tabs. It observes push messages to show red points on the order and
 * message tabs.
 */
@ContentView(R.layout.activity_main)
public class MainEntryActivity extends BaseFragmentActivity implements
        TabHost.OnTabChangeListener, IFragmentSwitcher, Observer {
    private static final String TAG = MainEntryActivity.class.getSimpleName();

    /** 延迟初始化 */
    private static final int MSG_DELAY_INIT = 0;
    /** 订单tab的位置 */
    private static final int ORDER_SEQUENCE = 2;
    /** message tab的位置 */
    private static final int MSG_SEQUENCE = 3;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, MainEntryActivity.class);
        context.startActivity(intent);
    }

    @ViewInject(R.id.tabHost)
    private FragmentTabHost mTabHost;
    @ViewInject(R.id.ivMainWelcome)
    private ImageView mWelcomeBg;

    private MsgButtomView mMsgButtomView;
    private OrderButtomView mOrderButtomView;

    private Handler mWorkThreadHandler;

    private Map<?, ?> mFragmentSwitcParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and the view injection.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // With no stored cookie there is no session to resume, so this opens login and closes.
        // init is skipped, and the view fields stay null on this path.
        if (RequestFactory.getAllCookies().isEmpty()){
            //没有cookie,不是自动登录
            LoginActivity.startLoginAction(this);
            finish();
        }else{
            ViewUtils.inject(this);
            // Injection must come first because init uses mWelcomeBg and mTabHost.
            init();
        }
    }

    private void init(){
        initWelcome();
        setupTabView();
        // Fragments reach this activity through the static holder.
        MainEntryFragmentSwitcherHolder.setFragmentSwitcher(this);
        Environment.getInstance(getApplicationContext()).setHomeOn(true);

        //监听未读消息
        PushMsgHelper.getInstance().addObserver(this);
        //检测更新
        UpdateManager.getInstance().checkUpdate(this, true, CheckUpdateType.AUTO);
        // Launched from an order push, so the order tab is marked. mOrderButtomView is created in
        // setupTabView, so this check must stay after it.
        if(getIntent() != null){
            if("order".equals(getIntent().getStringExtra(HaimiBuyerConstant.PUSH_MSG_TYPE))){
                mOrderButtomView.showOrHideRedPoint(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        //记录版本信息
        HaimiBuyerSetting.getInstance().setSetting("com.daldalia.activity.VERSION_CODE", HaimiBuyerHelper.getMyVersionCode(this));
        //延迟获取未读消息
        HandlerThread workThread = new HandlerThread("MainEntryActivityThread");
        workThread.start();

        // The unread-count request runs on a background looper, 2000 ms after each resume.
        mWorkThreadHandler = new Handler(workThread.getLooper(), mWorkThreadHandlerCallback);
        mWorkThreadHandler.sendMessageDelayed(mWorkThreadHandler.obtainMessage(MSG_DELAY_INIT), 2000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.w(TAG, "onNewIntent");
        if (intent != null) {
            // A "msg" push re-adds the observer, which Observable ignores if it is already
            // registered, and requests unread counts at once. An "order" push only shows the red
            // point.
            if ("msg".equals(intent.getStringExtra(HaimiBuyerConstant.PUSH_MSG_TYPE))){
                PushMsgHelper.getInstance().addObserver(this);
                PushMsgHelper.getInstance().requestForUnreadMsg(this, "RUQUEST_PUSH");
            }else if("order".equals(intent.getStringExtra(HaimiBuyerConstant.PUSH_MSG_TYPE))){
                mOrderButtomView.showOrHideRedPoint(View.VISIBLE);
            }
        }
    }

    private void initWelcome(){
        mWelcomeBg.setVisibility(View.VISIBLE);
        mWelcomeBg.setBackgroundResource(R.drawable.welcome_bg);
        //1秒之后，隐藏屏保
        mWelcomeBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWelcomeBg.setVisibility(View.GONE);
                mWelcomeBg.setBackgroundDrawable(null);
            }
        }, 1000);
    }

    private void setupTabView(){
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tabContent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        int count = EntryBasicInfo.mFragments.length;
        // The count comes from mFragments, so mButtonTitles and mButtonIcons need at least as many
        // entries.
        for (int i = 0; i < count; i++) {
            //设置title
            String title = getString(EntryBasicInfo.mButtonTitles[i].getStringId());
            // The tab tag is the localized title. onTabChanged and onFragmentResumed look tabs and
            // fragments up by this same text.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(title);

            // MSG_SEQUENCE and ORDER_SEQUENCE must equal the positions of TO_MESSAGE and TO_ORDER.
            // These two tabs get their own indicator views so their red points can be toggled
            // later.
            if (MSG_SEQUENCE == i) {
                mMsgButtomView = new MsgButtomView(this);
                tabSpec.setIndicator(mMsgButtomView);
            } else if(ORDER_SEQUENCE == i) {
                mOrderButtomView = new OrderButtomView(this);
                tabSpec.setIndicator(mOrderButtomView);
            } else {
                tabSpec.setIndicator(createButtonView(i));
            }
            mTabHost.addTab(tabSpec, EntryBasicInfo.mFragments[i], null);
        }
        mTabHost.setOnTabChangedListener(this);
    }

    private View createButtonView(int index) {
        CustomButtonView buttonView = new CustomButtonView(this);
        buttonView.setButtonIcon(EntryBasicInfo.mButtonIcons[index]);
        buttonView.setButtonTitle(EntryBasicInfo.mButtonTitles[index].getStringId());
        return buttonView;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        ReusableDataHolder.reset();
        Environment.getInstance(getApplicationContext()).setHomeOn(false);
        if (mWorkThreadHandler!=null){
            // Drops a pending unread request so it does not fire after the screen is gone.
            mWorkThreadHandler.removeMessages(MSG_DELAY_INIT);
        }
        PushMsgHelper.getInstance().deleteObserver(this);
    }

    @Override
    public void onTabChanged(String tabId) {
        DebugLog.w(TAG, "onTabChanged tabId = " + tabId);
        // tabId is the localized title that setupTabView used as the tag.
        if (getString(EntryBasicInfo.TitleEnum.TO_ORDER.getStringId()).equals(tabId)){
            //订单界面，隐藏该消息红点
            if (mOrderButtomView.isMsgShowing()){
                mOrderButtomView.showOrHideRedPoint(View.GONE);
            }
        }
    }

    @Override
    public void fragmentSwitch(EntryBasicInfo.TitleEnum titleEnum, Map<?, ?> params) {
        //需要通过参数进行切换
        mFragmentSwitcParams = params;

        // The params are stored before switching because the target fragment picks them up in
        // onFragmentResumed. The ordinal is used as the tab index.
        mTabHost.setCurrentTab(titleEnum.ordinal());
    }

    @Override
    public void onFragmentResumed(String title) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentByTag(title);
        // Params go once to the fragment found by this tag and are then cleared, even if that
        // fragment is not a BaseFragment.
        if (mFragmentSwitcParams!=null){
            if (currentFragment!=null){
                if (currentFragment instanceof BaseFragment){
                    Map<?, ?> params = Collections.synchronizedMap(mFragmentSwitcParams);
                    //传递界面参数
                    ((BaseFragment) currentFragment).setParams(params);
                }
            }
        }
        mFragmentSwitcParams = null;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            // data must be a BasePushMsgEntity. For type "msg" it must also be an
            // UnreadMsgNumEntity, or the cast throws ClassCastException.
            BasePushMsgEntity msgEntity = (BasePushMsgEntity) data;
            if ("msg".equals(msgEntity.getMsgType())) {
                UnreadMsgNumEntity unreadMsgNumEntity = (UnreadMsgNumEntity) data;
                //处理消息
                mMsgButtomView.handleMsg(unreadMsgNumEntity);
            } else if ("order".equals(msgEntity.getMsgType())) {
                mOrderButtomView.showOrHideRedPoint(View.VISIBLE);
            }
        }
    }

    private Handler.Callback mWorkThreadHandlerCallback = new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY_INIT:
                    //获取未读消息
                    PushMsgHelper.getInstance().requestForUnreadMsg(MainEntryActivity.this, "RUQUEST_PUSH");
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    };
}
