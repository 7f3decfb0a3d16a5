package com.seltanor.haimibuyer.live;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BasePageInfo;
import com.seltanor.haimibuyer.base.fragment.ScrollableListViewFragment;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshBase;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.entry.MainEntryFragmentSwitcherHolder;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.live.adapter.LiveListAdapter;
import com.seltanor.haimibuyer.live.entity.LiveListEntity;
import com.seltanor.haimibuyer.live.entity.LiveListItem;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播列表页面 (tab 1)
 * 
 * The seller's casts, page by page (20 a page): pull down reloads from page 1, pull up appends the
 * next page. Each row (LiveProductItemVeiw) shares, closes, edits or publishes into its cast; a tap
 * on a row opens the cast's products. The list reloads when it comes back after a cast was
 * created, edited or closed (ReusableDataHolder's live list flag).
 */
public class LiveFragment extends ScrollableListViewFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = LiveFragment.class.getSimpleName();

	private static final int PAGE_SIZE = 20;

	private CommonTitle mTitleBar;

	private LiveListAdapter mLiveListAdapter;

	/**
	 * The adapter holds this list itself, so it is changed in place and never replaced.
	 */
	private List<LiveListItem> mLiveList = new ArrayList<LiveListItem>();

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View contentView = super.createContentView(inflater, container);
		initView();
		return contentView;
	}

	private void initView() {
		mTitleBar = new CommonTitle(getActivity());
		mTitleBar.setTitle(R.string.all_live);
		mTopViewContainer.addView(mTitleBar, -1, -2);
		mLiveListAdapter = new LiveListAdapter(getActivity(), mLiveList);
		mPullToRefreshListView.setAdapter(mLiveListAdapter);
		mPullToRefreshListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MainEntryFragmentSwitcherHolder.getFragmentSwicher().onFragmentResumed(getTag());
		// First showing, or a cast was created, edited or closed meanwhile: load page 1 again.
		if (mLiveList.isEmpty() || ReusableDataHolder.isLiveListDataUpdate()) {
			ReusableDataHolder.setIsLiveListDataUpdate(false);
			reload(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RequestFactory.cancelRequestByTag(TAG);
	}

	@Override
	public void setParams(Map<?, ?> params) {
	}

	@Override
	public String getPageName() {
		return TAG;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		reload(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Before any page has come, pulling up loads the first one.
		if (mPageInfo == null) {
			requestLiveList(1, false);
			return;
		}
		if (mPageInfo.getCurrentPage() >= mPageInfo.getTotalPages()) {
			CommDialog.showMessage(R.string.loading_all);
			enablePullToRefreshBothMode();
			return;
		}
		requestLiveList(mPageInfo.getCurrentPage() + 1, false);
	}

	/**
	 * Forgets the paging, so the first page that comes replaces the rows.
	 */
	private void reload(boolean showProgress) {
		mPageInfo = null;
		requestLiveList(1, showProgress);
	}

	private void requestLiveList(final int page, boolean showProgress) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(PAGE_SIZE));
		RequestFactory.getRequest(getActivity(), TAG).startRequest(BliUrlConstant.getLiveListUrl(), params,
				new BaseRequestResultListener(getActivity(), LiveListEntity.class, showProgress) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						if (requestResult instanceof LiveListEntity) {
							handleSuccessResult(page, (LiveListEntity) requestResult);
						} else {
							enablePullToRefreshBothMode();
						}
						return false;
					}

					@Override
					public boolean onRequestError(int errorCode, String des) {
						DebugLog.w(TAG, "onRequestError, errorCode = " + errorCode + ", des = " + des);
						enablePullToRefreshBothMode();
						return super.onRequestError(errorCode, des);
					}
				});
	}

	private void handleSuccessResult(int page, LiveListEntity entity) {
		// Page 1 replaces the rows and sets up the paging; a later page is appended.
		if (page == 1 || mPageInfo == null) {
			mLiveList.clear();
			try {
				mPageInfo = new BasePageInfo(Integer.parseInt(entity.getExtra().getTotal()),
						Integer.parseInt(entity.getExtra().getPageSize()));
			} catch (Exception e) {
				DebugLog.w(TAG, "handleSuccessResult bad paging", e);
				mPageInfo = new BasePageInfo();
			}
		} else {
			mPageInfo.setCurrentPage(page);
		}
		if (entity.getData() != null) {
			mLiveList.addAll(entity.getData());
		}
		mLiveListAdapter.notifyDataSetChanged();
		enablePullToRefreshBothMode();
		showOrHideNoDadaView(mLiveList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's tag is its cast (LiveListAdapter sets it); positions count the list's header.
		Object tag = view.getTag();
		if (!(tag instanceof LiveListItem)) {
			return;
		}
		LiveListItem liveItem = (LiveListItem) tag;
		// A cast the seller closed has nothing left to manage.
		if ("Y".equals(liveItem.getManualEnd())) {
			CommDialog.showMessage(R.string.live_manual_end_click_tip);
			return;
		}
		Intent intent = new Intent(getActivity(), ProductsListActivity.class);
		intent.putExtra("live_item", liveItem);
		startActivity(intent);
	}
}
