/*
 * Fee summary card with the product subtotal, delivery fee and order total. Each value is shown
 * after the currency sign, with the amount text formatted by OrderUtils.getIntFee. update fills
 * all three lines, and updateTotalPrice rewrites only the total, for example after a price change.
 */
package com.seltanor.haimibuyer.order.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.base.view.BtmLineLinearLayout;
import com.seltanor.haimibuyer.order.OrderUtils;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DetailFeeView extends BtmLineLinearLayout {
	@ViewInject(R.id.tvProductTotalPrice)
	public TextView mProductTotalPrice;

	@ViewInject(R.id.tvDetailOrderTotalPrice)
	public TextView mDetailOrderTotalPrice;
	
	@ViewInject(R.id.tvDetailDeliveryFee)
	public TextView mDetailDeliveryFee;

	public DetailFeeView(Context context) {
		this(context,null);
	}
	
	public DetailFeeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.white);
		// The 8dp padding is converted to pixels so the spacing stays the same across screen
		// densities.
		int padding = UIUtil.dip2px(getContext(), 8);
		setPadding(padding, padding, padding, padding);
		View contenctView = LayoutInflater.from(getContext()).inflate(R.layout.detail_fee_view, this);
		ViewUtils.inject(this, contenctView);
	}
	
	/**
	 * Each line is built as the sign, a space, and then the formatted amount.
	 */
	public void update(String productPrice, String deliveryFee, String totalPrice) {
		String rmb_sign = getContext().getString(R.string.rmb_mark);
		mProductTotalPrice.setText(rmb_sign + " " +OrderUtils.getIntFee(productPrice));
		mDetailDeliveryFee.setText(rmb_sign + " " +OrderUtils.getIntFee(deliveryFee));
		mDetailOrderTotalPrice.setText(rmb_sign + " " + OrderUtils.getIntFee(totalPrice));
	}
	
	/**
	 * Only the total line changes here. Unlike update, the sign and the amount are joined with no
	 * space between them.
	 */
	public void updateTotalPrice(String price) {
		String rmb_sign = getContext().getString(R.string.rmb_mark);
		mDetailOrderTotalPrice.setText(rmb_sign+OrderUtils.getIntFee(price));
	}
	
}
