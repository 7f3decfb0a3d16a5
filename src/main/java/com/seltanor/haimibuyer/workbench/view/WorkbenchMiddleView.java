/*
 * Middle panel of the workbench. It shows the withdrawable balance, yesterday's trade amount, and
 * counts of orders waiting for payment, shipping or receipt, or in refund. update copies these
 * values from a ProfileData into the text views. Each order count is also a tap target that
 * switches the main fragment to the order page, opened at the matching tab.
 */
package com.seltanor.haimibuyer.workbench.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryFragmentSwitcherHolder;
import com.seltanor.haimibuyer.order.list.OrderPage;
import com.seltanor.haimibuyer.workbench.entity.ProfileData;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * WorkbenchMiddleView 中间栏 待付款， 待发货， 待签收， 退款/退货
 * <pre>
 *         |-----------|------------|
 *         | 可提现金额 | 昨日成交金额 |
 *         |-----------|------------|-----------|-----------|
 *         | 待付款     | 待发货      | 待签收     | 退款/退货  |
 *         |-----------|------------|-----------|-----------|
 * </pre>
 */
public class WorkbenchMiddleView extends LinearLayout {
    private static final String TAG = WorkbenchMiddleView.class.getSimpleName();

    /** 可提现金额 */
    @ViewInject(R.id.canWithdrawalAmount)
    private TextView mCanWithdrawalAmount;
    /** 昨日成交金额 */
    @ViewInject(R.id.yesterdayDealAmount)
    private TextView mYesterdayDealAmount;

    /** 待付款 */
    @ViewInject(R.id.bePayments)
    private TextView mBePayments;
    /** 待发货 */
    @ViewInject(R.id.beSendProducts)
    private TextView mBeSendProducts;
    /** 待签收 */
    @ViewInject(R.id.beReceipt)
    private TextView mBeReceipt;
    /** 退款/退货 */
    @ViewInject(R.id.beRefunding)
    private TextView mBeRefunding;

    private Context mContext;

    public WorkbenchMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public WorkbenchMiddleView(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    private void initView() {
        // Set before inflating so the inflated rows stack top to bottom inside this view, as the
        // diagram shows.
        setOrientation(LinearLayout.VERTICAL);
        View v = inflate(mContext, R.layout.workbench_middle_layout, this);

        ViewUtils.inject(this, v);
    }

    /**
     * A null argument logs a warning and leaves every value shown before. Otherwise all six fields
     * are overwritten, with the balance going through setBalance for formatting.
     */
    public void update(ProfileData data) {
        if (data == null) {
            DebugLog.w(TAG, "update, data is null..");
            return;
        }

        mBeReceipt.setText(data.getEscrowWaitTakeover());
        mBeSendProducts.setText(data.getEscrowWaitSellerShip());
        mBePayments.setText(data.getEscrowWaitBuyerPayall());
        mBeRefunding.setText(data.getEscrowTakeoverArgue());
        mYesterdayDealAmount.setText(data.getLastDayTrade());
        setBalance(data.getBalance());

    }


    /**
     * Shows the balance as a whole number by dropping the fraction. For example, "123.99" parses
     * to 123.99 and the cast gives 123, and "-4.7" becomes -4 because the cast truncates toward
     * zero. Empty or null input, and text that fails to parse such as "abc", show "0". NaN also
     * ends as 0, and values beyond the long range clamp to its limits through the cast.
     */
    private void setBalance(String balance) {
        String strMoney;
        if (TextUtils.isEmpty(balance)) {
            strMoney = "0";
        } else {
            try {
                // 转为 long，去掉小数部分
                long l = (long) Double.parseDouble(balance);
                strMoney = l + "";
            } catch (Exception e) {
                DebugLog.e(TAG, "setBanlace", e);
                strMoney = "0";
            }
        }
        mCanWithdrawalAmount.setText(strMoney);
    }

    /**
     * 待收货
     */
    @OnClick(R.id.beReceipt)
    private void onBeReceiptClick(View v) {
        // All four handlers send the same key, home_to_order, with a different OrderPage. Here the
        // receipt count selects WAIT_RECEIVE_PAGE.
        Map<String, OrderPage> args = new HashMap<String, OrderPage>();
        args.put("home_to_order", OrderPage.WAIT_RECEIVE_PAGE);
        MainEntryFragmentSwitcherHolder.getFragmentSwicher()
                .fragmentSwitch(EntryBasicInfo.TitleEnum.TO_ORDER, args);
    }

    /**
     * 待发货
     */
    @OnClick(R.id.beSendProducts)
    private void onSendProductClick(View v) {
        Map<String, OrderPage> args = new HashMap<String, OrderPage>();
        args.put("home_to_order", OrderPage.WAIT_DELIVER_PAGE);
        MainEntryFragmentSwitcherHolder.getFragmentSwicher()
                .fragmentSwitch(EntryBasicInfo.TitleEnum.TO_ORDER, args);

    }

    /**
     * 待付款
     */
    @OnClick(R.id.bePayments)
    private void onBePaymentClick(View v) {
        Map<String, OrderPage> args = new HashMap<String, OrderPage>();
        args.put("home_to_order", OrderPage.WAIT_PAY_PAGE);
        MainEntryFragmentSwitcherHolder.getFragmentSwicher()
                .fragmentSwitch(EntryBasicInfo.TitleEnum.TO_ORDER, args);
    }

    /**
     * 退款/退货
     */
    @OnClick(R.id.beRefunding)
    private void onRefundingClick(View v) {
        Map<String, OrderPage> args = new HashMap<String, OrderPage>();
        // Refunds and returns share this single tab, REFUND_PAGE.
        args.put("home_to_order", OrderPage.REFUND_PAGE);
        MainEntryFragmentSwitcherHolder.getFragmentSwicher()
                .fragmentSwitch(EntryBasicInfo.TitleEnum.TO_ORDER, args);

    }

    public void recycle() {

    }
}
