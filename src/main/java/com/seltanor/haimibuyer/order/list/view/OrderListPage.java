/*
 * Shows one pull-to-refresh order list for each entry of the order title array, paged in a
 * ViewPager, and fills each list from the order-list endpoint one page at a time. The selected tab
 * is held in mOrderPage. The page info stored through OrderPage decides whether a request starts
 * again at page "1", asks for the next page, or stops because the last page is loaded. Pull
 * gestures, tab selection, search and cancel from the top view, and OrderRefreshObservable
 * notifications all lead to requestForOrderList. Its callbacks append results through
 * updateItemAfterRequest, then post a handler message that ends the refresh animation and
 * re-enables both pull directions.
 */
package com.seltanor.haimibuyer.order.list.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BasePageInfo;
import com.seltanor.haimibuyer.base.view.PullToRefreshWithNoDataView;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshBase;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshListView;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.order.list.OrderListAdapter;
import com.seltanor.haimibuyer.order.list.OrderPage;
import com.seltanor.haimibuyer.order.list.OrderRefreshObservable;
import com.seltanor.haimibuyer.order.list.OrderViewPageAdapter;
import com.seltanor.haimibuyer.order.list.entity.OrderEntity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单页，包含订单分页，订单数据
 *
 */
public class OrderListPage extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<ListView>, OnPageChangeListener, Observer, OrderTopView.OnOrderTopActionListener {
	private final static String TAG = OrderListPage.class.getSimpleName();
	/**
	 * The selected tab, starting at MAIN_PAGE; pull gestures and refresh request data for this
	 * page's name.
	 */
	private OrderPage mOrderPage = OrderPage.MAIN_PAGE;

	@ViewInject(R.id.order_viewpager)
	public ViewPager mViewPager;

	/**
	 * One view per title string, in the same order as the OrderPage indexes returned by
	 * getIndexByName and getPage.
	 */
	private ArrayList<PullToRefreshWithNoDataView> mViewPageList = new ArrayList<PullToRefreshWithNoDataView>();

	private IPageScrollChangeListener mPageScrollChangeListener;

	/**
	 * The active search filter; while it is empty, getRequestParams adds neither OrderNo nor
	 * Keyword.
	 */
	private String mSearchText = "";

	private static final int MSG_ENABLE_PULLTOREFESH_BOTH_MODE = 1;
	
	public static interface IPageScrollChangeListener {
		void onPageChange(int pageType);
	}

	public OrderListPage(Context context) {
		this(context, null);
	}

	public OrderListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		initViewPage();

		// 观察订单是否有新的变更
		OrderRefreshObservable.getInstance().addObserver(this);
		// The first load uses status "" and page "1" and shows a progress dialog, so it runs
		// before the view is attached.
		requestForOrderList("", "1", mSearchText, true);
	}

	public void setPageScrollListener(IPageScrollChangeListener listener) {
		this.mPageScrollChangeListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Observable.addObserver skips an observer that is already registered, so this second
		// registration after the constructor adds no duplicate.
		OrderRefreshObservable.getInstance().addObserver(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// While detached, no refresh notifications arrive; attaching again registers the page once
		// more.
		OrderRefreshObservable.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mOrderPage.setPageInfo(null);
		requestForOrderList(mOrderPage.getName(), "1", mSearchText, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 没有分页信息时从第一页开始，否则请求下一页
		if (mOrderPage.getPageInfo() == null) {
			requestForOrderList(mOrderPage.getName(), "1", mSearchText, false);
		} else {
			// Example: if page info says the current page is 2, this requests "3".
			requestForOrderList(mOrderPage.getName(), String.valueOf(mOrderPage.getPageInfo().getCurrentPage() + 1), mSearchText, false);
		}
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	private void initViewPage() {
		// Passing this as the root attaches the layout inside the page, which lets inject find
		// order_viewpager in it.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.order_list_page, this);
		ViewUtils.inject(this, view);

		String[] titleTab = getResources().getStringArray(R.array.order_title);
		// Each tab gets its own adapter, and this page is the refresh listener for all of them; it
		// acts on mOrderPage, not on the view that fired.
		for (int i = 0; i < titleTab.length; i++) {
			PullToRefreshWithNoDataView pullToRefreshListView = new PullToRefreshWithNoDataView(getContext());
			OrderListAdapter orderListAdapter = new OrderListAdapter(getContext());

			pullToRefreshListView.setAdapter(orderListAdapter);
			pullToRefreshListView.setOnRefreshListener(this);

			mViewPageList.add(pullToRefreshListView);
		}

		mViewPager.setAdapter(new OrderViewPageAdapter(mViewPageList));
		mViewPager.setOnPageChangeListener(this);
	}

	public OrderListAdapter getRequestPageAdapter(String orderStatus) {
		// The list view returns a HeaderViewListAdapter wrapping the OrderListAdapter set in
		// initViewPage, so the casts unwrap it.
		ListView listView = mViewPageList.get(OrderPage.getIndexByName(orderStatus)).getListView();
		HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) listView.getAdapter();
		OrderListAdapter orderListAdapter = (OrderListAdapter) listAdapter.getWrappedAdapter();
		return orderListAdapter;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int page, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int page) {
		// Tabs load lazily: the first visit finds an empty adapter and fetches page "1" for that
		// tab.
		mOrderPage = OrderPage.getPage(page);

		// 如果当前Adapter 是空，则自动请求
		if (mViewPageList.get(page).getListView().getAdapter().isEmpty()) {
			requestForOrderList(mOrderPage.getName(), "1", mSearchText, true);
		}

		if (mPageScrollChangeListener != null) {
			mPageScrollChangeListener.onPageChange(page);
			mViewPager.setCurrentItem(page);
		}
	}

	public void switchPage(int index) {
		mViewPager.setCurrentItem(index);
	}

	public void handleTitleClick(int pageIndex) {
		// 只需要设置type,Pager会自动监听
		mOrderPage = OrderPage.getPage(pageIndex);
		mViewPager.setCurrentItem(pageIndex);
	}

	public OrderPage getOrderPage() {
		return mOrderPage;
	}

	/**
	 * 请求订单列表数据
	 * 
	 * @param status
	 */
	public void requestForOrderList(final String status, final String page, String searchId, boolean needShowProgressDialog) {

		// 当请求第一页的时候，则页数重置
		if ("1".equals(page)) {
			mOrderPage.setPageInfo(null);
		}
		// 如果是最后1页
		if (mOrderPage.getPageInfo() != null && mOrderPage.getPageInfo().isLastPage()) {
			// At the last page no request is sent, but the refresh spinner must still be stopped,
			// hence the enable message.
			CommDialog.showMessage(getContext().getResources().getString(R.string.loading_all));
			enablePullToRefreshBothMode(status);
			return;
		}

		Map<String, String> params = getRequestParams(status, page, searchId);

		// status is captured so the response updates the tab it was requested for, even if the
		// user has switched tabs in the meantime.
		RequestFactory.getRequest(getContext()).startRequest(BliUrlConstant.getOrderListUrl(), params, new BaseRequestResultListener(getContext(), OrderEntity.class, needShowProgressDialog) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				OrderEntity orderEntity = (OrderEntity) requestResult;
				updateItemAfterRequest(status, orderEntity);
				return false;
			}

			@Override
			public boolean onRequestError(int errorCode, String des) {
				DebugLog.w(TAG, "onRequestError, errorCode = " + errorCode + ", des = " + des);
				// On failure the list is still released from its refreshing state, so the user can
				// pull again.
				enablePullToRefreshBothMode(status);
				return super.onRequestError(errorCode, des);
			}
		});
	}

	/**
	 * Example: "12345" matches [0-9]* as a whole and goes out as OrderNo, "shoes" goes out as
	 * Keyword, and "" adds neither. Page size is fixed at 20.
	 */
	public Map<String, String> getRequestParams(String status, String page, String searchId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Status", status);
		params.put("page", page);
		params.put("pageSize", "20");
		if (!searchId.equals("")) {
			Pattern p = Pattern.compile("[0-9]*");
			Matcher m = p.matcher(searchId);
			if (m.matches()) {
				params.put("OrderNo", searchId);
			} else {
				params.put("Keyword", searchId);
			}
		}
		return params;
	}

	/**
	 * A null entity or null data shows the empty tip and leaves page info unchanged. Otherwise a
	 * tab with no page info is on its first page: its old rows are cleared and page info is built
	 * from the response's total and page size. A later page only advances the stored page info,
	 * and its rows are appended.
	 */
	public void updateItemAfterRequest(String status, OrderEntity orderEntity) {

		TextView noDataView = mViewPageList.get(OrderPage.getIndexByName(status)).getNoDataView();
		OrderListAdapter orderListAdapter = getRequestPageAdapter(status);

		if (orderEntity == null || orderEntity.getData() == null) {
			CommDialog.showMessage(R.string.order_empty_result_tips);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			orderListAdapter = getRequestPageAdapter(status);

			BasePageInfo pageInfo = OrderPage.getPageInfoByName(status);

			if (pageInfo == null) {
				orderListAdapter.clearListData();
				try {
					// If total or page size cannot be parsed, the catch falls back to a default
					// BasePageInfo so paging can still go on.
					pageInfo = new BasePageInfo(Integer.valueOf(orderEntity.getExtra().getTotal()), Integer.valueOf(orderEntity.getExtra().getPageSize()));
				} catch (Exception e) {
					DebugLog.w(TAG, "", e);
					pageInfo = new BasePageInfo();
				}
				// Stored under the response's status, not on mOrderPage, because the selected tab
				// may differ from the one that made the request.
				OrderPage.getPage(OrderPage.getIndexByName(status)).setPageInfo(pageInfo);
			} else {
				pageInfo.nextPage();
			}

			orderListAdapter.appendData(orderEntity.getData());
		}

		enablePullToRefreshBothMode(status);
		
		// This check decides the final visibility. A failed page on a tab that already has rows
		// hides the no-data view again.
		if (orderListAdapter.isEmpty()) {
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
		}
	}

	
	/**
	 * 发送消息恢复为可以上拉，下拉
	 * @param status
	 */
	private void enablePullToRefreshBothMode(String status){
		// Posting a message runs onRefreshComplete later from the handler's queue instead of
		// inside the request callback.
		Message message = mHandler.obtainMessage();
		message.what =  MSG_ENABLE_PULLTOREFESH_BOTH_MODE;
		message.obj = status;
		mHandler.sendMessage(message);
	}

	/**
	 * A Handler created without a looper binds to the looper of the thread that builds this view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_ENABLE_PULLTOREFESH_BOTH_MODE:
				String status = (String) msg.obj;
				// Looked up by status, so the list that made the request stops refreshing, not
				// necessarily the visible one.
				PullToRefreshListView listView = mViewPageList.get(OrderPage.getIndexByName(status)).getPullRefreshView();
				listView.onRefreshComplete();// 这个命令一定得放在主线程的消息队列里面执行
				listView.setMode(PullToRefreshBase.Mode.BOTH);// 默认可以下拉
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Every tab is emptied, but only the current tab reloads here; the others reload when
	 * selected, because their adapters are empty.
	 */
	public void refresh() {
		clearAllData();

		requestForOrderList(mOrderPage.getName(), "1", mSearchText, false);
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// Any change notification triggers a full refresh; the arguments are ignored.
		refresh();
	}

	@Override
	public void onSearch(String searchText) {
		mSearchText = searchText;
		// All tabs are cleared so that each one fetches again with the new filter when it is next
		// shown.
		clearAllData();
		requestForOrderList(mOrderPage.getName(), "1", mSearchText, true);
	}

	@Override
	public void onCancel() {
		mSearchText = "";
		// Page "1" resets page info, and the first response clears the current tab's rows. Other
		// tabs keep the rows they loaded while the search was active.
		requestForOrderList(mOrderPage.getName(), "1", mSearchText, true);
	}

	public void clearAllData() {
		for (PullToRefreshWithNoDataView pullToRefreshWithNoDataView : mViewPageList) {
			HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) pullToRefreshWithNoDataView.getListView().getAdapter();
			OrderListAdapter adapter = (OrderListAdapter) listAdapter.getWrappedAdapter();
			adapter.clearListData();
		} 

		// Resets the stored page info so that the next request for any tab counts as a first page.
		OrderPage.clearPageInfo();
	}
}
