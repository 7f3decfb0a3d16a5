package com.seltanor.haimibuyer.base.view.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldalia.activity.R;

/**
 * The header (PULL_FROM_START) or footer (PULL_FROM_END) of a pull-to-refresh view: a text telling
 * what releasing does, the last-updated label under it and a progress wheel while refreshing.
 * Its content keeps its own height; while pulled the layout is only as tall as the pull and shows
 * the edge of the content next to the list.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final View mInnerLayout;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;
	private final View mHeaderProgress;

	private final int mPullLabel;
	private final int mReleaseLabel;
	private final int mRefreshingLabel;

	LoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mInnerLayout = findViewById(R.id.fl_inner);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderProgress = findViewById(R.id.pull_to_refresh_progress);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			// the footer shows its top first, as it comes up from under the list
			lp.gravity = Gravity.TOP;
			mPullLabel = R.string.pull_to_refresh_from_bottom_pull_label;
			mReleaseLabel = R.string.pull_to_refresh_from_bottom_release_label;
			mRefreshingLabel = R.string.pull_to_refresh_from_bottom_refreshing_label;
		} else {
			lp.gravity = Gravity.BOTTOM;
			mPullLabel = R.string.pull_to_refresh_pull_label;
			mReleaseLabel = R.string.pull_to_refresh_release_label;
			mRefreshingLabel = R.string.pull_to_refresh_refreshing_label;
		}

		if (attrs != null) {
			if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
				Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
				if (background != null) {
					setBackgroundDrawable(background);
				}
			}
			if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
				ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
				if (colors != null) {
					mHeaderText.setTextColor(colors);
				}
			}
			if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
				ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
				if (colors != null) {
					mSubHeaderText.setTextColor(colors);
				}
			}
		}
		reset();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content is measured at its own height; this layout takes the height it is given
		// (the pulled distance) and clips the rest.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
	}

	public TextView getHeadTextView() {
		return mHeaderText;
	}

	public TextView getSubHeadTextView() {
		return mSubHeaderText;
	}

	/**
	 * Full height of the content: a pull further than this asks to refresh on release.
	 */
	int getContentSize() {
		int width = getWidth();
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mInnerLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return mInnerLayout.getMeasuredHeight();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		if (TextUtils.isEmpty(label)) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setText(label);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
	}

	void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
	}

	void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderProgress.setVisibility(View.GONE);
	}
}
