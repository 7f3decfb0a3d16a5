/*
 * An order tab button with a dot that callers show or hide.
 */
package com.seltanor.haimibuyer.entry.view;

import android.content.Context;
import android.view.View;

import com.daldalia.activity.R;

/**
 * 订单 tab 按钮：有新订单时显示红点
 */
public class OrderButtomView extends CustomButtonView {

    private View mRedPoint;

    public OrderButtomView(Context context) {
        super(context, R.layout.item_order_button);
        setButtonIcon(R.drawable.main_buttom_order_selector);
        setButtonTitle(R.string.button_order);
        // The dot is the view with id msgCount in this layout.
        mRedPoint = findViewById(R.id.msgCount);
    }

    public void showOrHideRedPoint(int visibility) {
        mRedPoint.setVisibility(visibility);
    }

    public boolean isMsgShowing() {
        // INVISIBLE and GONE both count as not showing.
        return mRedPoint.getVisibility() == View.VISIBLE;
    }
}
