/*
 * Lets a ScrollView take part in pull-to-refresh by deciding, from its scroll offset, whether it
 * shows its top or its bottom.
 */
package com.seltanor.haimibuyer.base.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.daldalia.activity.R;

/**
 * Pull-to-refresh over a ScrollView; children given in XML go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// The top counts as reached only at an offset of exactly 0.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = getRefreshableView().getChildAt(0);
		if (scrollViewChild != null) {
			// It is at the bottom once the offset reaches the child's height minus the view's
			// height: a child of 1500 in a view of 600 gives 900.
			return getRefreshableView().getScrollY() >= (scrollViewChild.getHeight() - getRefreshableView().getHeight());
		}
		// With no child yet, a pull up never starts.
		return false;
	}
}
