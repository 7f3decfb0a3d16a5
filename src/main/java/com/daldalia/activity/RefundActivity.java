/*
 * Shows the details of one refund dispute and lets the seller accept or reject it. onCreate reads
 * the "ArgueID" extra and submits an ARGUEDETIAL task to the core processor. OnMsg answers that
 * task by calling OrderControl and posting the result to updateHandler, which fills the views
 * through setdata. Accepting submits a HANDLEARGUE task with "Y"; handleArgue submits one with "N"
 * and a note. Both depend on the loaded detail, because the request reads its EscrowID.
 */
package com.daldalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.control.OrderControl;
import com.daldalia.entity.OrderArgueDetailEntity;
import com.daldalia.util.CommUtil;
import com.daldalia.util.CoreMsgUtil;
import com.lanvarex.activity.BaseContentActivity;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.component.CenterTopbarView;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseContentActivity implements IMsgCallBack {
	TextView tv_needrefundmoney, tvrefundreason, tvrefunddes, tvrefundmoney,
			tvapply_refundtime, tv_username, tvrefundstatus, tvrefundtime,
			tvrefundtime_title,tvrefundmoney_title,tvrefundtimedes;
	Button refund_disagree_bt, refund_agree_bt,bt_Arbitration;
	LinearLayout llrefundtime, llrefundmoney,ll_btrefund,llrefundtimedes;
	/**
	 * Created on the first tap of the disagree button and reused for every later tap.
	 */
	RefusedToRefundDialog dialog = null;
	/**
	 * Replaced in onCreate by the intent extra, which is null if the caller did not supply it.
	 */
	String ArgueID = "";
	/**
	 * Stays null until a detail result with flag 1 arrives. The HANDLEARGUE branch of OnMsg
	 * dereferences it, and case -1 of handleHandlerMsg checks it.
	 */
	OrderArgueDetailEntity entity;

	/**
	 * Created during construction on the main thread, so this Handler is bound to the main looper.
	 * Results posted from OnMsg are applied to the views there.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleHandlerMsg(msg);
		}
	};

	/**
	 * msg.what holds the result entity's flag and msg.arg1 tells which request produced it: 1 for
	 * the detail load, 2 for accept or reject. For example, what=1 with arg1=2 shows the server
	 * message, returns result code 1001 and closes the screen.
	 */
	public void handleHandlerMsg(Message msg) {
		switch (msg.what) {
		case 1:// data
			if (msg.arg1 == 1) {
				entity = (OrderArgueDetailEntity) msg.obj;
				setdata( entity);
			} else if (msg.arg1 == 2) {
				BaseHaitaoEntity cEntity = (BaseHaitaoEntity) msg.obj;
				CommDialog.ShowMessage(RefundActivity.this, cEntity.msg);
				setResult(1001);
				finish();
			}
			break;
		// On failure the buttons are hidden only if no detail was ever shown. A failed accept or
		// reject after a successful load therefore leaves them usable for a retry.
		case -1:
			BaseHaitaoEntity cEntity = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(RefundActivity.this, cEntity.msg);
			if (entity==null) {
				refund_disagree_bt.setVisibility(View.GONE);
				refund_agree_bt.setVisibility(View.GONE);
			}
			break;
		default:
			// Flag -100 clears the stored session and opens LoginActivity with CLEAR_TOP before
			// finishing. Any other flag only shows the message. In both cases the agree and
			// disagree buttons are hidden.
			BaseHaitaoEntity oEntity = (BaseHaitaoEntity) msg.obj;
			if (oEntity.flag == -100) {
				ToolBox.clearSession(this);
				CommDialog.ShowMessage(this, oEntity.msg);
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				CommDialog.ShowMessage(RefundActivity.this, oEntity.msg);
			}
			refund_disagree_bt.setVisibility(View.GONE);
			refund_agree_bt.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_refund, null);
		this.AddContentView(view);
		// Must be read before the ARGUEDETIAL task below, which carries this value as the message
		// id.
		ArgueID = getIntent().getStringExtra("ArgueID");
		this.SetContentViewBgColor(getResources().getColor(R.color.activity_bg));
		initTitle();
		initView();
		setLisinter();
		ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
				CoreMsgUtil.ARGUEDETIAL, this, ArgueID, ""), true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The top bar's left area acts as the back control and closes the screen without setting a
		// result.
		case R.id.view_topbar_l_title:
			finish();
			break;
		default:
			break;
		}
	}

	private void initTitle() {
		this.top_view = (CenterTopbarView) this.findViewById(R.id.top_view);
		this.top_view.setTitleTextviewEnable(true);
		this.top_view.setTitleTextview(this.getResources().getString(
				R.string.refund));
		this.top_view.setBackIconEnable(true);
		this.top_view.setVisibility(View.VISIBLE);
		this.top_view.setTopViewBackColor(getResources().getColor(
				R.color.haitao_red));
		// The click lands in onClick above, which finishes the activity for this id.
		view_topbar_l_title = (LinearLayout) this
				.findViewById(R.id.view_topbar_l_title);
		view_topbar_l_title.setOnClickListener(this);
	}

	private void initView() {
		refund_disagree_bt = (Button) this
				.findViewById(R.id.refund_disagree_bt);
		refund_agree_bt = (Button) this.findViewById(R.id.refund_agree_bt);
		
		tvrefundtime_title = (TextView) this
				.findViewById(R.id.tvrefundtime_title);
		tvapply_refundtime = (TextView) this
				.findViewById(R.id.tvapply_refundtime);
		tv_needrefundmoney = (TextView) this
				.findViewById(R.id.tv_needrefundmoney);
		tvrefundreason = (TextView) this.findViewById(R.id.tvrefundreason);
		tvrefunddes = (TextView) this.findViewById(R.id.tvrefunddes);
		tv_username = (TextView) this.findViewById(R.id.tv_username);
		tvrefundstatus = (TextView) this.findViewById(R.id.tvrefundstatus);
		tvrefundtime = (TextView) this.findViewById(R.id.tvrefundtime);
		tvrefundmoney = (TextView) this.findViewById(R.id.tvrefundmoney);
		llrefundtime = (LinearLayout) this.findViewById(R.id.llrefundtime);
		llrefundmoney = (LinearLayout) this.findViewById(R.id.llrefundmoney);
		llrefundtimedes = (LinearLayout) this.findViewById(R.id.llrefundtimedes);
		tvrefundmoney_title = (TextView) this.findViewById(R.id.tvrefundmoney_title);
		bt_Arbitration = (Button) this.findViewById(R.id.bt_Arbitration);
		ll_btrefund = (LinearLayout) this.findViewById(R.id.ll_btrefund);
		tvrefundtimedes = (TextView) this.findViewById(R.id.tvrefundtimedes);
	}

	/**
	 * The status text and request time are filled for every status. Which rows and buttons show is
	 * chosen by the status and arbitration strings further down.
	 */
	private void setdata(OrderArgueDetailEntity entity) {
		String status = CommUtil.gerReFundStatus(entity.getData().getStatus());
		tvrefundstatus.setText(status);
		tvapply_refundtime.setText(DateUtil.getDateByTimeZone(entity.getData()
				.getCreateTimeStamp()));
		// The amount is cut to whole units by the cast to long, so "12.80" becomes 12 and displays
		// as "￥12". An empty string leaves the field unchanged, and a non-numeric string throws
		// NumberFormatException.
		if (!entity.getData().getBuyerAmount().equals("")) {
			String price = String.valueOf((long)Double.parseDouble(entity.getData().getBuyerAmount()));
			
			tv_needrefundmoney.setText("￥" + price);
		}
		tvrefundreason.setText(entity.getData().getBuyerReason());
		tvrefunddes.setText(entity.getData().getBuyerNote());
		if (entity.getData() != null && entity.getData().getStatus() != null
				&& !entity.getData().getStatus().equals("")) {
			// PENDING shows the seller's remaining time, formatted into the sellerdodue string,
			// together with the agree and disagree buttons.
			if (entity.getData().getStatus().equals("PENDING")) {
				llrefundtime.setVisibility(View.GONE);
				llrefundmoney.setVisibility(View.GONE);
				llrefundtimedes.setVisibility(View.VISIBLE);
				String str = String.format(getString(R.string.sellerdodue),DateUtil.getDiffResidueDataTime(entity.getData()
						.getSellerDoDueStamp()));
				tvrefundtimedes.setText(str);
				
				refund_agree_bt.setVisibility(View.VISIBLE);
				refund_disagree_bt.setVisibility(View.VISIBLE);
				ll_btrefund.setVisibility(View.VISIBLE);
			} else if (entity.getData().getStatus().equals("ACCEPTED")) {
				tv_username.setText("卖家处理");
				llrefundtime.setVisibility(View.VISIBLE);
				tvrefundtime_title.setText("退款时间");
				tvrefundtime.setText(DateUtil.getDateByTimeZone(entity.getData()
						.getSellerDoTimeStamp()));
				llrefundmoney.setVisibility(View.VISIBLE);
				tvrefundmoney_title.setText("退款金额");
				if (!entity.getData().getBuyerAmount().equals("")) {
					String price = String.valueOf((long)Double.parseDouble(entity.getData().getBuyerAmount()));
					tvrefundmoney.setText("￥" + price);
				}
				
				llrefundtimedes.setVisibility(View.GONE);
				refund_agree_bt.setVisibility(View.GONE);
				refund_disagree_bt.setVisibility(View.GONE);
				ll_btrefund.setVisibility(View.GONE);
			} else if (entity.getData().getStatus().equals("REJECTED")) {
				tv_username.setText("卖家处理");
				llrefundtime.setVisibility(View.VISIBLE);
				tvrefundtime_title.setText("拒绝时间");
				tvrefundtime.setText(DateUtil.getDateByTimeZone(entity.getData()
						.getSellerDoTimeStamp()));
				llrefundmoney.setVisibility(View.VISIBLE);
				tvrefundmoney_title.setText("拒绝说明");
				tvrefundmoney.setText(entity.getData().getSellerNote());
				
				llrefundtimedes.setVisibility(View.GONE);
				ll_btrefund.setVisibility(View.VISIBLE);
				refund_agree_bt.setVisibility(View.GONE);
				refund_disagree_bt.setVisibility(View.GONE);
			}else if (entity.getData().getStatus().equals("CANCELED")) {
				llrefundtime.setVisibility(View.GONE);
				llrefundmoney.setVisibility(View.GONE);
				llrefundtimedes.setVisibility(View.GONE);
				refund_agree_bt.setVisibility(View.GONE);
				refund_disagree_bt.setVisibility(View.GONE);
			}
			// A pending arbitration overrides the status branch. It shows the arbitration button
			// and hides agree and disagree, even when the status is PENDING.
			if (entity.getData().getArbitration().equals("PENDING")) {
				bt_Arbitration.setVisibility(View.VISIBLE);
				refund_agree_bt.setVisibility(View.GONE);
				refund_disagree_bt.setVisibility(View.GONE);
			}else {
				bt_Arbitration.setVisibility(View.GONE);
			}
		}
		
	}

	private void setLisinter() {
		// Accepting is sent immediately with "Y" and no note.
		this.refund_agree_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolBox.submitNewTaskToCoreProcessor(RefundActivity.this,
						new Msg(CoreMsgUtil.HANDLEARGUE, RefundActivity.this,
								"Y", ""), true);
			}
		});
		// Rejecting goes through RefusedToRefundDialog instead of sending a request directly.
		this.refund_disagree_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog == null) {
					dialog = new RefusedToRefundDialog(RefundActivity.this);
				}
				dialog.show();
			}
		});
	}

	/**
	 * Sends a rejection: "N" travels as the message id and the text becomes SellerNote in the
	 * request built by OnMsg.
	 */
	public void handleArgue(String msg) {
		ToolBox.submitNewTaskToCoreProcessor(RefundActivity.this, new Msg(
				CoreMsgUtil.HANDLEARGUE, RefundActivity.this, "N", msg), false);
	}

	/**
	 * Each branch builds a JSON request, calls OrderControl and posts the returned entity. The
	 * entity's flag becomes what and arg1 marks the request type, which is how handleHandlerMsg
	 * picks its branch.
	 */
	@Override
	public void OnMsg(Msg msg) {
		CoreMsgUtil type = (CoreMsgUtil) msg.getCoreMsg();
		switch (type) {
		case ARGUEDETIAL:
			OrderControl fControl = new OrderControl();
			org.json.JSONObject jsonObj = new org.json.JSONObject();
			try {
				// msg.getId() carries the ArgueID that onCreate placed in the message.
				jsonObj.put("ArgueID", msg.getId());
			} catch (JSONException e) {
			}
			OrderArgueDetailEntity bEntity = fControl.getArgueDetail(jsonObj);
			Message msgd = new Message();
			msgd.what = bEntity.flag;
			msgd.obj = bEntity;
			msgd.arg1 = 1;
			updateHandler.sendMessage(msgd);
			break;
		case HANDLEARGUE:
			OrderControl oControl = new OrderControl();
			org.json.JSONObject json = new org.json.JSONObject();
			try {
				// The "Y"/"N" decision arrives as the message id and the note as its content,
				// which is empty for an accept.
				json.put("EscrowID", this.entity.getData().getEscrowID());
				json.put("Accept", msg.getId());
				json.put("SellerNote", msg.getMsgContent());
			} catch (JSONException e) {
			}
			BaseHaitaoEntity eEntity = oControl.handleArgue(json);
			Message msgr = new Message();
			msgr.what = eEntity.flag;
			msgr.obj = eEntity;
			msgr.arg1 = 2;
			updateHandler.sendMessage(msgr);
			break;
		default:
			break;
		}
	}
}
