/*
 * Shows a shipping company and a tracking number in two text views. The set methods replace the
 * text, while the add methods append a new entry after a "|" separator so several shipments can be
 * listed.
 */
package com.seltanor.haimibuyer.order.detail;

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

public class DetailDeliveryInfoView extends LinearLayout {
	
	@ViewInject(R.id.tvDetailShipCompany)
	public TextView mDeliveryCompany;
	
	@ViewInject(R.id.tvDetailShipNum)
	public TextView mDeliveryNum;
	
	public DetailDeliveryInfoView(Context context) {
		this(context,null);
	}
	
	public DetailDeliveryInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View contenctView = LayoutInflater.from(getContext()).inflate(R.layout.detail_delivery_info, this);
		ViewUtils.inject(this, contenctView);
	}
	
	public void setDeliveryCompany(String deliveryCompany) {
		mDeliveryCompany.setText(deliveryCompany);
		return ;
	}
	
	public void setDeliveryNum(String deliveryNum) {
		mDeliveryNum.setText(deliveryNum);
		return ;
	}
	
	/**
	 * Example: starting empty, adding "A" gives "A", and adding "B" next gives "A|B". Companies
	 * and numbers stay paired only if callers add them in the same order.
	 */
	public void addCompany(String company) {
		if (TextUtils.isEmpty(mDeliveryCompany.getText())) {
			mDeliveryCompany.setText(company);
		} else {
			
			mDeliveryCompany.setText(mDeliveryCompany.getText()+"|"+company);
		}
	}
	
	public void addNum(String num) {
		if (TextUtils.isEmpty(mDeliveryNum.getText())) {
			mDeliveryNum.setText(num);
		} else {
			mDeliveryNum.setText(mDeliveryNum.getText()+"|"+num);
		}
	}
	
}
