package com.seltanor.haimibuyer.order.refund.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * One step of the refund timeline: a title line above a block of styled text.
 */
public class RefundItemView extends LinearLayout {

	@ViewInject(R.id.tvRefundTitle)
	public TextView mTitle;

	@ViewInject(R.id.tvRefundContent)
	public TextView mContent;

	public RefundItemView(Context context) {
		this(context, null);
	}

	public RefundItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.refund_item, this);
		ViewUtils.inject(this, contentView);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * Takes the Spanned built by RefundHtmlHelper, so its colours are kept.
	 */
	public void setContent(Spanned content) {
		mContent.setText(content);
	}
}
