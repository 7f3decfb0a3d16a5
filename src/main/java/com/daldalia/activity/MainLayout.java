/*
 * Builds the seller home screen inside MainActivity. It inflates the layout, requests the seller
 * profile through the core task processor, and fills the counters, name, avatar and country flag
 * from the result. Each request comes back through OnMsg, which loads the data and hands the
 * outcome to a Handler. handleHandlerMsg then updates the views or shows errors, and sends the
 * user to login when the session fails. Taps on the counter rows switch MainActivity's pager and
 * broadcast which list to show, while the cast rows open cast screens using the latest cast stored
 * as a view tag.
 */
package com.daldalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.control.HomeControl;
import com.daldalia.entity.LiveListItem;
import com.daldalia.entity.ProfileData;
import com.daldalia.entity.ProfileEntity;
import com.daldalia.util.CommUtil;
import com.daldalia.util.CoreMsgUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.image.ImageUtil;
import com.lanvarex.tool.CommDialog;

import org.json.JSONObject;

/**
 * Serves as its own callback for core tasks and as the click listener for every row bound in
 * initView.
 */
public class MainLayout extends LinearLayout implements IMsgCallBack,
		View.OnClickListener {
	/**
	 * Host activity, taken by casting the constructor's context, so any other Context type throws
	 * ClassCastException. It is used for dialogs, broadcasts, starting screens and switching the
	 * pager.
	 */
	private MainActivity mainActivity = null;
	private LayoutInflater inflater = null;
	/**
	 * Carries work from OnMsg to the views; results are applied to widgets only through this
	 * handler.
	 */
	private Handler handler;
	private LinearLayout waiting_list_ll, send_goods_ll, need_payment_ll,
			refund_ll, creatr_live_ll, living_goods_ll, release_goods_ll,
			unread_message_ll;
	TextView tv_waiting_list;
	TextView tv_send_goods;
	TextView tv_need_payment;
	TextView tv_refund;
	TextView tv_yesterday_deal_amount;
	TextView tv_can_withdrawal_amount;
	TextView tv_fans_num, tv_live_num, tv_goods_num;
	private TextView tv_name;
	ImageView img_head,iv_country;

	/**
	 * Each "toRefreshSellerHome" broadcast reruns the same GETPROFILE request the constructor
	 * sends, so the counters reload through OnMsg and handleHandlerMsg.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(
					CoreMsgUtil.GETPROFILE, MainLayout.this), true);
		}

	};

	public MainLayout(Context context) {
		super(context);
		mainActivity = (MainActivity) context;
		// The handler must exist before the profile request below is submitted, because OnMsg
		// sends its result to it. Handler() with no looper binds to the thread running this
		// constructor.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleHandlerMsg(msg);
			}
		};
		inflater = mainActivity.getLayoutInflater();
		inflater.inflate(R.layout.layout_main, this);
		registerBoradcastReceiver();
		// Views are bound before the request is sent, so they are set by the time handleHandlerMsg
		// fills them.
		initView();
		ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(
				CoreMsgUtil.GETPROFILE, this), true);

	}

	/**
	 * Binds the rows and counters from layout_main and makes this view the click listener for the
	 * eight rows handled in onClick.
	 */
	private void initView() {
		waiting_list_ll = (LinearLayout) findViewById(R.id.waiting_list_ll);
		send_goods_ll = (LinearLayout) findViewById(R.id.send_goods_ll);
		need_payment_ll = (LinearLayout) findViewById(R.id.need_payment_ll);
		refund_ll = (LinearLayout) findViewById(R.id.refund_ll);
		creatr_live_ll = (LinearLayout) findViewById(R.id.create_live_ll);
		living_goods_ll = (LinearLayout) findViewById(R.id.living_goods_ll);
		release_goods_ll = (LinearLayout) findViewById(R.id.release_goods_ll);
		unread_message_ll = (LinearLayout) findViewById(R.id.unread_message_ll);

		waiting_list_ll.setOnClickListener(this);
		send_goods_ll.setOnClickListener(this);
		need_payment_ll.setOnClickListener(this);
		refund_ll.setOnClickListener(this);
		creatr_live_ll.setOnClickListener(this);
		living_goods_ll.setOnClickListener(this);
		release_goods_ll.setOnClickListener(this);
		unread_message_ll.setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
		tv_live_num = (TextView) findViewById(R.id.tv_live_num);
		tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);

		tv_waiting_list = (TextView) findViewById(R.id.tv_waiting_list);
		tv_send_goods = (TextView) findViewById(R.id.tv_send_goods);
		tv_need_payment = (TextView) findViewById(R.id.tv_need_payment);
		tv_refund = (TextView) findViewById(R.id.tv_refund);

		tv_yesterday_deal_amount = (TextView) findViewById(R.id.tv_yesterday_deal_amount);
		tv_can_withdrawal_amount = (TextView) findViewById(R.id.tv_can_withdrawal_amount);

		img_head = (ImageView) findViewById(R.id.img_head);
		iv_country = (ImageView) findViewById(R.id.iv_country);
	}

	/**
	 * Called from the handler with msg.what set to the profile response flag. For 1, obj is
	 * ProfileData; for any other value, obj is the BaseHaitaoEntity itself.
	 */
	public void handleHandlerMsg(Message msg) {

		switch (msg.what) {

		case 1:
			ProfileData data = (ProfileData) msg.obj;
			
			// The latest cast is stored as the tag of both cast rows, and onClick reads it to
			// decide whether the cast can still be used. When it is null, the tags keep whatever
			// they held before.
			if (data.getLastestCast() != null) {			
			    release_goods_ll.setTag(data.getLastestCast());
			    living_goods_ll.setTag(data.getLastestCast());
			}
			
			// Only a non-empty avatar URL is loaded. When the image arrives, the listener replaces
			// it with a round version; a failed load leaves the current image.
			if (data.getAvatar() != null && data.getAvatar().equals("") == false )
			{
				ImageLoader.getInstance().displayImage(data.getAvatar(),
						img_head, HaitaoSellerApplication.options_user,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}
							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								((ImageView) view).setImageBitmap(ImageUtil
										.toRoundBitmap(loadedImage));
							}
							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}

			CommUtil.setCountryBgImg(data.getCountry(),iv_country);
			
			if (data.getNickName() == null) {
				tv_name.setText("");
			} else {
				tv_name.setText(data.getNickName());
			}
			tv_fans_num.setText(data.getFans() + ""); // 粉丝人数
			tv_live_num.setText(data.getCasts() + ""); // 直播数量
			tv_goods_num.setText(data.getProducts() + ""); // 商品数量

			tv_waiting_list.setText(data.getEscrowWaitSellerAccept() + ""); // 待接单数量
			tv_send_goods.setText(data.getEscrowWaitSellerShip() + ""); // 未发货数量
			// These values arrive as decimal strings and are cut to whole numbers, so "12.7" shows
			// 12 and "-3.9" shows -3. A null or non-numeric string makes parseDouble throw.
			tv_need_payment.setText((long)Double.parseDouble(data.getEscrowWaitBuyerPayall()) + ""); // 买家未付款数量
			tv_refund.setText((long)Double.parseDouble(data.getEscrowTakeoverArgue()) + ""); // 带处理纠纷

			tv_yesterday_deal_amount.setText((long)Double.parseDouble(data.getLastDayTrade()) + ""); // 昨日交易额
			tv_can_withdrawal_amount.setText((long)Double.parseDouble(data.getBalance()) + ""); // 可提现金额

			break;
		// Flag -1 shows the server's message text in a dialog.
		case -1:
			BaseHaitaoEntity error = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(mainActivity, error.msg.toString());
			break;
		default:
			BaseHaitaoEntity err = (BaseHaitaoEntity) msg.obj;
			if (err != null) {
				// Flag -100 clears the stored session, shows the message and opens LoginActivity
				// with FLAG_ACTIVITY_CLEAR_TOP, then finishes MainActivity.
				if (err.flag == -100) {
					ToolBox.clearSession(mainActivity);
					CommDialog.ShowMessage(mainActivity, err.msg);
					Intent intent = new Intent();
					intent.setClass(mainActivity, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mainActivity.startActivity(intent);
					mainActivity.finish();
				} else {
					CommDialog.ShowMessage(mainActivity, err.msg);
				}
			}
			break;
		}

	}

	@Override
	public void OnMsg(Msg msg) {
		// Handles the two task kinds this view submits; any other core message matches no case and
		// is ignored.
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();

		switch (returnMsg) {
		case GETIMAGE:
			final ImageView imageView = (ImageView) msg.getObject();
			// The image is loaded here from the message's path string, and only the view update is
			// posted to the handler. A null bitmap leaves the view unchanged.
			final Bitmap bitmap = ImageUtil.getImage(msg.getmParamStr());
			if (bitmap != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						imageView.setImageBitmap(ImageUtil
								.toRoundBitmap(bitmap));
						imageView.setScaleType(ImageView.ScaleType.CENTER);
					}
				});
			}
			break;			
		case GETPROFILE:
			HomeControl ctrl = new HomeControl();
			JSONObject jParam = new JSONObject();
			// The profile is fetched inside OnMsg but not applied here. It is packed into a
			// Message whose what is the response flag and sent to handleHandlerMsg.
			ProfileEntity profilem = ctrl.getProfile(jParam, mainActivity);
			Message msgReturn = new Message();
			msgReturn.what = profilem.flag;
			if (profilem.flag == 1) {
				msgReturn.obj = profilem.getData();
			} else {
				msgReturn.obj = profilem;
			}
			handler.sendMessage(msgReturn);
			break;

		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The four order rows all jump to pager page 2, check the order tab and broadcast
		// "toRefreshSellerOrder" with an index that picks the list. The index is 2 for this row, 3
		// for send_goods_ll, 1 for need_payment_ll and 5 for refund_ll.
		case R.id.waiting_list_ll:
			mainActivity.costomViewPager.setCurrentItem(2);
			Intent btn2Intent = new Intent("toRefreshSellerOrder");
			btn2Intent.putExtra("index", 2);
			mainActivity.sendBroadcast(btn2Intent);
			mainActivity.rbOrder.setChecked(true);
			break;
		case R.id.send_goods_ll:
			mainActivity.costomViewPager.setCurrentItem(2);
			Intent btn22Intent = new Intent("toRefreshSellerOrder");
			btn22Intent.putExtra("index", 3);
			mainActivity.sendBroadcast(btn22Intent);
			mainActivity.rbOrder.setChecked(true);
			break;
		case R.id.need_payment_ll:
			mainActivity.costomViewPager.setCurrentItem(2);
			Intent btn222Intent = new Intent("toRefreshSellerOrder");
			btn222Intent.putExtra("index", 1);
			mainActivity.sendBroadcast(btn222Intent);
			mainActivity.rbOrder.setChecked(true);
			break;
		case R.id.refund_ll:
			mainActivity.costomViewPager.setCurrentItem(2);
			Intent btn777Intent = new Intent("toRefreshSellerOrder");
			btn777Intent.putExtra("index", 5);
			mainActivity.sendBroadcast(btn777Intent);
			mainActivity.rbOrder.setChecked(true);
			break;
		case R.id.create_live_ll:
			Intent intent = new Intent(mainActivity, CreateLiveActivity.class);
			// Request code 100 sends the result to mainActivity's onActivityResult, not to this
			// view.
			mainActivity.startActivityForResult(intent, 100);
			break;
		case R.id.release_goods_ll:
			Intent in = new Intent(mainActivity, ReleaseGoodsActivity.class);
			// With no stored cast, the screen opens without extras. If the cast has no ID, has no
			// status or has status "ENDED", a warning is shown and break leaves the switch before
			// startActivity runs.
			if (release_goods_ll.getTag() != null) {
				LiveListItem item = (LiveListItem)release_goods_ll.getTag();
				if (item.getCastID() == null
						|| item.getCastStatus() == null
						|| item.getCastStatus().equals("ENDED")) {
					CommDialog.ShowMessage(mainActivity, mainActivity.getString(R.string.warn_castinvalid));
					break;
				}
				else {
					in.putExtra("CastID", item.getCastID());
					in.putExtra("title", item.getSubject());
					in.putExtra("status", item.getCastStatus());
					in.putExtra("startStamp", item.getStartTimeStamp());
					in.putExtra("endStamp", item.getEndTimeStamp());
					in.putExtra("start", item.getStartTime());
					in.putExtra("end", item.getEndTime());
					in.putExtra("brand", item.getBrand());
				}
				
			}
			mainActivity.startActivity(in);
			break;
		case R.id.living_goods_ll:
			Intent i = new Intent(mainActivity, GoodsListActivity.class);
			if (living_goods_ll.getTag() != null) {
				// Reads the tag from release_goods_ll. handleHandlerMsg sets the same item on both
				// rows, so this check matches the release row's check.
				LiveListItem item = (LiveListItem)release_goods_ll.getTag();
				if (item.getCastID() == null
						|| item.getCastStatus() == null
						|| item.getCastStatus().equals("ENDED")) {
					CommDialog.ShowMessage(mainActivity, mainActivity.getString(R.string.warn_castinvalid));
					break;
				}
				else {
					i.putExtra("CastID", item.getCastID());
					i.putExtra("title", item.getSubject());
					i.putExtra("status", item.getCastStatus());
					i.putExtra("startStamp", item.getStartTimeStamp());
					i.putExtra("endStamp", item.getEndTimeStamp());
					i.putExtra("start", item.getStartTime());
					i.putExtra("end", item.getEndTime());
					i.putExtra("brand", item.getBrand());
				}
				
			}
			mainActivity.startActivity(i);
			break;
		case R.id.unread_message_ll:
			// Asks the message page to show unread items ("Read" = "N"), then switches to pager
			// page 3 and checks the message tab.
			Intent btn3Intent = new Intent("toRefreshSellerMsg");
			btn3Intent.putExtra("Read", "N");
			mainActivity.sendBroadcast(btn3Intent);

			mainActivity.costomViewPager.setCurrentItem(3);
			mainActivity.rbMsg.setChecked(true);
			break;
		}

	}

	/**
	 * Listens only for "toRefreshSellerHome". The receiver is registered on mainActivity and stays
	 * there until unregisterBoradcastReceiver is called.
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("toRefreshSellerHome");
		mainActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Pairs with registerBoradcastReceiver in the constructor; MainActivity calls it from onDestroy.
	 */
	public void unregisterBoradcastReceiver() {
		mainActivity.unregisterReceiver(mBroadcastReceiver);
	}
}
