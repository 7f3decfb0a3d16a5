/*
 * Shows the goods of one live cast in four swipeable tabs, each a pull-to-refresh list, and lets
 * the seller list, delist or edit each item. Each request is sent as a Msg through
 * ToolBox.submitNewTaskToCoreProcessor and ends up in OnMsg, which calls the matching control and
 * posts the result to updateHandler. handleHandlerMsg then updates the shared datas list, the
 * paging fields and the list mode on the handler's thread. All four list adapters read the same
 * datas field, and selectIndex chooses both the list being updated and the status filter sent with
 * the next request. A second handler ticks once a second to keep a countdown subtitle in the top
 * bar.
 */
package com.daldalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.common.MyViewPager;
import com.daldalia.common.RoundedImageView;
import com.daldalia.control.GoodsListControl;
import com.daldalia.control.ListingControl;
import com.daldalia.entity.GoodsListEntity;
import com.daldalia.entity.GoodsListItem;
import com.daldalia.util.CoreMsgUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvarex.activity.BaseContentActivity;
import com.lanvarex.comm.AppGloby;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.component.HScrollActionBar;
import com.lanvarex.component.HScrollActionBar.ItemClickListener;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.image.ImageUtil;
import com.lanvarex.loadimage.ImageCache.ImageCacheParams;
import com.lanvarex.loadimage.ImageFetcher;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.DateUtil;
import com.lanvarex.tool.DensityUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListActivity extends BaseContentActivity implements
		OnClickListener, IMsgCallBack {
	private static final String IMAGE_CACHE_DIR = "thumbs";
	private ImageCacheParams cacheParams;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	private LayoutInflater inflater = null;
	private HScrollActionBar hscrollbar = null;
	private MyViewPager viewpager = null;
	/**
	 * One list view per tab, in the same order as tabs; selectIndex and the pager position index
	 * into it.
	 */
	private ArrayList<PullToRefreshListView> arrayLists = new ArrayList<PullToRefreshListView>();
	/**
	 * Adapters in the same order as arrayLists, so adapters.get(i) belongs to arrayLists.get(i).
	 */
	ArrayList<MyListAdapter> adapters = new ArrayList<MyListAdapter>();

	private int currentIndex = 0;
	private ArrayList<String> tabs = null;
	private Context mainActivity = null;
	/**
	 * Starts at 3, the fourth tab, which OnMsg maps to the "All" status; setLisinter moves the
	 * pager to this page.
	 */
	private int selectIndex = 3;
	/** 获取的数据 */
	private GoodsListEntity entity = null;
	/**
	 * Shared by every MyListAdapter. A fresh load replaces the reference and a load-more appends
	 * to it; the adapters read the field on each call, so both cases show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<GoodsListItem> datas = new ArrayList<GoodsListItem>();
	private String CastID;// 直播ID
	// 直播状态
	String status;// WAITING/CASTING/ENDED;
	String title;// 直播标题
	String brand;
	String start;
	String end;
	String startStamp;
	String endStamp;
	String ziTitle;// 代表副标题
	TextView no_data_tv;// 没有数据时显示

	/**
	 * Receives the results that OnMsg posts, so list and dialog updates run on the thread that
	 * created the activity.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleHandlerMsg(msg);
		}
	};

	/**
	 * msg.what carries the result flag and msg.arg1 the request kind: 1 goods list, 2 listing, 3
	 * delist. 1001 only stops the refresh animation; any what other than -1, 1 or 1001 is read as
	 * a failed BaseHaitaoEntity.
	 */
	public void handleHandlerMsg(Message msg) {
		switch (msg.what) {
		case -1: {
			CommDialog.ShowMessage(this, msg.obj.toString());
			arrayLists.get(selectIndex).onRefreshComplete();
			break;
		}
		case 1: {
			if (msg.arg1 == 1) {
				entity = (GoodsListEntity) msg.obj;
				// Total and page size come from the response extra; together they set how many
				// pages pull-up may still fetch.
				totalNum = Integer.parseInt(entity.getExtra().getTotal());
				pageSize = Integer.parseInt(entity.getExtra().getPageSize());
				if (entity != null && entity.getData() != null
						&& entity.getData().size() != 0) {
					isNoData(false);
				} else {
					isNoData(true);
				}
				// Rounds up to whole pages: total 45 with page size 20 gives 45 % 20 = 5, so
				// pageNum = 2 + 1 = 3; total 40 gives exactly 2.
				if (totalNum % pageSize != 0) {
					pageNum = totalNum / pageSize + 1;
				} else {
					pageNum = totalNum / pageSize;
				}
				// True only after a pull-up, so the new page is appended; any other load replaces
				// the whole list with page 1.
				if (isPullToRefresh) {
					datas.addAll(entity.getData());
					adapters.get(selectIndex).notifyDataSetChanged();
				} else {
					if (datas != null) {
						datas.clear();
					}
					datas = entity.getData();
					adapters.get(selectIndex).notifyDataSetChanged();
				}
				// Read by onPullEventListener to show how long ago the list was loaded.
				lastRefreshTime = System.currentTimeMillis();
				// Once the loaded page is the last one, only pull-down stays enabled; otherwise
				// pulling up can fetch the next page.
				if (pageIndex >= pageNum) {
					arrayLists.get(selectIndex).setMode(Mode.PULL_FROM_START);
				} else {
					arrayLists.get(selectIndex).setMode(Mode.BOTH);
				}
				arrayLists.get(selectIndex).onRefreshComplete();
			} else if (msg.arg1 == 2) {
				BaseHaitaoEntity obj = (BaseHaitaoEntity) msg.obj;
				pageIndex = 1;
				isPullToRefresh = false;
				ToolBox.submitNewTaskToCoreProcessor(
						GoodsListActivity.this,
						new Msg(CoreMsgUtil.GOODSLIST,
								GoodsListActivity.this), true);
			} else if (msg.arg1 == 3) {
				BaseHaitaoEntity obj = (BaseHaitaoEntity) msg.obj;
				pageIndex = 1;
				isPullToRefresh = false;
				ToolBox.submitNewTaskToCoreProcessor(
						GoodsListActivity.this,
						new Msg(CoreMsgUtil.GOODSLIST,
								GoodsListActivity.this), true);
			}
			break;
		}
		// Posted by onPullUpToRefresh when there are no more pages, so the current list leaves its
		// refreshing state.
		case 1001: {
			arrayLists.get(selectIndex).onRefreshComplete();
			break;
		}
		default: {
			// Flag -100 ends the session and returns to the login screen with CLEAR_TOP; any other
			// failure just shows the server message.
			BaseHaitaoEntity result = (BaseHaitaoEntity) msg.obj;
			arrayLists.get(selectIndex).onRefreshComplete();
			if (result.flag == -100) {
				ToolBox.clearSession(this);
				CommDialog.ShowMessage(this, result.msg);
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else
				CommDialog.ShowMessage(this, result.msg);
			break;
		}
		}
	}

	/**
	 * -1 means no load has finished yet, in which case the pull header's label is left blank.
	 */
	private long lastRefreshTime = -1;

	private OnPullEventListener<ListView> onPullEventListener = new OnPullEventListener<ListView>() {

		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView,
				State state, Mode direction) {
			// The label is refreshed only while the header is in the pull state, so the relative
			// time is current each time the user pulls.
			if (state == State.PULL_TO_REFRESH) {
				if (lastRefreshTime != -1) {
					refreshView.getLoadingLayoutProxy() // 最后更新时间
							.setLastUpdatedLabel(
									getString(R.string.last_refresh_time)
											+ DateUtil
													.FromNowString(
															lastRefreshTime,
															mainActivity));
				} else {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
				}
			}
		}
	};

	private int pageNum = 0;// 总页数
	private int pageSize = 0;// 每页条数
	private boolean isPullToRefresh = false;
	/**
	 * Shared by all four lists; it acts on whichever list selectIndex points at.
	 */
	private OnRefreshListener2<ListView> onRefreshListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down always restarts at page 1 and replaces the data.
			pageIndex = 1;
			isPullToRefresh = false;
			ToolBox.submitNewTaskToCoreProcessor(
					GoodsListActivity.this,
					new Msg(CoreMsgUtil.GOODSLIST,
							GoodsListActivity.this), true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// pageIndex is raised before the request because OnMsg reads it when building the
			// query. With pageNum 3 and pageIndex 2, the request asks for page 3, and since that
			// is the last page pull-up is switched off at once.
			isPullToRefresh = true;
			if (pageIndex < pageNum) {
				pageIndex++;
				if (pageIndex == pageNum) {

					arrayLists.get(selectIndex).setMode(Mode.PULL_FROM_START);

				}
				ToolBox.submitNewTaskToCoreProcessor(
						GoodsListActivity.this,
						new Msg(CoreMsgUtil.GOODSLIST,
								GoodsListActivity.this), true);
			} else {
				// No more pages: show a notice and post 1001 so handleHandlerMsg ends the refresh
				// of the current list.
				CommDialog.ShowMessage(GoodsListActivity.this,
						getString(R.string.no_more_data));
				Message msgReturn = new Message();
				msgReturn.what = 1001;
				updateHandler.sendMessage(msgReturn);
			}
		}
	};
	private int pageIndex = 1;
	private int totalNum;// 总共有多少条数据

	/**
	 * Order matters: extras are read before initTitle uses the title, initTitle finds the views
	 * and builds the lists before setAdapter and setLisinter use them, and the first goods request
	 * is sent last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		mImageThumbSize = mainActivity.getResources().getDimensionPixelSize(
				R.dimen.size100dp);
		mImageFetcher = new ImageFetcher(mainActivity, mImageThumbSize);

		cacheParams = new ImageCacheParams(mainActivity, IMAGE_CACHE_DIR);

		// Set memory cache to 25% of app memory
		cacheParams.setMemCacheSizePercent(0.25f);

		mImageFetcher.addImageCache((Activity) mainActivity, cacheParams);

		inflater = this.getLayoutInflater();
		CastID = getIntent().getStringExtra("CastID");
		title = getIntent().getStringExtra("title");
		brand = getIntent().getStringExtra("brand");
		start = getIntent().getStringExtra("start");
		end = getIntent().getStringExtra("end");
		startStamp = getIntent().getStringExtra("startStamp");
		endStamp = getIntent().getStringExtra("endStamp");
		status = getIntent().getStringExtra("status");
		// The countdown starts only when a start stamp was passed in; livestatus then keeps
		// rescheduling itself.
		if (startStamp != null) {
			handler.sendEmptyMessage(0);
		}
		initTitle();
		setAdapter();
		setLisinter();
		isPullToRefresh = false;
		ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
				CoreMsgUtil.GOODSLIST, this), true);
	}

	/**
	 * Each message runs livestatus, which posts the next tick after 1000 ms while the cast is
	 * waiting or casting.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			livestatus();
		};
	};

	/** 直播状态 */
	private void livestatus() {
		// Current time in whole seconds, to compare with the start and end stamps.
		long tsLong = System.currentTimeMillis() / 1000;
		// 时间差的相关操作
		if (startStamp != null) {
			// 判断直播是否过期
			if ("WAITING".equals(status)) {
				// Seconds left until the start. At zero or below, the list is reloaded and no
				// further tick is scheduled.
				long dTime = Integer.parseInt(startStamp) - tsLong;
				if (dTime <= 0) {
					isPullToRefresh = false;
					ToolBox.submitNewTaskToCoreProcessor(GoodsListActivity.this, new Msg(
							CoreMsgUtil.GOODSLIST, GoodsListActivity.this), true);
					return;
				}
				// 秒
				int ss = 1;
				// 分
				int mi = ss * 60;
				// 时
				int hh = mi * 60;
				// 天
				int dd = hh * 24;

				// Splits the seconds into parts: dTime 93784 gives 1 day, 2 hours, 3 minutes and 4
				// seconds (86400 + 7200 + 180 + 4).
				long day = dTime / dd;
				long hour = (dTime - day * dd) / hh;
				long minute = (dTime - day * dd - hour * hh) / mi;
				long second = (dTime - day * dd - hour * hh - minute * mi) / ss;

				String timeString = "";
				// With a day or more left, only the whole days are shown, e.g. "距离直播 1天". The
				// method returns early, so the shared setSubtitle at the end is skipped.
				if (day > 0) {
					ziTitle = "距离直播 " + day + "天";
					top_view.setMoreIconEnable(true);
					top_view.setSubtitle(ziTitle);
					handler.sendMessageDelayed(new Message(), 1000);
					return;
				}
				// Pads each part to two digits: 1 hour, 2 minutes and 5 seconds become "01:02:05".
				// hour / 10 > 0 holds only for values of 10 or more.
				if (hour / 10 > 0) {
					timeString += hour + ":";
				} else {
					timeString += "0" + hour + ":";
				}
				if (minute / 10 > 0) {
					timeString += minute + ":";
				} else {
					timeString += "0" + minute + ":";
				}
				if (second / 10 > 0) {
					timeString += second;
				} else {
					timeString += "0" + second;
				}
				ziTitle = "距离直播 " + timeString;
				top_view.setMoreIconEnable(true);
				handler.sendMessageDelayed(new Message(), 1000);
			} else if ("CASTING".equals(status)) {
				// While casting, the countdown targets the end stamp and has no day part, so hours
				// can exceed 24: dTime 90061 shows "25:01:01".
				long dTime = Integer.parseInt(endStamp) - tsLong;
				if (dTime <= 0) {
					isPullToRefresh = false;
					ToolBox.submitNewTaskToCoreProcessor(GoodsListActivity.this, new Msg(
							CoreMsgUtil.GOODSLIST, GoodsListActivity.this), true);
					return;
				}
				// 秒
				int ss = 1;
				// 分
				int mi = ss * 60;
				// 时
				int hh = mi * 60;
				// 天
				int dd = hh * 24;

				long hour = dTime / hh;
				long minute = (dTime - hour * hh) / mi;
				long second = (dTime - hour * hh - minute * mi) / ss;

				String timeString = "";
				if (hour / 10 > 0) {
					timeString += hour + ":";
				} else {
					timeString += "0" + hour + ":";
				}
				if (minute / 10 > 0) {
					timeString += minute + ":";
				} else {
					timeString += "0" + minute + ":";
				}
				if (second / 10 > 0) {
					timeString += second;
				} else {
					timeString += "0" + second;
				}
				ziTitle = "直播仅剩 " + timeString;
				top_view.setMoreIconEnable(true);
				handler.sendMessageDelayed(new Message(), 1000);
			} else if ("ENDED".equals(status)) {
				// Ended casts schedule no further tick, so the countdown stops here and the more
				// icon is hidden.
				ziTitle = "直播已结束";
				top_view.setMoreIconEnable(false);// 隐藏发布新的商品功能
			}
			// Applies the subtitle built by the casting branch, the ended branch, or the waiting
			// branch when less than a day remains.
			top_view.setSubtitle(ziTitle);
		}
	}

	/**
	 * The more icon opens ReleaseGoodsActivity for this cast with request code 1001;
	 * onActivityResult reloads the list when that screen returns result code 1001.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_topbar_more:
			Intent intent = new Intent(mainActivity,
					ReleaseGoodsActivity.class);
			intent.putExtra("CastID", CastID);
			intent.putExtra("status", title);
			intent.putExtra("title", title);
			intent.putExtra("brand", brand);
			intent.putExtra("start", start);
			intent.putExtra("end", end);
			startActivityForResult(intent, 1001);
			break;

		default:
			break;
		}
	}

	/**
	 * Inflates the page layout into the base content area and then finds the tab bar, pager and
	 * empty label. These lookups must come before setData, which configures hscrollbar.
	 */
	private void initTitle() {
		View view = getLayoutInflater().inflate(R.layout.activity_goods_list,
				null);
		top_view.setVisibility(View.VISIBLE);
		top_view.setTitleTextview(title);
		top_view.setTopViewBackColor(getResources().getColor(R.color.haitao_red));
		top_view.setBackIconEnable(true);
		top_view.setTitleTextviewEnable(true);
		top_view.setSubtitle(ziTitle);
		ImageView view_topbar_more = (ImageView) findViewById(R.id.view_topbar_more);
		view_topbar_more.setOnClickListener(this);
		RemoveContentView();
		AddContentView(view);
		hscrollbar = (HScrollActionBar) view.findViewById(R.id.hscrollbar);
		viewpager = (MyViewPager) view.findViewById(R.id.viewpager);
		no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);// 当listview没有数据时显示的控件
		setData();
	}

	/**
	 * Switches between the empty-data label and the current tab's list, so the pull header is
	 * hidden while nothing is loaded.
	 */
	private void isNoData(boolean flag) {
		if (flag) {
			no_data_tv.setVisibility(View.VISIBLE);
			arrayLists.get(selectIndex).setVisibility(View.GONE);// 在没有数据的时候隐藏下拉刷新的控件
		} else {
			no_data_tv.setVisibility(View.GONE);
			arrayLists.get(selectIndex).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the four tabs and one list plus adapter per tab. Index i here is the same index that
	 * selectIndex and the status mapping in OnMsg use.
	 */
	private void setData() {
		tabs = new ArrayList<String>();
		tabs.add("待上架");
		tabs.add("已上架");
		tabs.add("已售罄");
		tabs.add("全部");
		hscrollbar.setMaginTopAndBottom(8, 12);
		hscrollbar.setColorSizeAndPadding(0xFF999999, 0xFFFF5657, 12,
				(int) DensityUtil.dip2px(this, 14));
		hscrollbar.setBottomLine(true, 80, 4, 0xFFFF5657);
		hscrollbar.setDatas(tabs);
		PullToRefreshListView listView;
		MyListAdapter adapter;
		for (int i = 0; i < tabs.size(); i++) {
			listView = (PullToRefreshListView) inflater.inflate(
					R.layout.layout_push_listview, null);
			adapter = new MyListAdapter();
			listView.setClickable(true);
			// Tapping a row starts OrderDetialActivity without extras.
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(GoodsListActivity.this,OrderDetialActivity.class);
					startActivity(intent);
				}
			});
			listView.setAdapter(adapter);
			listView.setOnPullEventListener(onPullEventListener);
			listView.setOnRefreshListener(onRefreshListener);
			adapters.add(adapter);
			arrayLists.add(listView);
		}
	}

	private void setAdapter() {
		viewpager.setAdapter(new MyViewPagerAdapter(arrayLists));
	}

	private void setLisinter() {
		// Tapping a tab moves the pager; the pager's listener then reloads that tab.
		hscrollbar.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(int curIndex, ViewGroup parent, View v) {
				hscrollbar.setSelectedIndex(curIndex);
				viewpager.setCurrentItem(curIndex);
			}
		});
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Shows the tab at selectIndex, which starts as the fourth tab.
		viewpager.setCurrentItem(selectIndex);
	}

	/**
	 * Pages are the prebuilt list views. instantiateItem adds the view and returns it as its own
	 * key, so isViewFromObject only needs to check identity.
	 */
	public static class MyViewPagerAdapter extends PagerAdapter {
		ArrayList<PullToRefreshListView> lists;

		public MyViewPagerAdapter(ArrayList<PullToRefreshListView> lists) {
			this.lists = lists;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (lists != null && position < lists.size())
				container.removeView(lists.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (lists != null && position < lists.size()) {
				// Index 0 puts the page first among the container's children. An out-of-range
				// position returns the first list without adding anything.
				container.addView(lists.get(position), 0);
				return lists.get(position);
			} else
				return lists.get(0);
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Redraws the new page from the shared datas, then makes it the current tab and
			// reloads page 1 with that tab's status filter.
			hscrollbar.setSelectedIndex(index);
			getData(index);
			currentIndex = index;
			selectIndex = index;
			pageIndex = 1;
			isPullToRefresh = false;
			ToolBox.submitNewTaskToCoreProcessor(
					GoodsListActivity.this,
					new Msg(CoreMsgUtil.GOODSLIST,
							GoodsListActivity.this), false);
		}

	}

	/**
	 * Each row is inflated anew on every call, without reusing convertView. getItem and getItemId
	 * are not used by this screen and return null and 0.
	 */
	private class MyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GoodsListItem goodsListItem = datas.get(position);
			View viewAll = (View) inflater.inflate(
					R.layout.item_release_goods, null);
			viewAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(GoodsListActivity.this,
							ReleaseGoodsActivity.class);
					// Passes the item's fields to the edit screen. The final price is cut to a
					// whole number: "129.90" becomes "129".
					intent.putExtra("pid", goodsListItem.getProductID());
					intent.putExtra("jieshao", goodsListItem.getSubject());
					intent.putExtra("baoyou", goodsListItem.getFreeShipping());
					intent.putExtra("baosui", goodsListItem.getFreeTax());
					intent.putExtra(
							"daoshoujia",
							(int) Double
									.parseDouble(goodsListItem.getFinalPrice())
									+ "");
					intent.putExtra("kuncun", goodsListItem.getStock());
					intent.putExtra("xiangou", goodsListItem.getLimitBuy());
					intent.putExtra("fengxian", goodsListItem.getSelloutRisk());
					intent.putExtra("shangjia", goodsListItem.getStock());
					intent.putExtra("leibie", goodsListItem.getCategory());

					intent.putExtra("status", goodsListItem.getStatus());

					intent.putExtra("title", title);
					intent.putExtra("brand", brand);
					intent.putExtra("start", start);
					intent.putExtra("end", end);
					intent.putExtra("CastID", CastID);

					intent.putExtra("pic", goodsListItem.getPictures());

					startActivityForResult(intent, 1001);

				}
			});
			Gallery goods_pic_grid = (Gallery) viewAll
					.findViewById(R.id.goods_pic_grid);
			alignGalleryToLeft(goods_pic_grid);
			TextView goods_status = (TextView) viewAll
					.findViewById(R.id.goods_status);
			TextView goods_bao_tv = (TextView) viewAll
					.findViewById(R.id.goods_bao_tv);
			TextView goods_title_tv = (TextView) viewAll
					.findViewById(R.id.goods_title_tv);
			TextView estimated_price_tv = (TextView) viewAll
					.findViewById(R.id.estimated_price_tv);
			TextView repertory_tv = (TextView) viewAll
					.findViewById(R.id.repertory_tv);
			Button off_the_shelf_bt = (Button) viewAll
					.findViewById(R.id.off_the_shelf_bt);
			// Pictures is a comma-separated list of URLs, so "a,b" yields two thumbnails. An empty
			// string leaves the array empty and the gallery shows nothing.
			String[] pics_url = {};
			if (!goodsListItem.getPictures().equals("")) {
				pics_url = goodsListItem.getPictures().split(",");
			}
			MyGridAdapter gridAdapter = new MyGridAdapter(pics_url);
			goods_pic_grid.setAdapter(gridAdapter);
			final String[] images = pics_url;
			// Tapping a thumbnail opens the popup with all of the item's images, starting at the
			// tapped one.
			goods_pic_grid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ArrayList<String> arrayList = new ArrayList<String>();
					for (int i = 0; i < images.length; i++) {
						arrayList.add(images[i]);
					}
					new MyImagePopWindow(mainActivity, null).initPopup(
							arrayList, position);
				}
			});
			off_the_shelf_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ON items are delisted and OFF items are listed. The result comes back with
					// arg1 3 or 2, and a success reloads the tab.
					if ("ON".equals(goodsListItem.getStatus())) {// 下架
						ToolBox.submitNewTaskToCoreProcessor(
								GoodsListActivity.this,
								new Msg(CoreMsgUtil.DELIST,
										GoodsListActivity.this, goodsListItem
												.getProductID()), true);
					} else if ("OFF".equals(goodsListItem.getStatus())) {// 上架
						ToolBox.submitNewTaskToCoreProcessor(
								GoodsListActivity.this,
								new Msg(CoreMsgUtil.LISTING,
										GoodsListActivity.this, goodsListItem
												.getProductID()), true);
					}
				}
			});
			// Sets the status text and button. SELLOUT items get a disabled button, and any other
			// status keeps the layout's defaults.
			if ("OFF".equals(goodsListItem.getStatus())) {
				goods_status.setText("待上架");
				off_the_shelf_bt.setBackgroundResource(R.drawable.bt_bg_selector);
				off_the_shelf_bt.setText("上架");
				off_the_shelf_bt.setClickable(true);
			} else if ("ON".equals(goodsListItem.getStatus())) {
				goods_status.setText("已上架");
				off_the_shelf_bt.setBackgroundResource(R.drawable.bt_bg_selector);
				off_the_shelf_bt.setText("下架");
				off_the_shelf_bt.setClickable(true);
			} else if ("SELLOUT".equals(goodsListItem.getStatus())) {
				goods_status.setText("已售罄");
				off_the_shelf_bt.setBackgroundResource(R.drawable.an__bkdj);
				off_the_shelf_bt.setText("上架");
				off_the_shelf_bt.setClickable(false);
			}

			// Builds the tag: both flags Y gives "【包邮包税】", shipping only gives "【包邮】", tax only
			// gives "【包税】", and neither gives an empty string.
			String str = "";
			if (datas.get(position).getFreeShipping().equals("Y")) {
				str += "【包邮";
				if (datas.get(position).getFreeTax().equals("Y")) {
					str += "包税】";
				} else {
					str += "】";
				}
			} else {
				if (datas.get(position).getFreeTax().equals("Y")) {
					str += "【包税】";
				}
			}

			goods_bao_tv.setText(str);
			goods_title_tv.setText(datas.get(position).getSubject());
			// The price is shown cut to a whole number: "99.50" shows "¥99".
			estimated_price_tv.setText("¥"
					+ (long) Double.parseDouble(datas.get(position)
							.getFinalPrice()));
			// Stock of zero or less is greyed out; the stock text itself is shown unchanged.
			if (Double.parseDouble(datas.get(position).getStock()) <= 0.0) {
				repertory_tv.setTextColor(0xFF999999);
			}
			repertory_tv.setText(datas.get(position).getStock());

			return viewAll;
		}
	}

	/**
	 * 刷新列表数据
	 */
	private void getData(int index) {
		// Only redraws the tab's list from the current datas; the caller starts the actual fetch.
		adapters.get(index).notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, decides whether page 1 of the current tab is
		// reloaded.
		if (resultCode == 1001) {
			pageIndex = 1;
			isPullToRefresh = false;
			ToolBox.submitNewTaskToCoreProcessor(
					GoodsListActivity.this,
					new Msg(CoreMsgUtil.GOODSLIST,
							GoodsListActivity.this), false);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so livestatus does not run again after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Builds one rounded thumbnail per URL. ImageLoader fills each image with the application's
	 * shared options, and the delete icon is hidden in this list.
	 */
	private class MyGridAdapter extends BaseAdapter {

		String[] images;

		public MyGridAdapter(String[] images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_release_goods_grid,
					null);
			RoundedImageView pic_iv = (RoundedImageView) view
					.findViewById(R.id.pic_iv);
			pic_iv.setScaleType(ScaleType.CENTER_CROP);
			pic_iv.setCornerRadius(8);
			pic_iv.setBorderWidth(1);
			pic_iv.setBorderColor(getResources().getColor(R.color.gray2));
			pic_iv.setMutateBackground(true);
			ImageView delete_pic_iv = (ImageView) view
					.findViewById(R.id.delete_pic_iv);
			ImageLoader.getInstance().displayImage(images[position], pic_iv,
					HaitaoSellerApplication.options);
			delete_pic_iv.setVisibility(View.GONE);
			return view;
		}
	}

	/**
	 * Gives the gallery a negative left margin of about one screen width minus one item and two
	 * spacings, pulling its items toward the left edge. On 720 px it subtracts dip2px(75), from
	 * 720 * 50 / 480; on a 480x800 screen it subtracts a fixed 70 dp.
	 */
	private void alignGalleryToLeft(Gallery gallery) {

		int width = AppGloby.screenWidth;

		int itemWidth = 100;// item图片的宽度

		int spaceing = getResources().getDimensionPixelSize(
				R.dimen.gallery_spacing);

		int mar = 0;

		// When the screen is no wider than one item, the margin instead centres the item minus one
		// spacing.
		if (width <= itemWidth) {

			mar = width / 2 - itemWidth / 2 - spaceing;

		} else {
			if (AppGloby.screenWidth == 480 && AppGloby.screenHight == 800) {
				mar = width - itemWidth - spaceing * 2
						- DensityUtil.dip2px(this, 70);
			} else {
				mar = width
						- itemWidth
						- spaceing * 2
						- DensityUtil.dip2px(this, AppGloby.screenWidth * 50
								/ 480);
			}

		}

		MarginLayoutParams mlp = (MarginLayoutParams) gallery
				.getLayoutParams();

		mlp.setMargins(-mar, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);

	}

	/**
	 * Runs the work for each submitted Msg and hands results to a handler rather than touching
	 * list views directly.
	 */
	@Override
	public void OnMsg(Msg msg) {

		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg) {
		case GETIMAGE:
			// The decoded bitmap is applied through handler.post, so the ImageView is changed on
			// the handler's thread.
			final ImageView imageView = (ImageView) msg.getObject();
			final Bitmap bitmap = ImageUtil.getImage(msg.getmParamStr());
			if (bitmap != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
						imageView.setScaleType(ScaleType.FIT_XY);
					}
				});
			}
			break;
		case GOODSLIST:
			GoodsListControl goodsListControl = new GoodsListControl();
			org.json.JSONObject jsonObj = new org.json.JSONObject();
			try {
				// The query always asks for 20 items per page of this cast. Tabs 0 to 3 map to
				// OFF, ON, SELLOUT and All, in the same order as the tab labels.
				jsonObj.put("page", pageIndex);
				jsonObj.put("pageSize", 20);
				jsonObj.put("CastID", CastID);

				if (selectIndex == 0) {// 全部 All / 待上 OFF /
										// 已上 ON / 已售罄SELLOUT
					jsonObj.put("Status", "OFF");
				} else if (selectIndex == 1) {
					jsonObj.put("Status", "ON");
				} else if (selectIndex == 2) {
					jsonObj.put("Status", "SELLOUT");
				} else if (selectIndex == 3) {
					jsonObj.put("Status", "All");
				}

			} catch (JSONException e) {
			}
			GoodsListEntity user = goodsListControl.getGoodsList(jsonObj);
			Message msgReturn = new Message();
			// The server flag becomes what and arg1 = 1 marks a goods-list result, which is how
			// handleHandlerMsg chooses its branch.
			msgReturn.what = user.flag;
			msgReturn.obj = user;
			msgReturn.arg1 = 1;
			updateHandler.sendMessage(msgReturn);
			break;
		case DELIST:// 产品下架
			// Delisting sends the product id taken from the Msg; arg1 = 3 makes a success reload
			// the current tab.
			ListingControl listingControl = new ListingControl();
			org.json.JSONObject mjsonObj = new org.json.JSONObject();
			try {
				mjsonObj.put("ProductID", msg.getObject());// 产品id
			} catch (JSONException e) {
			}
			BaseHaitaoEntity entity = listingControl.deList(mjsonObj);
			Message  mmsgReturn = new Message();
			mmsgReturn.what = entity.flag;
			mmsgReturn.obj = entity;
			mmsgReturn.arg1 = 3;
			updateHandler.sendMessage(mmsgReturn);
			break;
		case LISTING:// 产品上架
			// Listing works like delisting but is marked with arg1 = 2.
			ListingControl listingControl1 = new ListingControl();
			org.json.JSONObject mjsonObj1 = new org.json.JSONObject();
			try {
				mjsonObj1.put("ProductID", msg.getObject());// 产品id
			} catch (JSONException e) {
			}
			BaseHaitaoEntity entity1 = listingControl1.listing(mjsonObj1);
			Message  mmsgReturn1 = new Message();
			mmsgReturn1.what = entity1.flag;
			mmsgReturn1.obj = entity1;
			mmsgReturn1.arg1 = 2;
			updateHandler.sendMessage(mmsgReturn1);
			break;
		default:
			break;
		}
	}
}
