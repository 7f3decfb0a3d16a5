/*
 * Shows one order's details for the escrow ID passed in the launching intent, and lets the seller
 * accept, reject, reprice, ship or view a refund depending on the order's status. Each server
 * request is wrapped in a Msg and handed to ToolBox.submitNewTaskToCoreProcessor, which calls back
 * into OnMsg. OnMsg calls OrderControl and forwards the result entity to updateHandler, with the
 * entity's flag as what and the request kind in arg1. handleHandlerMsg then fills the views
 * through setdata or shows the server message. Any accept, reject, price change or return from a
 * child screen triggers a fresh detail fetch, so the shared entity field always holds the latest
 * response.
 */
package com.daldalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.common.RoundedImageView;
import com.daldalia.control.OrderControl;
import com.daldalia.entity.OrderDetailData;
import com.daldalia.entity.OrderDetailEntity;
import com.daldalia.entity.OrderProductsInfo;
import com.daldalia.util.CommUtil;
import com.daldalia.util.CoreMsgUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvarex.activity.BaseContentActivity;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.component.CenterTopbarView;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.image.ImageUtil;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.NumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetialActivity extends BaseContentActivity implements
		IMsgCallBack, ModifyPriceDialog.modifyPrice {

	/**
	 * Same object as this, kept as a Context so the anonymous listeners can start activities and
	 * build dialogs without qualifying the outer class.
	 */
	private Context mainActivity;

	/**
	 * Read once in onCreate from the "EscrowID" extra and reused for every detail refresh.
	 */
	private String EscrowID;
	/**
	 * Latest detail response; it stays null until the first successful load reaches setdata, and
	 * the buyer-name click listener checks for that.
	 */
	private OrderDetailEntity entity;

	private RoundedImageView pic_tv;
	private TextView goods_title_tv;
	private TextView danjia_tv;

	private TextView number_tv;
	private TextView disbursements_tv;
	private TextView tv_pay_menoy;
	private TextView address_tv;
	private TextView user_message_tv;
	private TextView wuliu_tv;
	private TextView order_id_tv;
	private TextView kuaidi;
	private TextView status_tv = null;

	private Button edit_price_bt = null;
	private Button deliver_goods_bt = null;
	private TextView buyer_name;
	private TextView tv_phonenumber;
	private Button get_orders_bt = null;
	private Button chakan_tuikuan_bt = null;
	private TextView down_order_time_tv;
	private LinearLayout down_order_time_ll;
	private LinearLayout release_time_ll;
	private LinearLayout confirm_time_ll;
	private LinearLayout pay_time_ll;
	private Button no_get_orders_bt = null;
	private TextView tvLastStatus = null;
	
	private LinearLayout zhifubao_id_ll;

	/**
	 * Created with no explicit Looper, so it binds to the thread constructing the activity, which
	 * is the UI thread; results from OnMsg reach the views through it.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			handleHandlerMsg(msg);
		};
	};

	/**
	 * msg.what carries the server flag and msg.arg1 the request kind (1 detail, 2 accept or
	 * reject, 3 price change). Flag 1 is treated as success and flag -1 only shows the message;
	 * any other flag goes to the default branch.
	 */
	public void handleHandlerMsg(Message msg) {
		BaseHaitaoEntity entity;
		switch (msg.what) {
		// Failure flag: only the server's message is shown, and no refresh happens.
		case -1:
			entity = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(this, entity.msg);
			break;

		// A successful accept, reject or price change refetches the detail so the status and
		// buttons match the server, then shows the server's message.
		case 1:
			OrderDetailEntity orderDetailEntity;
			if (msg.arg1 == 1) {
				orderDetailEntity = (OrderDetailEntity) msg.obj;
				entity = orderDetailEntity;
				this.entity = orderDetailEntity;
				setdata();

			} else if (msg.arg1 == 2) {
				entity = (BaseHaitaoEntity) msg.obj;
				Msg mMsg = new Msg(CoreMsgUtil.GETORDERDETIAL, this, EscrowID,
						"");
				ToolBox.submitNewTaskToCoreProcessor(this, mMsg, true);
				CommDialog.ShowMessage(mainActivity, entity.msg);
			} else if (msg.arg1 == 3) {
				entity = (BaseHaitaoEntity) msg.obj;
				Msg mMsg = new Msg(CoreMsgUtil.GETORDERDETIAL, this, EscrowID,
						"");
				ToolBox.submitNewTaskToCoreProcessor(this, mMsg, true);
				CommDialog.ShowMessage(mainActivity, entity.msg);
			}

			break;

		// Flags other than 1 and -1 land here; -100 means the session has expired.
		default:
			entity = (BaseHaitaoEntity) msg.obj;
			// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing login screen, and finish
			// closes this one, so the user cannot come back to an order without a session.
			if (entity.flag == -100) {
				// 会话失效，回到登录页
				ToolBox.clearSession(this);
				CommDialog.ShowMessage(this, entity.msg);
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
				finish();
			} else {
				CommDialog.ShowMessage(this, entity.msg);

			}

			break;
		}

	}

	/**
	 * Views must be found (initView) before setLisinter attaches listeners, and the detail request
	 * is sent last so its result finds every view ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		LayoutInflater inflater = this.getLayoutInflater();
		View mView = inflater.inflate(R.layout.activity_order_detial, null);
		AddContentView(mView);
		Intent mIntent = this.getIntent();
		EscrowID = mIntent.getStringExtra("EscrowID");
		initTitle();
		initView();
		setLisinter();
		// The escrow ID goes in the Msg id slot; OnMsg reads it back with getId for the
		// GETORDERDETIAL request.
		Msg mMsg = new Msg(CoreMsgUtil.GETORDERDETIAL, this, EscrowID, "");
		ToolBox.submitNewTaskToCoreProcessor(this, mMsg, true);

	}

	/**
	 * 标题处理
	 */
	@Override
	public void onClick(View v) {
		// Only the top bar's back area is handled here; other clicks fall through to the base
		// class.
		super.onClick(v);
		switch (v.getId()) {
		// 返回处理
		case R.id.view_topbar_l_title:
			finish();
			break;
		default:
			break;

		}
	}

	private void initTitle() {
		top_view = (CenterTopbarView) findViewById(R.id.top_view);
		top_view.setTitleTextviewEnable(true);
		top_view.setTitleTextview(getResources().getString(R.string.order_detial));
		top_view.setBackIconEnable(true);
		top_view.setVisibility(View.VISIBLE);
		top_view.setTopViewBackColor(getResources()
				.getColor(R.color.haitao_red));
		view_topbar_l_title = (LinearLayout) findViewById(R.id.view_topbar_l_title);
		view_topbar_l_title.setOnClickListener(this);
	}

	private void initView() {
		tvLastStatus=(TextView)findViewById(R.id.tvLastStatus);
		tvLastStatus.setOnClickListener(this);
		
		deliver_goods_bt = (Button) findViewById(R.id.deliver_goods_bt);
		edit_price_bt = (Button) findViewById(R.id.edit_price_bt);
		get_orders_bt = (Button) findViewById(R.id.get_orders_bt);
		no_get_orders_bt = (Button) findViewById(R.id.no_get_orders_bt);
		chakan_tuikuan_bt = (Button) findViewById(R.id.chakan_tuikuan_bt);
		buyer_name = (TextView) findViewById(R.id.buyer_name);
		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		status_tv = (TextView) findViewById(R.id.status_tv);
		order_id_tv = (TextView) findViewById(R.id.order_id_tv);
		down_order_time_tv = (TextView) findViewById(R.id.down_order_time_tv);

		pic_tv = (RoundedImageView) findViewById(R.id.pic_tv);
		goods_title_tv = (TextView) findViewById(R.id.goods_title_tv);
		danjia_tv = (TextView) findViewById(R.id.danjia_tv);

		number_tv = (TextView) findViewById(R.id.number_tv);
		disbursements_tv = (TextView) findViewById(R.id.disbursements_tv);
		tv_pay_menoy = (TextView) findViewById(R.id.tv_pay_menoy);
		address_tv = (TextView) findViewById(R.id.address_tv);
		user_message_tv = (TextView) findViewById(R.id.user_message_tv);

		kuaidi = (TextView) findViewById(R.id.kuaidi);
		wuliu_tv = (TextView) findViewById(R.id.wuliu_tv);

		down_order_time_ll = (LinearLayout) findViewById(R.id.down_order_time_ll);
		pic_tv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		pic_tv.setCornerRadius(8.0F);
		pic_tv.setBorderWidth(1.0F);
		pic_tv.setBorderColor(getResources().getColor(R.color.gray2));
		pic_tv.setMutateBackground(true);
	}

	/**
	 * 获得状态
	 */
	private String getStatus(String status) {
		// The status must be non-null because equals is called on it. Any code not listed here
		// yields an empty label, so an unknown status leaves status_tv blank.
		String statr = "";

		if (status.equals("WAIT_BUYER_DOWNPAY")) {
			statr = "待付定金";// WAIT_BUYER_DOWNPAY ——等待买家支付定金
		} else if (status.equals("WAIT_SELLER_ACCEPT")) {
			statr = "买手接单";// WAIT_SELLER_ACCEPT ——等待卖家确定订单
		} else if (status.equals("WAIT_BUYER_PAYALL")) {

			statr = "待付尾款"; // WAIT_BUYER_PAYALL ——等待买家付尾款
		} else if (status.equals("WAIT_SELLER_SHIP")) {

			statr = "待发货"; // WAIT_SELLER_SHIP ——等待卖家发货
		} else if (status.equals("WAIT_BUYER_TAKEOVER")) {

			statr = "待收货"; // WAIT_BUYER_TAKEOVER —— 等待买家确认收货
		} else if (status.equals("TAKEOVER_ARGUE")) {

			statr = "退款中"; // TAKEOVER_ARGUE —— 收货纠纷处理中
		} else if (status.equals("TRANSACTION_COMPLETE")) {

			statr = "交易成功"; // TRANSACTION_COMPLETE ——交易成功
		} else if (status.equals("TRANSACTION_CANCEL")) {

			statr = "交易关闭"; // TRANSACTION_CANCEL ——交易关闭
		}
		return statr;
	}

	/**
	 * 显示数据
	 */
	private void setdata() {

		// The address string is split on commas into name, phone and address parts. For example
		// "A,B,C,D" sets name A and phone B, and the address shows "C,D". A fifth or later part is
		// dropped. String.split never returns null, so the length checks are what guard the
		// indexes.
		String[] addressInfo = entity.getData().getAddressInfo().split(",");
		if (addressInfo != null) {
			if (addressInfo.length > 0) {
				buyer_name.setText(addressInfo[0]);
			}
			if (addressInfo.length > 1) {
				tv_phonenumber.setText(addressInfo[1]);
			}
			if (addressInfo.length > 2) {
				address_tv.setText("收货地址 ：" + addressInfo[2]);
			}
			// With four or more parts the address line is written again with both the third and
			// fourth parts, replacing the text set just above.
			if (addressInfo.length > 3) {
				address_tv.setText("收货地址 ：" + addressInfo[2] + "," + addressInfo[3]);
			}
		}

		status_tv.setText(getStatus(entity.getData().getStatus()));
		order_id_tv.setText(entity.getData().getOrderNO());
		// The creation time arrives as a numeric string; parseLong throws if it is empty or not a
		// number.
		down_order_time_tv.setText(NumberUtil.getTimrZoneDate(Long
				.parseLong(entity.getData().getCreateTimeStamp())));

		// The buyer's nickname sits in tvLastStatus, which also works as the entry to messaging
		// the buyer (see setLisinter).
		tvLastStatus.setText(entity.getData().getBuyer().getNickName());

		// Only the first product is shown, so the products list must hold at least one item.
		goods_title_tv.setText(entity.getData().getProducts().get(0)
				.getSubject());
		danjia_tv.setText(NumberUtil.FormatPrice(entity.getData()
				.getFinalAmount()));

		number_tv.setText("x"
				+ entity.getData().getProducts().get(0).getQuantity());
		// The unit price, the paid line and the total all show the same FinalAmount, so a price
		// change updates all three after the refresh.
		disbursements_tv.setText(" ¥"
				+ NumberUtil.FormatPrice(entity.getData().getFinalAmount()));
		tv_pay_menoy.setText(" ¥"
				+ NumberUtil.FormatPrice(entity.getData().getFinalAmount()));

		user_message_tv.setText(entity.getData().getBuyerNote());
		// A null or empty carrier name shows a placeholder instead of the carrier and colon.
		if ((entity.getData().getShipName() == null)
				|| ("".equals(entity.getData().getShipName()))) {
			kuaidi.setText("暂无物流信息");
		} else {
			kuaidi.setText(entity.getData().getShipName() + " : ");
		}

		wuliu_tv.setText(entity.getData().getShipNo());
		// Loads the first product's picture asynchronously with the application's shared display
		// options.
		ImageLoader.getInstance().displayImage(
				entity.getData().getProducts().get(0).getPicture(), pic_tv,
				HaitaoSellerApplication.options);

		// 按订单状态显示操作按钮
		if ("WAIT_BUYER_DOWNPAY".equals(entity.getData().getStatus())) {
			// Each status shows only the actions valid for it. For example, WAIT_SELLER_ACCEPT
			// shows accept and reject, WAIT_BUYER_PAYALL shows reprice, WAIT_SELLER_SHIP shows
			// ship, and TAKEOVER_ARGUE shows view refund.
			edit_price_bt.setVisibility(View.GONE);
			deliver_goods_bt.setVisibility(View.GONE);
			get_orders_bt.setVisibility(View.GONE);
			no_get_orders_bt.setVisibility(View.GONE);
			chakan_tuikuan_bt.setVisibility(View.GONE);
		} else if ("WAIT_SELLER_ACCEPT".equals(entity.getData().getStatus())) {
			edit_price_bt.setVisibility(View.GONE);
			deliver_goods_bt.setVisibility(View.GONE);
			get_orders_bt.setVisibility(View.VISIBLE);
			no_get_orders_bt.setVisibility(View.VISIBLE);
			chakan_tuikuan_bt.setVisibility(View.GONE);
		} else if ("WAIT_BUYER_PAYALL".equals(entity.getData().getStatus())) {
			edit_price_bt.setVisibility(View.VISIBLE);
			deliver_goods_bt.setVisibility(View.GONE);
			get_orders_bt.setVisibility(View.GONE);
			chakan_tuikuan_bt.setVisibility(View.GONE);
			no_get_orders_bt.setVisibility(View.GONE);
			
		} else if ("WAIT_SELLER_SHIP".equals(entity.getData().getStatus())) {
			edit_price_bt.setVisibility(View.GONE);
			deliver_goods_bt.setVisibility(View.VISIBLE);
			get_orders_bt.setVisibility(View.GONE);
			chakan_tuikuan_bt.setVisibility(View.GONE);
			no_get_orders_bt.setVisibility(View.GONE);
		} else if ("TRANSACTION_COMPLETE".equals(entity.getData().getStatus())
				|| "WAIT_BUYER_TAKEOVER".equals(entity.getData().getStatus())) {
			// In this branch and the cancel branch the refund button's visibility is not set, so
			// it keeps whatever state it already had.
			edit_price_bt.setVisibility(View.GONE);
			deliver_goods_bt.setVisibility(View.GONE);
			get_orders_bt.setVisibility(View.GONE);
			no_get_orders_bt.setVisibility(View.GONE);
		} else if ("TRANSACTION_CANCEL".equals(entity.getData().getStatus())) {
			edit_price_bt.setVisibility(View.GONE);
			deliver_goods_bt.setVisibility(View.GONE);
			get_orders_bt.setVisibility(View.GONE);
			no_get_orders_bt.setVisibility(View.GONE);
		} else if ("TAKEOVER_ARGUE".equals(entity.getData().getStatus())) {
			edit_price_bt.setVisibility(View.GONE);
			deliver_goods_bt.setVisibility(View.GONE);
			get_orders_bt.setVisibility(View.GONE);
			no_get_orders_bt.setVisibility(View.GONE);
			chakan_tuikuan_bt.setVisibility(View.VISIBLE);
		}

	}

	private void setLisinter() {
		// This listener replaces the one set in initView, because a View holds a single click
		// listener and the later call wins.
		tvLastStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(entity==null||entity.getData()==null){
					return;
				}
				OrderDetailData data=entity.getData();
				// Opens the buyer chat screen with the buyer's name and ID, the order number and
				// escrow ID, the formatted creation time and a status label, plus the first
				// product as a Serializable extra.
				OrderProductsInfo product= data.getProducts().get(0);
				Intent intent=new Intent(mainActivity,AskUserActivity.class);
				intent.putExtra("title", data.getBuyer().getNickName());
				intent.putExtra("ReceiveUID", data.getBuyer().getMemberID());
				intent.putExtra("OrderNO", data.getOrderNO());
				intent.putExtra("EscrowID", data.getEscrowID());
				intent.putExtra("CreateTime", NumberUtil.getTimrZoneDate(Long.parseLong(data.getCreateTimeStamp())));
				intent.putExtra("Status", CommUtil.getStatus(data.getStatus()));
				Bundle bundle=new Bundle();
				bundle.putSerializable("product", product);
				intent.putExtras(bundle);
				mainActivity.startActivity(intent);
			}
		});
		// 查看退款
		chakan_tuikuan_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 1001 is shared with the delivery screen; onActivityResult ignores
				// the code and refreshes on any return.
				Intent mIntent = new Intent(mainActivity, RefundActivity.class);
				mIntent.putExtra("ArgueID", entity.getData().getArgueID());
				((Activity) mainActivity).startActivityForResult(mIntent, 1001);
			}
		});

		// 接单
		get_orders_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Accept sends "Y" in the Msg id slot and the escrow ID as content. OnMsg maps
				// these to the Accept and EscrowID fields, and the result comes back with arg1 2.
				Msg msg = new Msg(CoreMsgUtil.HANDLEACCEPT, OrderDetialActivity.this,"Y", entity.getData().getEscrowID());
				ToolBox.submitNewTaskToCoreProcessor(mainActivity, msg, false);
			}
		});
		// 拒单
		no_get_orders_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unlike accepting, rejecting first asks for confirmation; cancel dismisses the
				// dialog without sending anything.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mainActivity);
				builder.setTitle(mainActivity.getResources().getString(
						R.string.info_sys_tip));
				builder.setPositiveButton(mainActivity.getResources()
						.getString(R.string.info_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int arg1) {

						// Same request as accept but with "N", so a confirmed reject is reported
						// back with arg1 2 as well.
						Msg msg = new Msg(CoreMsgUtil.HANDLEACCEPT, OrderDetialActivity.this,
									"N", entity.getData().getEscrowID());
							ToolBox.submitNewTaskToCoreProcessor(mainActivity,
									msg, false);
							}
						});

				builder.setNegativeButton(mainActivity.getResources()
						.getString(R.string.info_cancel), null);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setMessage(mainActivity.getResources().getString(
						R.string.info_delorder));
				builder.show();
			}

		});

		// 发货
		deliver_goods_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The delivery screen gets only the escrow ID; when it returns, onActivityResult
				// reloads the order to pick up the new status and tracking number.
				Intent mIntent = new Intent(mainActivity,
						DeliveryGoodsActivity.class);
				mIntent.putExtra("EscrowID", entity.getData().getEscrowID());
				((Activity) mainActivity).startActivityForResult(mIntent, 1001);
			}
		});

		// 改价
		edit_price_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog gets the current FinalAmount and the escrow ID, and reports the new
				// price back through editAmount, which this activity implements.
				ModifyPriceDialog textDialog = new ModifyPriceDialog(
						mainActivity, OrderDetialActivity.this, entity.getData()
								.getFinalAmount(), entity.getData()
								.getEscrowID());
				textDialog.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request or result code, including a cancelled child screen, so the order is
		// refetched every time a launched screen returns.
		super.onActivityResult(requestCode, resultCode, data);
		Msg mMsg = new Msg(CoreMsgUtil.GETORDERDETIAL, this, EscrowID, "");
		ToolBox.submitNewTaskToCoreProcessor(this, mMsg, true);

	}

	@Override
	public void OnMsg(Msg msg) {
		// Branches on the request kind; each server branch turns the Msg slots into a JSON request
		// and posts the resulting entity to updateHandler instead of touching views here.
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg) {
		case GETORDERDETIAL:
			// 获取订单详情
			OrderControl mOrderControl = new OrderControl();
			JSONObject mjJsonObject = new JSONObject();
			try {

				// For a detail request the escrow ID is in the id slot, matching how onCreate,
				// onActivityResult and handleHandlerMsg build the Msg.
				mjJsonObject.put("EscrowID", msg.getId());

			} catch (JSONException e) {
			}
			OrderDetailEntity mOrderDetailEntity = mOrderControl
					.getOrderDetail(mjJsonObject);
			Message mMessage = new Message();

			// The server flag becomes what and the request kind goes in arg1; handleHandlerMsg
			// needs both to pick its branch.
			mMessage.what = mOrderDetailEntity.flag;
			mMessage.obj = mOrderDetailEntity;
			mMessage.arg1 = 1;
			updateHandler.sendMessage(mMessage);
			break;

		case HANDLEACCEPT:
			OrderControl mOrderControl1 = new OrderControl();
			JSONObject jsonObj = new JSONObject();
			try {
				// The slots are read in reverse here: content holds the escrow ID and id holds "Y"
				// or "N", matching how the accept and reject listeners built the Msg.
				jsonObj.put("EscrowID", msg.getMsgContent());
				jsonObj.put("Accept", msg.getId());
			} catch (JSONException e) {
			}
			BaseHaitaoEntity mEntity1 = mOrderControl1.handleAccept(jsonObj);

			Message msgReturn = new Message();
			msgReturn.what = mEntity1.flag;
			msgReturn.obj = mEntity1;
			msgReturn.arg1 = 2;
			updateHandler.sendMessage(msgReturn);
			break;

		case CHANGEAMOUNT:
			JSONObject mJsonObject = new JSONObject();
			try {
				mJsonObject.put("EscrowID", msg.getMsgContent());
				// editAmount puts the price in the id slot and the escrow ID in content, so for
				// example a new price "88" becomes NewAmount 88 for that escrow. The note is
				// always sent empty.
				mJsonObject.put("NewAmount", msg.getId());
				mJsonObject.put("Note", "");
			} catch (JSONException e) {

			}
			OrderControl mOrderControl2 = new OrderControl();
			BaseHaitaoEntity mEntity2 = mOrderControl2.changeAmount(mJsonObject);
			Message msgReturn2 = new Message();
			msgReturn2.what = mEntity2.flag;
			msgReturn2.obj = mEntity2;
			msgReturn2.arg1 = 3;
			updateHandler.sendMessage(msgReturn2);
			break;
		case GETIMAGE:
			// The target view and image parameter come from the Msg; nothing is drawn if ImageUtil
			// returns no bitmap.
			final ImageView imageView = (ImageView) msg.getObject();
			final Bitmap bitmap = ImageUtil.getImage(msg.getmParamStr());
			if (bitmap != null) {
				// Posting to updateHandler moves the view update onto the thread the handler is
				// bound to, the UI thread.
				updateHandler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				});
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void editAmount(String price, String eID) {
		// Called by ModifyPriceDialog with the new price and escrow ID; they are placed in the id
		// and content slots that the CHANGEAMOUNT branch of OnMsg expects.
		Msg mMsg = new Msg(CoreMsgUtil.CHANGEAMOUNT, this, price, eID);
		ToolBox.submitNewTaskToCoreProcessor(mainActivity, mMsg, true);

	}
}
