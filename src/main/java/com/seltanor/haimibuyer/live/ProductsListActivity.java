/*
 * Shows the products of one live broadcast in swipeable tabs, one pull-to-refresh list per tab,
 * and opens the publish/edit screen to add or change a product. Each tab name keys a set of
 * parallel maps (adapter, backing list, page info, loaded flag, requesting flag), and each list
 * view is tagged with that name so callbacks can find its data. Selecting a tab loads it once,
 * pulling down clears its page info and reloads from the first page, and pulling up asks for the
 * next page. reset marks all tabs unloaded after an edit returns or the broadcast status changes,
 * and reloads only the current tab. Request callbacks compare page-info identity to drop pages
 * made stale by a reset.
 */
package com.seltanor.haimibuyer.live;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BasePageInfo;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.base.view.HScrollActionBar;
import com.seltanor.haimibuyer.base.view.PullToRefreshWithNoDataView;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshBase;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshListView;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.live.adapter.ProductListAdapter;
import com.seltanor.haimibuyer.live.adapter.ProductPagerAdapter;
import com.seltanor.haimibuyer.live.entity.GoodsListEntity;
import com.seltanor.haimibuyer.live.entity.GoodsListItem;
import com.seltanor.haimibuyer.live.entity.LiveListItem;
import com.seltanor.haimibuyer.live.view.TimerTitleBar;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.products_list_activity)
public class ProductsListActivity extends BaseActivity implements ViewPager.OnPageChangeListener,HScrollActionBar.ItemClickListener {

	private static final String TAG = ProductsListActivity.class.getSimpleName();
	@ViewInject(R.id.productsListTitile)
	private TimerTitleBar mTimerTitle;
	@ViewInject(R.id.topScrollActionBar)
	private HScrollActionBar mTopScrollActionBar;
	@ViewInject(R.id.viewPager)
	private ViewPager mViewPager;
	@ViewInject(R.id.noDataTip)
	private TextView mNoDataTip;
	/**
	 * Read from the "live_item" extra; when it is missing the activity finishes before any tab is
	 * built, so the rest of the code reads it without null checks.
	 */
	private LiveListItem mLiveItem;
	/**
	 * Replaced only by a non-empty status passed to reset; decides whether the add icon is shown.
	 */
	private String mCurrentLiveStauts;
	private ArrayList<String> mTabs;
	/**
	 * The maps below are keyed by tab name from R.array.productsListTabs and filled together in
	 * initTabView.
	 */
	private Map<String, ProductListAdapter> mAdaptersMap;
	/**
	 * True once a response for the tab has been applied; a tab still false is requested when it is
	 * selected.
	 */
	private Map<String, Boolean> mInitFlagsMap;
	/**
	 * True while a request for the tab is in flight, so request returns early instead of stacking
	 * calls; cleared by enablePullToRefreshBothMode when the request ends.
	 */
	private Map<String, Boolean> mRequestingFlagsMap;
	private Map<String, List<GoodsListItem>> mProductDataMap;
	/**
	 * A null entry means "start from page one": request sends no paging parameters, and the next
	 * successful response clears the list and stores fresh page info.
	 */
	private Map<String, BasePageInfo> mPageInfosMap;
	/**
	 * Kept in tab order, so a position from the pager or the tab bar points to the same tab as in
	 * mTabs.
	 */
	private List<PullToRefreshWithNoDataView> mListViews;
	private ProductPagerAdapter mProductPageAdapter;
	private int mCurrentTabIndex;
	private static final int MSG_ENABLE_PULLTOREFRESH_BOTH_MODE = 100;
	/**
	 * Created on the thread that builds the activity, so finishing a refresh always goes through
	 * that thread's looper, even when requested from a network callback.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ENABLE_PULLTOREFRESH_BOTH_MODE:
				String tab = (String) msg.obj;
				PullToRefreshListView listView = getListViewByTab(tab);
				if (listView != null) {
					// Stops the refresh indicator, then re-enables both pull directions that a
					// pull had narrowed to one.
					listView.onRefreshComplete();
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		parseIntent();
		// parseIntent has already shown a message and called finish; building tabs here would
		// dereference the missing broadcast.
		if (null == mLiveItem) {
			return;
		}
		initTabView();
		
		// 默认显示最后一个tab
		onPageSelected(mTabs.size()-1);
		mViewPager.setCurrentItem(mTabs.size()-1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is used both for adding a product and for editing one; the list reloads
		// only when the editor returns the flag set to true.
		if (0 == requestCode && null != data) {
			boolean needReloadList = data.getBooleanExtra("product_add_or_update_status", false);
			if (!needReloadList) {
				return;
			}

			// Passing the current status keeps it unchanged and only clears the loaded data.
			reset(mCurrentLiveStauts);
		}
	}

	private void parseIntent() {
		mLiveItem = (LiveListItem) getIntent().getSerializableExtra("live_item");
		if (null == mLiveItem) {
			DebugLog.w(TAG, "parseIntent null == liveItem");
			CommDialog.showMessage(R.string.product_list_intent_invalidate);
			finish();
		} else {
			mCurrentLiveStauts = mLiveItem.getCastStatus();
			setTitleBar();
		}
	}

	private void setTitleBar() {
		mTimerTitle.enableLeftIcon();
		// 只有正在直播或即将开始的直播才能添加商品
		setTitlebarRightIcon();

		// The right icon opens the editor to add a product; its result comes back through
		// onActivityResult with request code 0.
		mTimerTitle.setOnTitleIconClickListener(new CommonTitle.OnTitleIconClickListener() {
			@Override
			public void onRightIconClick(View v) {
				Intent intent = new Intent(ProductsListActivity.this, PublishEditProductActivity.class);
				// 需要携带当前直播间的信息
				intent.putExtra("live_item", mLiveItem);
				startActivityForResult(intent, 0);
			}

			@Override
			public void onLeftIconClick(View v) {
				finish();
			}
		});
		mTimerTitle.setOnTimeOverListener(new TimerTitleBar.OnTimeOverListener(){
			@Override
			public void onTimeOver(final String stauts) {
				// The timer calls from its own thread; the lists and the title change on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						reset(stauts);
					}
				});
			}
		});
		mTimerTitle.update(mLiveItem);
	}

	/**
	 * Any status other than CASTING or WAITING, including null, hides the add icon.
	 */
	private void setTitlebarRightIcon() {
		if (("CASTING".equals(mCurrentLiveStauts))
				|| ("WAITING".equals(mCurrentLiveStauts))) {
			mTimerTitle.enableRightIcon();
		} else {
			mTimerTitle.disableRightIcon();
		}
	}

	private void initTabView() {
		String[] tabs = getResources().getStringArray(R.array.productsListTabs);		
		mTabs = new ArrayList<String>();
		initBaseDataContainer();
		for (String tab : tabs) {
			mTabs.add(tab);
			PullToRefreshWithNoDataView pullToRefreshWithNoDataView = new PullToRefreshWithNoDataView(this);
			PullToRefreshListView listView = pullToRefreshWithNoDataView.getPullRefreshView();
			// 用tab标记view
			listView.setTag(tab);
			initPullToRefreshView(listView);
			ProductListAdapter adapter = new ProductListAdapter(this);
			// The same list object goes to the adapter and to mProductDataMap, so clear and addAll
			// in request change exactly what the adapter shows.
			List<GoodsListItem> prodctDataList = new ArrayList<GoodsListItem>();
			adapter.setProductList(prodctDataList);
			listView.setAdapter(adapter);
			mAdaptersMap.put(tab, adapter);
			mProductDataMap.put(tab, prodctDataList);
			mListViews.add(pullToRefreshWithNoDataView);
			// request unboxes these flags, so every tab needs an entry; false makes the first
			// selection of each tab load it.
			mInitFlagsMap.put(tab, false);
			mRequestingFlagsMap.put(tab, false);
		}
		// 顶部tab栏
		mTopScrollActionBar.setMaginTopAndBottom(UIUtil.dip2px(this, 8), UIUtil.dip2px(this, 4));
		mTopScrollActionBar.setColorSizeAndPadding(Color.parseColor("#999999"), 
				Color.parseColor("#ff5657"), 16.0f, UIUtil.dip2px(this, 16));
		mTopScrollActionBar.setBottomLine(true, UIUtil.dip2px(this, 50),
				UIUtil.dip2px(this, 2.0f), Color.parseColor("#ff5657"));
		mTopScrollActionBar.setDatas(mTabs);
		mTopScrollActionBar.setItemClickListener(this);
		// Pager pages are the wrapper views, in the same order as mTabs.
		mProductPageAdapter = new ProductPagerAdapter(mListViews);
		mViewPager.setAdapter(mProductPageAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	private void initPullToRefreshView(PullToRefreshListView listView) {
		setPullToRefreshScrollView(listView);
		listView.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#00000000")));
		listView.getRefreshableView().setSelector(new ColorDrawable(Color.parseColor("#00000000")));
		
		listView.getHeaderLayout().getHeadTextView()
				.setTextColor(getResources().getColor(R.color.black));
		listView.getHeaderLayout().getSubHeadTextView()
				.setTextColor(getResources().getColor(R.color.black));
		listView.getFooterLayout().getHeadTextView()
				.setTextColor(getResources().getColor(R.color.black));
		// The two callbacks let a pull-down restart paging while a pull-up continues from the
		// stored page info.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String tab = (String) refreshView.getTag();
				if (!TextUtils.isEmpty(tab)) {
					// Limits pulling to this direction until the request ends, when
					// enablePullToRefreshBothMode restores both.
					enablePullToRefreshStartMode(tab);
					// 清空分页信息，从第一页重新加载
					mPageInfosMap.put(tab, null);
					request(tab);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String tab = (String) refreshView.getTag();
				if (!TextUtils.isEmpty(tab)) {
					// Page info is kept, so request asks for the page after the last loaded one.
					enablePullToRefreshEndMode(tab);
					request(tab);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows whose view tag is a GoodsListItem open the editor, passing the
				// broadcast and that product; the result returns through onActivityResult with
				// request code 0.
				Object tag = view.getTag();
				if(null!=tag){
					if(tag instanceof GoodsListItem){
						GoodsListItem productItem = (GoodsListItem) tag;
						Intent intent = new Intent(ProductsListActivity.this,PublishEditProductActivity.class);
						intent.putExtra("live_item", mLiveItem);
						intent.putExtra("edit_published_product", productItem);
						startActivityForResult(intent, 0);
					}
				}
			}
		});
	}

	private void initBaseDataContainer() {
		mListViews = new ArrayList<PullToRefreshWithNoDataView>();
		mAdaptersMap = new HashMap<String, ProductListAdapter>();
		mProductDataMap = new HashMap<String, List<GoodsListItem>>();
		mPageInfosMap = new HashMap<String, BasePageInfo>();
		mInitFlagsMap = new HashMap<String, Boolean>();
		mRequestingFlagsMap  = new HashMap<String, Boolean>();
	}

	@Override
	public String getPageName() {
		return TAG;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 1、横向tab标签点击; 2、左右滑动viewpager时候; 3、viewPager之间互相切换
	 */
	@Override
	public void onPageSelected(int position) {
		// Ignores positions that have no page and any call made before initTabView has built the
		// views.
		if ((null != mListViews) && (position < mListViews.size())) {
			// 1、将当前的位置放置到成员变量中
			mCurrentTabIndex = position;
			// 2、根据当前选择的位置去获取对应的listView
			PullToRefreshListView listView = mListViews.get(position).getPullRefreshView();
			// 3、获取listView的TAG，tab标签
			String tab = (String) listView.getTag();
			// 4、更新tab标签栏目
			updateTab(position);
			// 5、请求
			updateSelectedPage(tab);
		} else {
			DebugLog.w(TAG, "onPageSelected mListViews is null");
		}
	}

	// 更新点击或者滑动的tab标签栏
	private void updateTab(int tabPosition) {
		mTopScrollActionBar.setSelectedIndex(tabPosition);
	}

	// 请求或者更新数据
	private void updateSelectedPage(String tab) {
		if (null == tab) {
			DebugLog.w(TAG, "updateSelectedPage tab is null");
			return;
		}
		// A tab already loaded is not requested again on selection; it keeps its rows until pulled
		// or reset.
		boolean initFlag = mInitFlagsMap.get(tab);
		if (initFlag) {
			BasePageInfo pageInfo = mPageInfosMap.get(tab);
		} else {
			request(tab);
		}
	}

	private void request(final String tab) {
		// Only one request per tab at a time; a pull made while one is in flight sends nothing.
		boolean requestFlag = mRequestingFlagsMap.get(tab);
		if (requestFlag) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// Status comes from R.array.productsListTabStatus at the tab's index in mTabs, so both
		// arrays must list tabs in the same order.
		String status = getTabStatus(tab);
		params.put("Status", status);
		params.put("CastID", mLiveItem.getCastID());

		BasePageInfo pageInfo = mPageInfosMap.get(tab);
		if (null != pageInfo) {
			int nextPage = pageInfo.nextPage();
			// -1 表示没有更多数据
			if (-1 == nextPage) {
				// No more pages: shows a message and releases the flag and pull modes without a
				// network call.
				CommDialog.showMessage(R.string.loading_all);
				enablePullToRefreshBothMode(tab);
				return;
			}
			params.put("page", String.valueOf(nextPage));
			params.put("pageSize", String.valueOf(pageInfo.getSizePerPage()));
		}
		
		// Remembers which page-info object this request was built from; reset and pull-down
		// replace the map entry with null, which the success callback detects by identity.
		final BasePageInfo sentPageInfo = pageInfo;
		mRequestingFlagsMap.put(tab, true);
		RequestFactory.getRequest(this).startRequest(BliUrlConstant.getProductListUrl(), params,
				new BaseRequestResultListener(this, GoodsListEntity.class) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						// Must run before the stale check, because the reload below calls request,
						// which would return early on a flag still set.
						enablePullToRefreshBothMode(tab);
						// Example: page 2 of a tab is loading, then reset puts null for it; when
						// page 2 arrives, the captured object no longer matches null, so it is
						// dropped and, for the current tab, a first-page request is sent.
						if (sentPageInfo != mPageInfosMap.get(tab)) {
							// The tab was reset while this page was loading; drop it and reload the current tab.
							if (tab.equals(mTabs.get(mCurrentTabIndex))) {
								request(tab);
							}
							return false;
						}
						if ((null != requestResult) && (requestResult instanceof GoodsListEntity)) {
							GoodsListEntity entity = (GoodsListEntity) requestResult;
							// 请求下一页时候，数据不重新清空；刷新或者首次请求才清空
							if(null==mPageInfosMap.get(tab)){
								mProductDataMap.get(tab).clear();
							}
							// 存进去pagerInfo
							setPageInfo(tab, entity);
							mInitFlagsMap.put(tab, true);

							List<GoodsListItem> items = entity.getData();
							if (null != items) {
								// 列表没有数据并且没有新商品时才显示无数据页面
								if (0 == items.size()&&mProductDataMap.get(tab).isEmpty()) {
									getPullToRefreshWithNoDataView(tab).showOrhideNodataView(View.VISIBLE);
								}else{
									getPullToRefreshWithNoDataView(tab).showOrhideNodataView(View.GONE);
								}
								// The adapter shares this list, so appending and notifying is
								// enough to show the new rows.
								mProductDataMap.get(tab).addAll(items);
								mAdaptersMap.get(tab).notifyDataSetChanged();
								return false;
							}
						}
						// Reached when the result is not a GoodsListEntity or carries null data;
						// the no-data view appears only if nothing is listed yet.
						if(mProductDataMap.get(tab).isEmpty()){
							getPullToRefreshWithNoDataView(tab).showOrhideNodataView(View.VISIBLE);
						}
						return false;
					}

					@Override
					public boolean onRequestError(int errorCode, String des) {
						enablePullToRefreshBothMode(tab);
						// The flag and pull modes are released before the base listener handles
						// the error.
						return super.onRequestError(errorCode, des);
					}
				});
	}

	// 设置分页信息
	private void setPageInfo(String tab, GoodsListEntity entity) {
		if ((TextUtils.isEmpty(tab)) || (null == entity)) {
			DebugLog.w(TAG, "setPageInfo : tab is null or entity is null");
			return;
		}
		BasePageInfo pageInfo = mPageInfosMap.get(tab);
		// Only the first response after a reset or pull-down creates page info, from the
		// response's total and page size; later pages keep the same object, which keeps the
		// identity check in request matching, and a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		if (null == pageInfo) {
			BasePageInfo newPageInfo = new BasePageInfo();
			newPageInfo.setTotalRecord(Integer.parseInt(entity.getExtra().getTotal()));
			newPageInfo.setSizePerPage(Integer.parseInt(entity.getExtra().getPageSize()));
			mPageInfosMap.put(tab, newPageInfo);
		}
	}

	private String getTabStatus(String tab) {
		String[] tabStatus = getResources().getStringArray(R.array.productsListTabStatus);
		return tabStatus[mTabs.indexOf(tab)];
	}

	private PullToRefreshListView getListViewByTab(String tab) {
		PullToRefreshWithNoDataView view = getPullToRefreshWithNoDataView(tab);
		return view!=null?view.getPullRefreshView():null;
	}

	/**
	 * Linear search by view tag; returns null for a name with no page.
	 */
	private PullToRefreshWithNoDataView getPullToRefreshWithNoDataView(String tab){
		for (PullToRefreshWithNoDataView view : mListViews) {
			if (tab.equals(view.getPullRefreshView().getTag())) {
				return view;
			}
		} 
		return null;
	}

	private void setPullToRefreshScrollView(PullToRefreshListView listView) {
		if (null != listView) {
			listView.setScrollingWhileRefreshingEnabled(true);
		}
	}

	/**
	 * Called whenever a request ends (success, error, or no more pages): the flag is cleared at
	 * once, while the mode change is posted through mHandler.
	 */
	private void enablePullToRefreshBothMode(String tab){
		mRequestingFlagsMap.put(tab, false);
		Message msg = mHandler.obtainMessage(MSG_ENABLE_PULLTOREFRESH_BOTH_MODE);
		msg.obj = tab;
		msg.sendToTarget();		
	}
	
	private void enablePullToRefreshEndMode(String tab) {
		PullToRefreshListView listView = getListViewByTab(tab);
		if (null != listView) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
	}
	private void enablePullToRefreshStartMode(String tab) {
		PullToRefreshListView listView = getListViewByTab(tab);
		if (null != listView) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	
	/**
	 * Selecting the pager item fires onPageSelected when the page changes, which loads the tab if
	 * needed.
	 */
	@Override
	public void onItemClick(int position, ViewGroup groupView, View view) {
		mTopScrollActionBar.setSelectedIndex(position);
		mViewPager.setCurrentItem(position);
	}

	
	// 添加、编辑商品或直播状态变化后要重置的数据
	public void reset(String stauts) {
		// An empty or null status keeps the current one.
		if(!TextUtils.isEmpty(stauts)){
			mCurrentLiveStauts=stauts;
		}
		String[] tabs = getResources().getStringArray(R.array.productsListTabs);
		// Every tab is marked unloaded and restarts from page one, but only the current tab
		// reloads now; the others reload when selected. If the current tab has a next-page request
		// in flight, it reloads when that request ends.
		for (String tab : tabs) {
			mInitFlagsMap.put(tab, false);
			mPageInfosMap.put(tab, null);
		}	
		// The status may have changed, so the add icon is re-evaluated.
		setTitlebarRightIcon();
		// The current tab's loaded flag is now false, so re-selecting it sends a first-page
		// request unless one is still in flight.
		onPageSelected(mCurrentTabIndex);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the timer title bar when the activity is destroyed and drops the reference.
		if(null!=mTimerTitle){
			mTimerTitle.recycle();
			mTimerTitle = null;
		}
	}
}
