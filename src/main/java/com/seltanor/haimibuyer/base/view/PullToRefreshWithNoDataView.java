/*
 * Wraps a pull-to-refresh list and a no-data text from one inflated layout, exposes both, and
 * passes the adapter and refresh listener on to the list. The caller decides when the text shows
 * by calling showOrhideNodataView, for example after a load returns no rows.
 */
package com.seltanor.haimibuyer.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshBase;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshListView;
import com.daldalia.activity.R;

/**
 * A pull-to-refresh list with a "no data" text over its middle, hidden until shown.
 */
public class PullToRefreshWithNoDataView extends FrameLayout {

	private PullToRefreshListView mPullRefreshView;
	private TextView mNoDataView;

	public PullToRefreshWithNoDataView(Context context) {
		this(context, null);
	}

	public PullToRefreshWithNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attached to this frame, so the lookups below find the list and the text.
		LayoutInflater.from(context).inflate(R.layout.order_pulltorefresh_without_data, this, true);
		mPullRefreshView = (PullToRefreshListView) findViewById(R.id.pullRefreshListView);
		mNoDataView = (TextView) findViewById(R.id.orderNoDataTv);
	}

	public PullToRefreshListView getPullRefreshView() {
		return mPullRefreshView;
	}

	public ListView getListView() {
		// The plain ListView held inside the pull-to-refresh wrapper.
		return mPullRefreshView.getRefreshableView();
	}

	public TextView getNoDataView() {
		return mNoDataView;
	}

	/**
	 * visibility takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void showOrhideNodataView(int visibility) {
		mNoDataView.setVisibility(visibility);
	}

	public void setAdapter(ListAdapter adapter) {
		mPullRefreshView.setAdapter(adapter);
	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		mPullRefreshView.setOnRefreshListener(listener);
	}
}
