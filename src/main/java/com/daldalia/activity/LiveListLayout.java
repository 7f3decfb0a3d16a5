/*
 * Shows a seller's live broadcasts as a paged pull-to-refresh list, with per-row actions to share,
 * publish goods, edit or close a broadcast. Loads and closes are sent as Msg tasks to ToolBox's
 * core processor, which calls OnMsg; OnMsg calls LiveListControl and posts the result, tagged in
 * arg1 (1 for a list page, 2 for a close), to handler. handleHandlerMsg then updates the page
 * counters, the shared datas list and the list mode. pageIndex, pageNum and isPullToRefresh are
 * shared by the pull listeners, the broadcast receiver, OnMsg and the handler, and together decide
 * which page is fetched and whether it is appended or replaces the list.
 */
package com.daldalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daldalia.common.RoundAngleImageView;
import com.daldalia.control.LiveListControl;
import com.daldalia.entity.LiveListEntity;
import com.daldalia.entity.LiveListItem;
import com.daldalia.util.CoreMsgUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.image.ImageUtil;
import com.lanvarex.loadimage.ImageCache;
import com.lanvarex.loadimage.ImageFetcher;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.DateUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveListLayout extends LinearLayout implements OnClickListener, IMsgCallBack, PlatformActionListener
{

	// 没有更多数据时发给handler的消息
	private static final int NO_MORE_DATA = 1001;

	/**
	 * Holds the most recently created close-confirmation dialog from a row's close button.
	 */
	AlertDialog alertDialog;
	private Activity mainActivity = null;
	private LayoutInflater inflater = null;
	private PullToRefreshListView listView = null;
	/**
	 * The same list object is handed to myAdapter, so clearing or extending datas changes what the
	 * adapter shows once notifyDataSetChanged is called.
	 */
	ArrayList<LiveListItem> datas = new ArrayList<LiveListItem>();
	myAdapter adapter = null;
	private TextView no_data_tv;
	private int totalNum = 0;
	/**
	 * Stays -1 until the first successful list load; the pull header shows an empty label while it
	 * is -1.
	 */
	private long lastRefreshTime = -1;
	/**
	 * Refreshes the header's last-updated label each time a pull enters PULL_TO_REFRESH, using the
	 * time since lastRefreshTime.
	 */
	private OnPullEventListener<ListView> onPullEventListener = new OnPullEventListener<ListView>() {

		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction)
		{
			if (state == State.PULL_TO_REFRESH)
			{
				if (lastRefreshTime != -1)
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(mainActivity.getString(R.string.last_refresh_time) + DateUtil.FromNowString(lastRefreshTime, mainActivity));
				else
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
			}
		}
	};
	/**
	 * 1-based page to request next; pageNum is the page count derived from the server's total and
	 * page size, and stays 0 until a load succeeds.
	 */
	private int pageIndex = 1;
	private int pageNum = 0;
	private int pageSize = 0;
	/**
	 * True means the next successful load is appended to datas; false means it replaces datas.
	 */
	private boolean isPullToRefresh = false;
	private OnRefreshListener2<ListView> onRefreshListener = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// Pull-down always restarts from page 1 and sets replace mode, so the reply discards
			// the pages already shown.
			pageIndex = 1;
			isPullToRefresh = false;
			ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.LIVELIST, LiveListLayout.this), false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// Pull-up sets append mode even when no request follows, which is harmless because
			// only a successful load reads the flag.
			isPullToRefresh = true;
			if (pageIndex < pageNum)
			{
				pageIndex++;
				// Example: pageIndex 2 and pageNum 3 become pageIndex 3, so pull-up is turned off
				// before the last page is requested; a failed load turns it back on.
				if (pageIndex == pageNum)
				{
					listView.setMode(Mode.PULL_FROM_START);
				}
				ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.LIVELIST, LiveListLayout.this), false);
			} else
			{
				CommDialog.ShowMessage(mainActivity, mainActivity.getString(R.string.no_more_data));
				// NO_MORE_DATA goes through handler only so that onRefreshComplete runs after this
				// listener returns; arg1 stays 0, so the failure rollback in handleHandlerMsg is
				// skipped.
				Message msgReturn = new Message();
				msgReturn.what = NO_MORE_DATA;
				handler.sendMessage(msgReturn);
			}
		}
	};
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Any "toRefreshSellerLive" broadcast reloads the list from the first page, replacing
			// what is shown.
			pageIndex = 1;
			isPullToRefresh = false;
			ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.LIVELIST, LiveListLayout.this), false);
		}
	};

	/**
	 * Created in the constructor, so it runs messages and posted Runnables on the thread that
	 * built this layout, which is where every view update in this class happens.
	 */
	private Handler handler;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	private static final String IMAGE_CACHE_DIR = "thumbs";

	// 设置图片缓存
	ImageCache.ImageCacheParams cacheParams;

	/**
	 * Order matters: the receiver and handler are set up first, the layout must be inflated before
	 * initView finds its views, and initView must run before setAdapter because setAdapter
	 * attaches listeners to listView.
	 */
	public LiveListLayout(Context context)
	{
		super(context);
		mainActivity = (Activity) context;
		// 注册广播接收器
		registerBoradcastReceiver();
		TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT);

		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg)
			{
				super.handleMessage(msg);
				handleHandlerMsg(msg);
			}
		};

		// The fetcher is built for thumbnails of the size100dp dimension and gets a disk cache in
		// the "thumbs" directory.
		mImageThumbSize = context.getResources().getDimensionPixelSize(R.dimen.size100dp);
		mImageFetcher = new ImageFetcher(context, mImageThumbSize);
		cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
		// 0.25f is passed as the memory-cache share for this image cache.
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageFetcher.addImageCache((Activity) context, cacheParams);
		inflater = mainActivity.getLayoutInflater();
		inflater.inflate(R.layout.layout_live_list, this);
		initView();
		setAdapter();
	}

	/* 接收handler返回的数据 */
	public void handleHandlerMsg(Message msg)
	{
		// A failed list load gives back the page a pull-up asked for and ends the refresh.
		if (msg.what != 1 && msg.arg1 == 1)
		{
			// Reached when a list load comes back with a flag other than 1: a failed pull-up gives
			// back the page it asked for and turns pull-up on again, so the same page can be
			// retried.
			if (isPullToRefresh)
			{
				pageIndex--;
				listView.setMode(Mode.BOTH);
			}
			listView.onRefreshComplete();
		}
		switch (msg.what)
		{
			case -1:
			{
				// A flag of -1 only shows the server message and skips the session check in the
				// default branch.
				BaseHaitaoEntity baseHaitaoEntity = (BaseHaitaoEntity) msg.obj;
				CommDialog.ShowMessage(mainActivity, baseHaitaoEntity.msg.toString());

				break;
			}
			case 1:
			{
				if(msg.arg1==1)
				{
					// arg1 1 marks a list-page reply from OnMsg's LIVELIST branch.
					LiveListEntity liveListEntity = (LiveListEntity) msg.obj;
					ArrayList<LiveListItem> data = liveListEntity.getData();
					if (data != null && data.size() != 0)
						isNoData(false);
					else
						isNoData(true);
					// From here on a null page behaves like an empty one, so replace mode clears
					// the list and append mode adds nothing.
					if (data == null)
						data = new ArrayList<LiveListItem>();

					// Both extra fields must parse as integers and pageSize must be nonzero,
					// otherwise parseInt or the division below throws.
					totalNum = Integer.parseInt(liveListEntity.getExtra().getTotal());
					pageSize = Integer.parseInt(liveListEntity.getExtra().getPageSize());
					// Rounds up: a total of 45 with page size 20 gives 45 % 20 = 5, so pageNum =
					// 3; a total of 40 gives exactly 2.
					if ((totalNum % pageSize) != 0)
					{
						pageNum = (totalNum / pageSize) + 1;
					} else
						pageNum = (totalNum / pageSize);
					// The adapter is created on the first successful load and bound to datas, so
					// later loads only change datas.
					if (adapter == null)
					{
						adapter = new myAdapter(datas);
						listView.setAdapter(adapter);
					}

					if (isPullToRefresh)
						datas.addAll(data);
					else
					{
						datas.clear();
						datas.addAll(data);
					}

					adapter.notifyDataSetChanged();

					// Marks the time shown in the next pull header as the last update.
					lastRefreshTime = System.currentTimeMillis();
					// Pull-up stays available only while pages remain; on the last page only
					// pull-down works.
					if (pageIndex >= pageNum)
						listView.setMode(Mode.PULL_FROM_START);
					else
						listView.setMode(Mode.BOTH);
					listView.onRefreshComplete();
				}
				else if (msg.arg1 == 2) {
					// 关闭直播
					BaseHaitaoEntity baseHaitaoEntity = (BaseHaitaoEntity) msg.obj;
					CommDialog.ShowMessage(mainActivity, baseHaitaoEntity.msg.toString());
					// A close reply (arg1 2) with flag 1 shows the server message and reloads from
					// page 1 in replace mode, so the closed broadcast's row is refreshed.
					pageIndex = 1;
					isPullToRefresh = false;
					ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.LIVELIST, LiveListLayout.this), true);
				}

				break;
			}
			case NO_MORE_DATA:
			{
				// 没有更多数据，结束上拉刷新状态
				listView.onRefreshComplete();
				break;
			}

			default:
			{

				BaseHaitaoEntity baseHaitaoEntity = (BaseHaitaoEntity) msg.obj;
				// Flag -100 ends the session: it is cleared, login is opened, and this activity is
				// finished.
				if (baseHaitaoEntity.flag == -100)
				{
					ToolBox.clearSession(mainActivity);
					CommDialog.ShowMessage(mainActivity, baseHaitaoEntity.msg);
					Intent intent = new Intent();
					intent.setClass(mainActivity, LoginActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login screen in
					// the task, so back does not return into the ended session.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mainActivity.startActivity(intent);
					mainActivity.finish();					
				} else
				{
					CommDialog.ShowMessage(mainActivity, baseHaitaoEntity.msg);
				}

				break;
			}
		}
	}

	private void initView()
	{
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		listView = ((PullToRefreshListView) this.findViewById(R.id.pull_listview));
		// Starts with both pull directions on; handleHandlerMsg narrows this to pull-down only
		// once the last page is loaded.
		listView.setMode(Mode.BOTH);
	}

	/**
	 * Shows the empty-text view in place of the list when flag is true, and the list otherwise.
	 */
	private void isNoData(boolean flag)
	{
		if (flag)
		{
			no_data_tv.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else
		{
			no_data_tv.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Despite its name it attaches the pull and click listeners; the adapter itself is set on the
	 * first successful load.
	 */
	private void setAdapter()
	{
		listView.setOnPullEventListener(onPullEventListener);
		listView.setOnRefreshListener(onRefreshListener);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 列表带有刷新头，位置需减一
				Intent intent = new Intent(mainActivity, GoodsListActivity.class);
				intent.putExtra("CastID", datas.get(position - 1).getCastID());
				intent.putExtra("title", datas.get(position - 1).getSubject());
				intent.putExtra("status", datas.get(position - 1).getCastStatus());
				intent.putExtra("start", datas.get(position - 1).getStartTimeStamp());
				intent.putExtra("end", datas.get(position - 1).getEndTimeStamp());
				mainActivity.startActivity(intent);

			}
		});

	}

	/**
	 * Reads cc_time as a count of seconds, multiplies by 1000 to get milliseconds, and formats it
	 * in the default time zone; a non-numeric string throws NumberFormatException.
	 */
	public static String getStrTime(String cc_time)
	{
		String re_StrTime = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:");
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;

	}

	/**
	 * Renders each LiveListItem into a row whose buttons and status text depend on its cast status
	 * and manual-end flag.
	 */
	private class myAdapter extends BaseAdapter
	{
		ArrayList<LiveListItem> data = null;

		public myAdapter(ArrayList<LiveListItem> data)
		{
			this.data = data;
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// position here is already an adapter index, so unlike onItemClick no header offset is
			// subtracted.
			final LiveListItem liveListItem = data.get(position);
			final int itemPosition = position;
			// convertView is ignored and a new row is inflated on every call, so every state below
			// starts from the layout's defaults; for example the CASTING branch never sets the
			// share button, so it keeps its XML visibility.
			View view = mainActivity.getLayoutInflater().inflate(R.layout.item_live_list, null);

			Button release_goods_bt = (Button) view.findViewById(R.id.release_goods_bt);
			ImageButton bt_fenxiang = (ImageButton) view.findViewById(R.id.bt_fenxiang);
			Button close_bt = (Button) view.findViewById(R.id.close_bt);
			Button update_bt = (Button) view.findViewById(R.id.update_bt);
			TextView live_status_tv = (TextView) view.findViewById(R.id.live_status_tv);
			TextView time_tv1 = (TextView) view.findViewById(R.id.time_tv1);
			TextView time_tv2 = (TextView) view.findViewById(R.id.time_tv2);
			TextView start_time_tv = (TextView) view.findViewById(R.id.start_time_tv);
			TextView end_time_tv = (TextView) view.findViewById(R.id.end_time_tv);
			TextView total_time_tv = (TextView) view.findViewById(R.id.total_time_tv);
			TextView location_tv = (TextView) view.findViewById(R.id.location_tv);
			final RoundAngleImageView live_pic_iv = (RoundAngleImageView) view.findViewById(R.id.live_pic_iv);
			live_pic_iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
				}
			});
			
			
			final TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			final TextView brand_tv = (TextView) view.findViewById(R.id.brand_tv);

			// 网络图片加载框架universal-image-loader
			ImageLoader.getInstance().displayImage(liveListItem.getLogoSrc(), live_pic_iv, HaitaoSellerApplication.options);

			// The item is stored on the button so its click listener reads it from the clicked
			// view.
			release_goods_bt.setTag(liveListItem);

			bt_fenxiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// Builds a ShareSDK one-key share with the subject, logo and detail link for
					// this CastID; results come back through this layout's onCancel, onComplete
					// and onError.
					OnekeyShare oks = new OnekeyShare();
					oks.setCallback(LiveListLayout.this);
					// 关闭sso授权
					oks.disableSSOWhenAuthorize();

					oks.setText(mainActivity.getString(R.string.fenxiang) + liveListItem.getSubject() + " http://www.livemarket.example/wap/cast/detail/a/"+ liveListItem.getCastID());
					oks.setImageUrl(liveListItem.getLogoSrc());
					oks.setUrl("http://www.livemarket.example/wap/cast/detail/a/"+ liveListItem.getCastID());

					// 启动分享GUI
					oks.show(mainActivity);

				}
			});

			// 发布商品
			release_goods_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v)
				{
					LiveListItem item = (LiveListItem) v.getTag();
					Intent intent = new Intent(mainActivity, ReleaseGoodsActivity.class);
					intent.putExtra("CastID", item.getCastID());
					intent.putExtra("status", item.getCastStatus());
					intent.putExtra("title", item.getSubject().toString());
					intent.putExtra("brand", item.getBrand());
					intent.putExtra("start", item.getStartTime());
					intent.putExtra("end", item.getEndTime());
					// Request code 101 identifies the publish-goods screen's result to the hosting
					// activity; the update button uses 103.
					mainActivity.startActivityForResult(intent, 101);
				}
			});
			update_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(mainActivity, CreateLiveActivity.class);
					intent.putExtra("update", "Y");
					intent.putExtra("CastID", liveListItem.getCastID());
					mainActivity.startActivityForResult(intent, 103);
				}
			});

			close_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
					builder.setMessage("不可恢复，是否关闭？");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Only after the user confirms is a CLOSE task queued with the CastID;
							// OnMsg then calls closeLive and replies with arg1 2.
							ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.CLOSE, LiveListLayout.this,"CastID", liveListItem.getCastID() ), false);
						}

					});
					alertDialog = builder.create();
					alertDialog.show();

				}

			});

			title_tv.setText(liveListItem.getSubject());
			brand_tv.setText(liveListItem.getBrand());
			location_tv.setText(liveListItem.getAddress());
			// Duration is treated as minutes: "150" gives 2 and shows 共计2小时 (fractions dropped),
			// while "45" gives 0 and shows 共计45分钟.
			int time = Integer.parseInt(liveListItem.getDuration()) / 60;
			if (time == 0)
				total_time_tv.setText("共计" + liveListItem.getDuration() + "分钟");
			else
				total_time_tv.setText("共计" + time + "小时");

			// Current time in seconds, matching the seconds-based start and end timestamps.
			final long tsLong = System.currentTimeMillis() / 1000;
			final long startTime = Long.parseLong(liveListItem.getStartTimeStamp());
			final long endTime = Long.parseLong(liveListItem.getEndTimeStamp());

			if ("WAITING".equals(liveListItem.getCastStatus()))
			{
				bt_fenxiang.setVisibility(View.GONE);
				close_bt.setVisibility(View.VISIBLE);
				update_bt.setVisibility(View.VISIBLE);
				release_goods_bt.setVisibility(View.VISIBLE);
				live_status_tv.setText("准备直播");
				live_status_tv.setTextColor(0xFFFF9900);
				time_tv1.setText("距离直播");
				time_tv1.setVisibility(View.VISIBLE);
				time_tv2.setVisibility(View.VISIBLE);

				release_goods_bt.setClickable(true);
				release_goods_bt.setBackgroundResource(R.drawable.bt_bg_selector);
				// Splits the seconds until start into days, hours and minutes, e.g. 90061 gives
				// 1天1小时1分钟; parts that are zero are left out, and a zero minute part is shown as
				// 1分钟.
				long dTime = startTime - tsLong;
				
				int ss = 1;
				int mi = ss * 60;
				int hh = mi * 60;
				int dd = hh * 24;

				long day = dTime / dd;
				long hour = (dTime - day * dd) / hh;
				long minute = (dTime - day * dd - hour * hh) / mi;
				long seconds = (dTime - day * dd - hour * hh - minute * mi) / ss;
				String timeString = "";
				if (day > 0)
					timeString = timeString + day + "天";
				if (hour > 0)
					timeString = timeString + hour + "小时";
				if (minute > 0)
					timeString = timeString + minute + "分钟";
				else
					timeString = timeString + "1分钟";
				time_tv2.setText(timeString);

			} else if ("CASTING".equals(liveListItem.getCastStatus()))
			{
				// A live broadcast keeps publishing goods but hides close and edit; its countdown
				// is to the end time instead of the start.
				close_bt.setVisibility(View.GONE);
				update_bt.setVisibility(View.GONE);
				release_goods_bt.setVisibility(View.VISIBLE);
				live_status_tv.setText("直播中");
				time_tv1.setText("距离结束");
				live_status_tv.setTextColor(0xFFFF9900);
				time_tv1.setVisibility(View.VISIBLE);
				time_tv2.setVisibility(View.VISIBLE);

				release_goods_bt.setClickable(true);
				release_goods_bt.setBackgroundResource(R.drawable.bt_bg_selector);
				long dTime = endTime - tsLong;
				
				int ss = 1;
				int mi = ss * 60;
				int hh = mi * 60;
				int dd = hh * 24;

				long day = dTime / dd;
				long hour = (dTime - day * dd) / hh;
				long minute = (dTime - day * dd - hour * hh) / mi;
				long seconds = (dTime - day * dd - hour * hh - minute * mi) / ss;
				String timeString = "";
				if (day > 0)
					timeString = timeString + day + "天";
				if (hour > 0)
					timeString = timeString + hour + "小时";
				if (minute > 0)
					timeString = timeString + minute + "分钟";
				else
					timeString = timeString + "1分钟";
				time_tv2.setText(timeString);

			} else if ("ENDED".equals(liveListItem.getCastStatus()))
			{
				// An ended broadcast can only be closed; the greyed publish button also gets a
				// click listener that does nothing.
				bt_fenxiang.setVisibility(View.GONE);
				
				close_bt.setVisibility(View.VISIBLE);
				
				update_bt.setVisibility(View.GONE);
				
				release_goods_bt.setVisibility(View.GONE);
				
				live_status_tv.setText("已结束");
				live_status_tv.setTextColor(0xFF999999);
				time_tv1.setVisibility(View.GONE);
				time_tv2.setVisibility(View.GONE);

				release_goods_bt.setBackgroundResource(R.drawable.an__bkdj);
				release_goods_bt.setTextColor(0xFFA7A7A7);
				release_goods_bt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
					}
				});
			}
			// A manually ended broadcast overrides the status text from the branches above, hides
			// all action buttons and makes the row inert.
			if ("Y".equals(liveListItem.getManualEnd()))
			{
				view.setFocusable(false);
				view.setClickable(false);
				view.setEnabled(false);
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
					}
				});
				bt_fenxiang.setVisibility(View.GONE);
				live_status_tv.setText("已关闭");
				close_bt.setVisibility(View.GONE);
				update_bt.setVisibility(View.GONE);
				release_goods_bt.setVisibility(View.GONE);
			}
			else
			{
				// Other rows open the goods list with both the raw timestamps and the formatted
				// times, unlike onItemClick, which sends only the timestamps under start and end.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(mainActivity, GoodsListActivity.class);
						intent.putExtra("CastID", datas.get(itemPosition).getCastID());
						intent.putExtra("title", datas.get(itemPosition).getSubject());
						intent.putExtra("status", datas.get(itemPosition).getCastStatus());
						intent.putExtra("startStamp", datas.get(itemPosition).getStartTimeStamp());
						intent.putExtra("endStamp", datas.get(itemPosition).getEndTimeStamp());
						intent.putExtra("start", datas.get(itemPosition).getStartTime());
						intent.putExtra("end", datas.get(itemPosition).getEndTime());
						intent.putExtra("brand", datas.get(itemPosition).getBrand());
						mainActivity.startActivity(intent);
					}
				});
				
				view.setClickable(true);
				view.setEnabled(true);
			}

			java.util.Calendar nowTime = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getDefault());
			// Timestamps are in seconds, so they are scaled to milliseconds before formatting in
			// the default time zone.
			start_time_tv.setText(sdf.format(new Date(startTime * 1000L)));
			end_time_tv.setText(sdf.format(new Date(endTime * 1000L)));

			return view;
		}

	}

	@Override
	public void OnMsg(Msg msg)
	{
		// Runs each queued task by its CoreMsgUtil kind and hands the outcome to handler; views
		// are touched only inside handler or posted Runnables.
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg)
		{
			case LIVELIST:
			{
				LiveListControl liveListControl = new LiveListControl();
				JSONObject jsonObj = new JSONObject();
				try
				{
					// pageIndex is read when the task runs, so it reflects whatever the listener
					// or receiver set before submitting.
					jsonObj.put("page", pageIndex);
					// The request always asks for 20 per page; pageNum is still computed from the
					// pageSize the server returns.
					jsonObj.put("pageSize", 20);
				} catch (JSONException e1)
				{
				}
				LiveListEntity liveListEntity = liveListControl.getLiveList(jsonObj);
				Message msgReturn = new Message();
				// The server flag becomes what (1 means success) and arg1 1 tells handleHandlerMsg
				// this is a list page.
				msgReturn.what = liveListEntity.flag;
				msgReturn.obj = liveListEntity;
				msgReturn.arg1 = 1;
				handler.sendMessage(msgReturn);
				break;
			}
			case GETIMAGE:
			{
				// Loads the bitmap named by the parameter string, then posts the assignment to
				// handler; nothing is set if no bitmap is returned.
				final ImageView imageView = (ImageView) msg.getObject();
				final Bitmap bitmap = ImageUtil.getImage(msg.getmParamStr());
				if (bitmap != null)
				{
					handler.post(new Runnable() {
						@Override
						public void run()
						{
							imageView.setImageBitmap(bitmap);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						}
					});
				}
				break;
			}
			case CLOSE:
			{
				LiveListControl liveListControl = new LiveListControl();
				JSONObject jsonObj = new JSONObject();
				try
				{
					jsonObj.put("CastID", msg.getMsgContent());
				} catch (JSONException e1)
				{
				}
				BaseHaitaoEntity baseHaitaoEntity = liveListControl.closeLive(jsonObj);
				Message msgReturn = new Message();
				msgReturn.what = baseHaitaoEntity.flag;
				msgReturn.obj = baseHaitaoEntity;
				// arg1 2 tags a close reply so handleHandlerMsg reloads the list on success.
				msgReturn.arg1 = 2;
				handler.sendMessage(msgReturn);
				break;
			}

			default:
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
	}

	// 添加动态广播的Action
	private void registerBoradcastReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("toRefreshSellerLive");
		// Any broadcast with this action reloads the list from page 1 until
		// unregisterBoradcastReceiver is called.
		mainActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Pairs with registerBoradcastReceiver in the constructor; MainActivity calls it from onDestroy.
	 */
	public void unregisterBoradcastReceiver()
	{
		mainActivity.unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onCancel(Platform platform, int arg1)
	{
		// Each share callback posts its message through handler, so the message is shown on that
		// handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				CommDialog.ShowMessage(mainActivity, "分享取消");
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2)
	{
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				CommDialog.ShowMessage(mainActivity, "分享成功");
			}
		});
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2)
	{
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				CommDialog.ShowMessage(mainActivity, "分享失败");
			}
		});
	}

}
