/*
 * Builds a title bar from an inflated layout, with a title, an optional second title and two
 * icons, and sends taps on the icons to one listener. The icons show only after enableLeftIcon or
 * enableRightIcon, and the second title only once text is set for it.
 */
package com.seltanor.haimibuyer.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.activity.R;

/**
 * 通用标题栏：左图标（返回）、标题、副标题、右图标；两个图标在 enable 之前隐藏
 */
public class CommonTitle extends RelativeLayout implements View.OnClickListener {

	public interface OnTitleIconClickListener {
		void onLeftIconClick(View view);

		void onRightIconClick(View view);
	}

	private ImageView mLeftIcon;
	private ImageView mRightIcon;
	private TextView mTitleText;
	private TextView mSecondTitleText;
	private OnTitleIconClickListener mListener;

	public CommonTitle(Context context) {
		this(context, null);
	}

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout's views to this bar so the lookups below find them; it must run
		// before them.
		LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
		mLeftIcon = (ImageView) findViewById(R.id.titleBarLeftIcon);
		mRightIcon = (ImageView) findViewById(R.id.titleBarRightIcon);
		mTitleText = (TextView) findViewById(R.id.titleBarText);
		mSecondTitleText = (TextView) findViewById(R.id.secondTitleText);
		mLeftIcon.setOnClickListener(this);
		mRightIcon.setOnClickListener(this);
	}

	public void setTitle(String title) {
		mTitleText.setText(title);
	}

	public void setTitle(int resId) {
		mTitleText.setText(resId);
	}

	public void setSecondTitle(String title) {
		mSecondTitleText.setText(title);
		// Setting text also shows the second title, and nothing in this class hides it again.
		mSecondTitleText.setVisibility(View.VISIBLE);
	}

	public void setSecondTitle(int resId) {
		setSecondTitle(getContext().getString(resId));
	}

	public void enableLeftIcon() {
		mLeftIcon.setVisibility(View.VISIBLE);
	}

	public void enableRightIcon() {
		mRightIcon.setVisibility(View.VISIBLE);
	}

	public void disableRightIcon() {
		mRightIcon.setVisibility(View.GONE);
	}

	public void setRightIconBgDrawable(Drawable drawable) {
		mRightIcon.setImageDrawable(drawable);
	}

	public void setOnTitleIconClickListener(OnTitleIconClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View view) {
		// Taps made before a listener is set are dropped.
		if (mListener == null) {
			return;
		}
		if (view == mLeftIcon) {
			mListener.onLeftIconClick(view);
		} else {
			mListener.onRightIconClick(view);
		}
	}
}
