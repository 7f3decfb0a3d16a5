/*
 * Shows one message conversation, identified by the SessionID extra, as a paged pull-to-refresh
 * list with a header card for a linked order or product and a reply box. Each fetch or reply is
 * submitted through ToolBox as a core message; OnMsg builds the JSON request, calls MsgControl and
 * posts the result to the handler, which passes it to handleHandlerMsg. That method tags results
 * by arg1 (1 for detail, 2 for reply) and by what (the response flag). The fields pageIndex,
 * pageNum and isPullToRefresh are shared between the pull listeners, OnMsg and handleHandlerMsg,
 * and decide whether a response replaces or extends the list.
 */
package com.daldalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.adapter.QueAndAnsDetailListAdapter;
import com.daldalia.common.RoundedImageView;
import com.daldalia.control.MsgControl;
import com.daldalia.entity.MsgDetailEntity;
import com.daldalia.entity.MsgDetailExtra;
import com.daldalia.entity.MsgDetialData;
import com.daldalia.entity.OrderProductsInfo;
import com.daldalia.entity.ProductsItem;
import com.daldalia.entity.TicketsItem;
import com.daldalia.util.CommUtil;
import com.daldalia.util.CoreMsgUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvarex.activity.BaseContentActivity;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.DateUtil;
import com.lanvarex.tool.NumberUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答详细
 * 
 */
public class QueAndAnsDetailActivity extends BaseContentActivity implements
		View.OnClickListener, IMsgCallBack {
	private PullToRefreshListView q_a__listView;
	private Button q_a_btn;
	EditText q_a_et;
	TextView tv_no_data;
	RelativeLayout rl_product;
	RelativeLayout rl_top;
	LinearLayout ll_order;
	RoundedImageView iv_product;
	TextView tv_producttitle, tv_price, tv_stock;
	TextView tv_orderno, tv_order_time, tv_orderstatus;
	/**
	 * Latest detail response; setTop reads its extra block to fill the header.
	 */
	MsgDetailEntity msgList;
	View line_one,line_second;// 分割的线
	private int totalNum;// 数据总数
	private QueAndAnsDetailListAdapter listAdapter;
	private Handler handler;
	private String sessionID = "";
	/**
	 * Derived from the server's total and page size after each detail response; it limits how far
	 * pull-up can page.
	 */
	private int pageNum = 0;// 总页数
	private int pageSize = 0;// 多少条记录/每页
	/**
	 * Sent as "page" by OnMsg, so it must be set before a GETMSGDETAIL task is submitted.
	 */
	private int pageIndex = 1; // 当前开始第一页
	/**
	 * Passed back unchanged in the broadcast sent after a successful reply.
	 */
	private String read;
	private String title;

	/**
	 * Holds TicketsItem rows; the adapter keeps this same list object, so appends show after
	 * notifyDataSetChanged.
	 */
	ArrayList allMsgDetailList = new ArrayList();
	/**
	 * True only during a pull-up load; it makes the next detail response append to the list
	 * instead of replacing it.
	 */
	private boolean isPullToRefresh = false;// 是否在往下滚,默认为false
	/**
	 * -1 until the first successful load; while it is -1 the pull label is left empty.
	 */
	private long lastRefreshTime = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		View qandaView = getLayoutInflater().inflate(
				R.layout.activity_q_a_detail, null);
		top_view.setVisibility(View.VISIBLE);
		top_view.setBackIconEnable(true);
		top_view.setTitleTextviewEnable(true);
		top_view.setTopViewBackColor(getResources().getColor(
				R.color.haitao_red));
		SetContentViewBgColor(getResources().getColor(R.color.activity_bg));
		RemoveContentView();
		AddContentView(qandaView);
		q_a__listView = (PullToRefreshListView) findViewById(R.id.q_a__listView);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		q_a_btn = (Button) findViewById(R.id.q_a_btn);
		q_a_et = (EditText) findViewById(R.id.q_a_et);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);

		rl_product = (RelativeLayout) findViewById(R.id.rl_product);
		iv_product = (RoundedImageView) findViewById(R.id.iv_product);// 图片
		tv_producttitle = (TextView) findViewById(R.id.tv_producttitle);// 产品名称
		tv_price = (TextView) findViewById(R.id.tv_price);// 价格
		tv_stock = (TextView) findViewById(R.id.tv_stock);// 数量

		iv_product.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_product.setCornerRadius(8.0f);
		iv_product.setBorderWidth(1.0f);
		iv_product.setBorderColor(this.getResources().getColor(R.color.gray2));
		iv_product.setMutateBackground(true);

		tv_orderno = (TextView) findViewById(R.id.tv_orderno);// 订单编号
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);// 时间
		tv_orderstatus = (TextView) findViewById(R.id.tv_orderstatus);// 状态

		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ll_order = (LinearLayout) findViewById(R.id.ll_order);
		line_one = (View)findViewById(R.id.line_one);//分割线
		line_second = (View)findViewById(R.id.line_second);//分割线
		// The send button is enabled only when the trimmed text is non-empty, so input of only
		// spaces keeps it disabled.
		q_a_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

				if (q_a_et.getText().toString().trim().equals("")) {
					q_a_btn.setEnabled(false);
				} else {
					q_a_btn.setEnabled(true);
				}
			}
		});
		// Starts disabled because the watcher only runs once the text changes.
		q_a_btn.setEnabled(false);
		q_a_btn.setOnClickListener(this);

		// SessionID is sent with every request; Read is only echoed in the refresh broadcast.
		Bundle bundle = getIntent().getExtras();
		sessionID = bundle.getString("SessionID");
		read = bundle.getString("Read");

		// The first fetch uses the initial pageIndex of 1 and isPullToRefresh false, so its result
		// builds the adapter.
		ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
				CoreMsgUtil.GETMSGDETAIL, this), true);

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				handleHandlerMsg(msg);
			};
		};

	}

	/**
	 * what carries the response flag (1 success, -1 failure, 1001 posted locally when there are no
	 * more pages, other values from the server), and arg1 tells a detail fetch (1) from a reply
	 * (2).
	 */
	public void handleHandlerMsg(Message msg) {
		// A failed detail fetch gives back the page a pull-up asked for and ends the refresh.
		if (msg.what != 1 && msg.arg1 == 1) {
			if (isPullToRefresh && pageIndex > 1) {
				pageIndex = pageIndex - 1;
				q_a__listView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			q_a__listView.onRefreshComplete();
		}
		switch (msg.what) {
		case 1:// 请求成功
			if (msg.arg1 == 1) {// 获取消息详情
				msgList = (MsgDetailEntity) msg.obj;
				setTop();
				ArrayList<MsgDetialData> list = msgList.getData();
				totalNum = Integer.parseInt(msgList.getExtra().getTotal());
				pageSize = Integer.parseInt(msgList.getExtra().getPageSize());
				if (msgList == null || msgList.getData() == null
						|| msgList.getData().size() == 0) {
					// 空
					isNoData(true);
				} else {
					// 不空
					isNoData(false);
				}
				// Rounds the page count up: for example, a total of 45 with a page size of 20
				// gives 45 % 20 = 5, so pageNum is 3, while a total of 40 gives 2.
				if ((totalNum) % pageSize != 0) {
					pageNum = (totalNum / pageSize) + 1;
				} else {
					pageNum = (totalNum / pageSize);
				}
				// A first load or pull-down gets a new list, so the adapter built below works on
				// fresh data; a pull-up keeps the old list and appends to it.
				if (!isPullToRefresh) {// 不是上拉加载
					allMsgDetailList.clear();
					allMsgDetailList = null;
					allMsgDetailList = new ArrayList();
				}

				// Each server row becomes a TicketsItem; the creation time fills both the add and
				// update times, and CastID is turned into a string for the ticket id.
				for (int i = 0; list != null && i < list.size(); i++) {
					MsgDetialData msgData = list.get(i);
					TicketsItem item = new TicketsItem();
					item.setAddtime(msgData.getCreateTime());
					item.setTicket_user(msgData.getCreateName());
					item.setTicket_content(msgData.getMessage());
					item.setTicket_id(msgData.getCastID() + "");
					item.setTicket_CreateUserName(msgData.getCreateName());
					item.setUpdatetime(msgData.getCreateTime());
					allMsgDetailList.add(item);
				}
				// This append path reuses the adapter made by an earlier replacing load, which
				// already holds allMsgDetailList.
				if (isPullToRefresh) {// 是上拉加载
					listAdapter.notifyDataSetChanged();
				} else {// 不是上拉加载
					listAdapter = new QueAndAnsDetailListAdapter(this, this,
							allMsgDetailList);
					// The pull listeners are attached only here, so pulling does nothing until the
					// first detail load succeeds.
					q_a__listView.setAdapter(listAdapter);
					q_a__listView.setOnPullEventListener(onPullEventListener);
					q_a__listView.setOnRefreshListener(onRefreshListener);
				}

				lastRefreshTime = System.currentTimeMillis();// 最后刷新时间
				// On the last page, pull-up is turned off: with pageIndex 3 and pageNum 3, only
				// pull-down stays.
				if (pageIndex >= pageNum) {
					q_a__listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					q_a__listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				q_a__listView.onRefreshComplete();

			} else {// 回复
				// After a successful reply, the list reloads from page 1, other screens are told
				// to refresh, and the server's message is shown. Clearing the input then disables
				// the send button through the watcher.
				setTop();
				isPullToRefresh = false;
				pageIndex = 1;
				ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
						CoreMsgUtil.GETMSGDETAIL, this), true);
				
				Intent mIntent = new Intent("toRefreshSellerMsg");
				mIntent.putExtra("Read",read);
				this.sendBroadcast(mIntent);
				BaseHaitaoEntity base = (BaseHaitaoEntity) msg.obj;
				CommDialog.ShowMessage(this, base.msg);
				q_a_et.setText("");

			}
			break;
		case -1:// 失败
			BaseHaitaoEntity baseError = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(this, baseError.msg);
			break;
		// Posted by onPullUpToRefresh when there are no further pages, only to stop the refresh
		// spinner.
		case 1001:// 没有更多数据
			q_a__listView.onRefreshComplete();
			break;
		default:// 其它错误
			BaseHaitaoEntity otherError = (BaseHaitaoEntity) msg.obj;
			// Flag -100 ends the session: the stored session is cleared and login opens with
			// CLEAR_TOP before this screen finishes.
			if (otherError.flag == -100) {// 登录过时
				ToolBox.clearSession(QueAndAnsDetailActivity.this);
				CommDialog.ShowMessage(QueAndAnsDetailActivity.this,
						otherError.msg);
				Intent intent = new Intent();
				intent.setClass(QueAndAnsDetailActivity.this,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				CommDialog.ShowMessage(this, otherError.msg);
			}

			break;
		}
	}

	/**
	 * Chooses the header from the response extra: an escrow with a non-empty order number shows
	 * the order and product rows; otherwise a product with a non-empty ID shows the product row
	 * only; otherwise the header is hidden.
	 */
	private void setTop() {
		if (msgList != null && msgList.getExtra() != null) {
			MsgDetailExtra extra = msgList.getExtra();
			if (extra.getEscrow() != null && extra.getEscrow().getOrderNO()!=null && !extra.getEscrow().getOrderNO().equals("")) {
				rl_top.setVisibility(View.VISIBLE);
				ll_order.setVisibility(View.VISIBLE);
				line_one.setVisibility(View.VISIBLE);
				line_second.setVisibility(View.VISIBLE);
				rl_product.setVisibility(View.VISIBLE);

				// Only the first product of the order is shown; if the order has no products, the
				// rows stay visible but are not filled here.
				if (extra.getEscrow().getProducts() != null && extra.getEscrow().getProducts().size() > 0) {
					OrderProductsInfo product = (OrderProductsInfo) extra.getEscrow().getProducts()
							.get(0);

					ImageLoader.getInstance().displayImage(product.getPicture(),// 图片
							iv_product, HaitaoSellerApplication.options);
					tv_producttitle.setText(product.getSubject());// 名称
					tv_price.setText(product.getPrice());// 价格
					tv_stock.setText(product.getQuantity());// 数量
					// 订单编号
					tv_orderno.setText(extra.getEscrow().getOrderNO());
					// CreateTimeStamp arrives as a string and is parsed to a long before
					// NumberUtil formats it.
					tv_order_time.setText(NumberUtil.getTimrZoneDate(Long
							.parseLong(extra.getEscrow().getCreateTimeStamp())));
					tv_orderstatus.setText(CommUtil.getStatus(extra.getEscrow()
							.getStatus()));
				}

			}else if(extra.getProduct() != null && extra.getProduct().getProductID()!=null && !extra.getProduct().getProductID().equals("")) {//产品信息
				rl_top.setVisibility(View.VISIBLE);
				ll_order.setVisibility(View.GONE);
				line_one.setVisibility(View.GONE);
				line_second.setVisibility(View.VISIBLE);
				rl_product.setVisibility(View.VISIBLE);

				ProductsItem product = extra.getProduct();
				if (product.getPictures() != null) {
					// Pictures is a comma-separated string; "a,b" splits to ["a","b"], and the
					// first entry becomes the image.
					String picList[] = product.getPictures().split(",");

					ImageLoader.getInstance().displayImage(picList[0],// 图片
							iv_product, HaitaoSellerApplication.options);

				}
				tv_price.setText(product.getFinalPrice());// 价格
				tv_stock.setText(product.getStock());// 数量
				tv_producttitle.setText(product.getSubject());// 名称
			} else {
				rl_top.setVisibility(View.GONE);
				ll_order.setVisibility(View.GONE);
				line_one.setVisibility(View.GONE);
				line_second.setVisibility(View.GONE);
				rl_product.setVisibility(View.GONE);

			}


			// The title uses the other party's nickname, or a fixed "system message" label when
			// there is no other party.
			if (extra.getOpposite() != null) {
				top_view.setTitleTextview(extra.getOpposite().getNickName());//顶部
			}else{
				top_view.setTitleTextview("系统消息");//顶部
			}
		}

	}

	/**
	 * 是否有数据
	 */
	private void isNoData(boolean flag) {
		if (flag) {
			tv_no_data.setVisibility(View.VISIBLE);
		} else {
			tv_no_data.setVisibility(View.GONE);
		}
	}

	/**
	 * 拉动时显示上次刷新时间
	 */
	private PullToRefreshBase.OnPullEventListener<ListView> onPullEventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {

		// The last-updated label is set only when the pull first reaches PULL_TO_REFRESH, giving
		// the time since lastRefreshTime.
		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView,
				PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
			if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
				if (lastRefreshTime != -1) {
					refreshView
							.getLoadingLayoutProxy()
							.setLastUpdatedLabel(
									getString(R.string.last_refresh_time)
											+ DateUtil
													.FromNowString(
															lastRefreshTime,
															QueAndAnsDetailActivity.this));
				} else {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");

				}

			}
		}
	};
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			isPullToRefresh = false;
			pageIndex = 1;
			ToolBox.submitNewTaskToCoreProcessor(QueAndAnsDetailActivity.this,
					new Msg(CoreMsgUtil.GETMSGDETAIL,
							QueAndAnsDetailActivity.this), true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isPullToRefresh = true;
			if (pageIndex < pageNum) {
				pageIndex = pageIndex + 1;
				if (pageIndex == pageNum) {
					q_a__listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				ToolBox.submitNewTaskToCoreProcessor(
						QueAndAnsDetailActivity.this, new Msg(
								CoreMsgUtil.GETMSGDETAIL,
								QueAndAnsDetailActivity.this), true);
			} else {
				CommDialog.ShowMessage(QueAndAnsDetailActivity.this,
						getString(R.string.no_more_data));
				android.os.Message msgReturn = new android.os.Message();
				msgReturn.what = 1001;
				handler.sendMessage(msgReturn);
			}
		}

	};

	@Override
	public void OnMsg(Msg msg) {
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg) {
		case GETMSGDETAIL:// 获取消息详情
			MsgControl control = new MsgControl();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("page", pageIndex);
				// The request always asks for 20 rows, while pageNum is computed from the pageSize
				// the server returns.
				jsonObj.put("pageSize", 20);
				jsonObj.put("SessionID", sessionID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MsgDetailEntity msgList = control.getMsgDetail(jsonObj);
			Message msgReturn = new Message();
			msgReturn.what = msgList.flag;
			msgReturn.arg1 = 1;
			msgReturn.obj = msgList;
			handler.sendMessage(msgReturn);

			break;
		case REPLYMSG:// 回复消息
			MsgControl control2 = new MsgControl();
			JSONObject jsonObj2 = new JSONObject();
			try {
				// The reply is sent as typed, without trimming.
				jsonObj2.put("Message", q_a_et.getText().toString());
				jsonObj2.put("SessionID", sessionID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			BaseHaitaoEntity msgList2 = control2.replyMsg(jsonObj2);
			Message msgReturn2 = new Message();
			msgReturn2.what = msgList2.flag;
			msgReturn2.arg1 = 2;
			msgReturn2.obj = msgList2;
			handler.sendMessage(msgReturn2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_topbar_left_icon:// 返回上一页
			this.RemoveContentView();
			setResult(9);
			finish();
			break;
		case R.id.q_a_btn:
			ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
					CoreMsgUtil.REPLYMSG, this), true);
			break;
		}
	}

}
