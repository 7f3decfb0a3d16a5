package com.seltanor.haimibuyer.base.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldalia.activity.R;

import java.util.List;

/**
 * Pull-to-refresh over a ListView. With ptrListViewExtrasEnabled (the default) the list also holds
 * a loading row as its first header and last footer (not clickable, so item positions start at 1
 * and the list's adapter is a HeaderViewListAdapter): while refreshing a non-empty list, the row
 * on the pulled side shows the refresh inside the list, so it scrolls along with the items.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	// assigned from handleStyledAttributes, during the super constructor: no initialisers here
	private LoadingLayout mHeaderLoadingView;
	private LoadingLayout mFooterLoadingView;
	private boolean mListViewExtrasEnabled;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected void handleStyledAttributes(TypedArray a) {
		mListViewExtrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);
		if (mListViewExtrasEnabled) {
			ListView listView = getRefreshableView();

			FrameLayout headerFrame = new FrameLayout(getContext());
			mHeaderLoadingView = new LoadingLayout(getContext(), Mode.PULL_FROM_START, a);
			mHeaderLoadingView.setVisibility(View.GONE);
			headerFrame.addView(mHeaderLoadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			listView.addHeaderView(headerFrame, null, false);

			FrameLayout footerFrame = new FrameLayout(getContext());
			mFooterLoadingView = new LoadingLayout(getContext(), Mode.PULL_FROM_END, a);
			mFooterLoadingView.setVisibility(View.GONE);
			footerFrame.addView(mFooterLoadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			listView.addFooterView(footerFrame, null, false);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListAdapter adapter = getRefreshableView().getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		return !getRefreshableView().canScrollList(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListAdapter adapter = getRefreshableView().getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		return !getRefreshableView().canScrollList(1);
	}

	@Override
	protected List<LoadingLayout> getLoadingLayouts() {
		List<LoadingLayout> layouts = super.getLoadingLayouts();
		if (mListViewExtrasEnabled) {
			layouts.add(mHeaderLoadingView);
			layouts.add(mFooterLoadingView);
		}
		return layouts;
	}

	@Override
	protected void onRefreshing() {
		ListAdapter adapter = getRefreshableView().getAdapter();
		if (!mListViewExtrasEnabled || adapter == null || adapter.isEmpty()) {
			super.onRefreshing();
			return;
		}
		// the refresh shows in the list's own row instead of the pulled header (footer)
		resetLoadingLayouts();
		final LoadingLayout listLoadingView;
		final int selection;
		if (getCurrentMode() == Mode.PULL_FROM_END) {
			listLoadingView = mFooterLoadingView;
			selection = adapter.getCount() - 1;
		} else {
			listLoadingView = mHeaderLoadingView;
			selection = 0;
		}
		listLoadingView.refreshing();
		listLoadingView.setVisibility(View.VISIBLE);
		getRefreshableView().setSelection(selection);
	}

	@Override
	protected void onReset() {
		super.onReset();
		if (mListViewExtrasEnabled) {
			mHeaderLoadingView.reset();
			mHeaderLoadingView.setVisibility(View.GONE);
			mFooterLoadingView.reset();
			mFooterLoadingView.setVisibility(View.GONE);
		}
	}
}
