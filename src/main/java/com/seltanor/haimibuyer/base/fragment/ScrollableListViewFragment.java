/*
 * Base fragment for paged lists. Its content is a pull-to-refresh list view inside a wrapper that
 * can also show a no-data placeholder, with a top view container above it. The fragment listens
 * for refresh gestures, holds a BasePageInfo for subclasses and switches refresh modes through
 * helper methods. Re-enabling both modes goes through a Handler, and recycle cancels that pending
 * message before dropping the views.
 */
package com.seltanor.haimibuyer.base.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltanor.haimibuyer.base.entity.BasePageInfo;
import com.seltanor.haimibuyer.base.space.customView.XRelativeLayout;
import com.seltanor.haimibuyer.base.view.PullToRefreshWithNoDataView;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshBase;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshListView;
import com.daldalia.activity.R;

public abstract class ScrollableListViewFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final int MSG_ENABLE_PULLTOREFESH_BOTH_MODE = 1;
	protected PullToRefreshListView mPullToRefreshListView;
	protected boolean mIsRequesting = false;
	protected XRelativeLayout mTopViewContainer;
	protected BasePageInfo mPageInfo;
	private PullToRefreshWithNoDataView mPullToRefreshWithNoDataView;
	
	/**
	 * Created with the constructing thread's Looper, so the mode change queued by
	 * enablePullToRefreshBothMode runs later on that thread, not inside the caller.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case MSG_ENABLE_PULLTOREFESH_BOTH_MODE:
				mPullToRefreshListView.onRefreshComplete();
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) 
	{
		View view = inflater.inflate(R.layout.scrollable_listview_fragment_layout, container, false);
		this.mTopViewContainer = (XRelativeLayout)view.findViewById(R.id.topViewContainer);
		this.mPullToRefreshWithNoDataView = (PullToRefreshWithNoDataView)view.findViewById(R.id.pullToRefreshWithNoDataView);
		// The list view belongs to the wrapper, so it is fetched from the wrapper rather than
		// looked up by id.
		this.mPullToRefreshListView = mPullToRefreshWithNoDataView.getPullRefreshView();
		this.setPullToRefreshScrollView();
		this.mPullToRefreshListView.getRefreshableView().setDivider(null);
		return view;
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	protected void showOrHideNoDadaView(int visibility){
		mPullToRefreshWithNoDataView.getNoDataView().setVisibility(visibility);
	}
	
	private void setPullToRefreshScrollView() {
		this.mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		this.mPullToRefreshListView.setOnRefreshListener(this);
	}
	
	protected void disablePullToRefresh() {
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	protected void enablePullToRefreshBothMode() {
		// The flag is cleared at once, but the refresh completion and the mode change happen only
		// when the queued message is handled.
		mIsRequesting = false;
		mHandler.sendEmptyMessage(MSG_ENABLE_PULLTOREFESH_BOTH_MODE);
	}
	protected void enablePullToRefreshEndMode()
	{
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}
	
	protected void enablePullToRefreshStartMode()
	{
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	
	@Override
	public void recycle()
	{
		// Removing the queued message first keeps handleMessage from running after
		// mPullToRefreshListView is set to null below.
		mHandler.removeMessages(MSG_ENABLE_PULLTOREFESH_BOTH_MODE);
		if (mTopViewContainer != null) {
			mTopViewContainer.removeAllViews();
			mTopViewContainer = null;
		}
		
		if( mPullToRefreshListView != null) {
			mPullToRefreshListView.removeAllViews();
			mPullToRefreshListView = null;
		}
	}
}
