/*
 * Compound layout that inflates the order-info layout into itself, binds its three text views with
 * xUtils injection, and lets the owner fill in order number, time and status through update.
 */
package com.seltanor.haimibuyer.message.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderInfoView extends LinearLayout {
	
	@ViewInject(R.id.tv_orderno)
	public TextView mOrderNum;
	@ViewInject(R.id.tv_order_time)
	public TextView mOrderTime;
	@ViewInject(R.id.tv_orderstatus)
	public TextView mOrderStatas;
	
	public OrderInfoView(Context context) {
		this(context, null);
	}
	
	public OrderInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.message_detail_order_info, this);
		// Injection has to follow inflation, because the annotated ids are looked up in the tree
		// just inflated.
		ViewUtils.inject(this, rootView);
	}
	
	/**
	 * A null or empty argument leaves that view's current text unchanged, so update(null, "10:00",
	 * null) changes only the time.
	 */
	public void update(String orderNum, String orderTime, String orderStatus) {
		if (!TextUtils.isEmpty(orderNum)) {
			mOrderNum.setText(orderNum);
		}
		if (!TextUtils.isEmpty(orderTime)) {
			mOrderTime.setText(orderTime);
		}
		if (!TextUtils.isEmpty(orderStatus)) {
			mOrderStatas.setText(orderStatus);
		}
	}
}
