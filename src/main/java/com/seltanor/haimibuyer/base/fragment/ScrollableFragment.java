/*
 * Base fragment whose content is a pull-to-refresh scroll view under a top view container. The
 * fragment itself is the refresh listener, so subclasses implement the pull-down and pull-up
 * callbacks. Helper methods switch the refresh mode, and the disable and both-mode helpers also
 * end any refresh animation that is running.
 */
package com.seltanor.haimibuyer.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.seltanor.haimibuyer.base.space.customView.XRelativeLayout;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshBase;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshScrollView;
import com.daldalia.activity.R;

public abstract class ScrollableFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	protected PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Only cleared in this class, in enablePullToRefreshBothMode; nothing here sets it.
	 */
	protected boolean mIsHomeRequesting = false;
	protected XRelativeLayout mTopViewContainer;
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) 
	{
		View view = inflater.inflate(R.layout.scrollable_fragment_layout, container, false);
		this.mTopViewContainer = (XRelativeLayout)view.findViewById(R.id.topViewContainer);
		this.mPullToRefreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pullToRefreshScrollView);
		this.setPullToRefreshScrollView();
		return view;
	}
	
	private void setPullToRefreshScrollView() {
		// Lets the user keep scrolling the content while a refresh is in progress.
		this.mPullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		this.mPullToRefreshScrollView.setOnRefreshListener(this);
	}
	
	protected void disablePullToRefresh() {
		mPullToRefreshScrollView.onRefreshComplete();
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	protected void enablePullToRefreshBothMode() {
		mIsHomeRequesting = false;
		mPullToRefreshScrollView.onRefreshComplete();
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	/**
	 * This helper and the next one only change the mode; they do not complete a refresh that is
	 * running.
	 */
	protected void enablePullToRefreshEndMode()
	{
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}
	
	protected void enablePullToRefreshStartMode()
	{
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	
}
