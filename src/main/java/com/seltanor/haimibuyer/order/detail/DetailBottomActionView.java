/*
 * Bottom bar of the order detail screen. It shows either one status-dependent action button or the
 * wait-for-takeover group with its delay and delivery-manager buttons. update must run before the
 * click handlers, because they read the stored status and order data, and setEsrowId supplies the
 * id used in every request and intent. Price edits and delay requests go through a dialog, then a
 * server request, then a shared refresh notification. Shipping and refund buttons open other
 * activities instead.
 */
package com.seltanor.haimibuyer.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.order.OrderUtils;
import com.seltanor.haimibuyer.order.delivery.DeliveryGoodsActivity;
import com.seltanor.haimibuyer.order.delivery.entity.OrderDetailData;
import com.seltanor.haimibuyer.order.detail.delay.DelayDeliveryDialog;
import com.seltanor.haimibuyer.order.detail.deliverymanager.DeliveryManagerActivity;
import com.seltanor.haimibuyer.order.list.OrderRefreshObservable;
import com.seltanor.haimibuyer.order.modifyprice.ModifyPriceDialog;
import com.seltanor.haimibuyer.order.refund.RefundActivity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class DetailBottomActionView extends LinearLayout {
	private final static String TAG = DetailBottomActionView.class.getSimpleName();
	@ViewInject(R.id.btDetailAction)
	public Button mDetailAction;
	
	@ViewInject(R.id.btDelayPickGoods)
	public Button mDelayBtn;
	
	@ViewInject(R.id.llWaitBuyerTakeOver)
	public LinearLayout mWaitBuyerTakeOver;
	
	/**
	 * This is the status from the last update call. It is null before that, so a click on the
	 * action button then does nothing.
	 */
	private String mStatus;
	private String mEsrowId;
	private OnDetailActionListener mActionListener;
	/**
	 * This is null until update runs. editPrice and gotoRefundActivity dereference it directly.
	 */
	private OrderDetailData mOrderDetailData;
	public DetailBottomActionView(Context context) {
		this(context, null);
	}
	
	public DetailBottomActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		
		// The one-pixel grey divider is added before inflation so that it sits above the inflated
		// content.
		View view = new View(getContext());
		view.setBackgroundColor(Color.parseColor("#e0e0e0"));
		addView(view, LayoutParams.MATCH_PARENT, 1);
		
		// Inflating with this as root attaches the layout to this view. inject then binds the
		// @ViewInject fields and the @OnClick handlers below.
		View contenctView  = LayoutInflater.from(getContext()).inflate(R.layout.detail_bottom_action, this);
		ViewUtils.inject(this, contenctView);
	}
	
	public void setDetailActionListener(OnDetailActionListener listener) {
		mActionListener = listener;
		return ;
	}
	
	public void setEsrowId(String esrowId) {
		mEsrowId = esrowId;
		return ;
	}
	
	
	
	/**
	 * The status decides which view is visible. The WAIT_SELLER_ACCEPT branch and any unknown
	 * status change nothing, so the views keep their current visibility.
	 */
	public void update(OrderDetailData orderDetailData) {
		mOrderDetailData = orderDetailData;
		mStatus = orderDetailData.getStatus();
		if ("WAIT_BUYER_TAKEOVER".equals(mStatus)) { //等待买主收货
			mWaitBuyerTakeOver.setVisibility(View.VISIBLE);
			mDetailAction.setVisibility(View.GONE);
			
			// If DeplayTakeoverTimes is null or not a number, the exception is logged and delayNum
			// stays 0, which keeps the delay button shown.
			int delayNum = 0;
			try {
				delayNum = Integer.valueOf(orderDetailData.getDeplayTakeoverTimes());
			} catch(Exception e) {
				DebugLog.w(TAG, "", e);
			}
			// Example: "2" parses to 2 and passes the test, so the delay button is hidden; "1"
			// leaves it visible.
			if (delayNum > 1) {
				mDelayBtn.setVisibility(View.GONE);
			}
		} else if ("WAIT_BUYER_PAYALL".equals(mStatus)) { //等待支付余款
			mDetailAction.setVisibility(View.VISIBLE);
			mDetailAction.setText(getContext().getString(R.string.edit_price));
			mWaitBuyerTakeOver.setVisibility(View.GONE);
		} else if ("WAIT_SELLER_ACCEPT".equals(mStatus)) {
			//等待卖家接单
		} else if ("WAIT_SELLER_SHIP".equals(mStatus)) {
			mDetailAction.setVisibility(View.VISIBLE);
			mDetailAction.setText(getContext().getString(R.string.deliver_goods));
			mWaitBuyerTakeOver.setVisibility(View.GONE);
		} else if ("TRANSACTION_CANCEL".equals(mStatus)
				|| "TAKEOVER_ARGUE".equals(mStatus)
				|| "TRANSACTION_COMPLETE".equals(mStatus))
		{
			// No refund record means the button is hidden.
			mWaitBuyerTakeOver.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(orderDetailData.getArgueID()) && !"0".equals(orderDetailData.getArgueID())) { //查看退款
				mDetailAction.setVisibility(View.VISIBLE);
				mDetailAction.setText(getContext().getString(R.string.reviewRefund));
			} else {
				mDetailAction.setVisibility(View.GONE);
			}
		} 
		
	}
	
	@OnClick(R.id.btDeviveryManager)
	public void handleDeviveryManager(View v) {
		Intent intent = new Intent(getContext(),DeliveryManagerActivity.class);
		// Ship name and number are added only after update has supplied order data. The escrow id
		// is always sent, even when it is null.
		if (mOrderDetailData != null) {
			intent.putExtra("ship_name", mOrderDetailData.getShipName());
			intent.putExtra("ship_num", mOrderDetailData.getShipNo());
		}
		intent.putExtra("EscrowID", mEsrowId);
		((OrderDetailActivity)getContext()).startActivityForResult(intent, 0);
	}
	
	@OnClick(R.id.btDelayPickGoods)
	public void delayPickGoodsClick(View v) {
		// The delay request is sent only once the user confirms in the dialog.
		DelayDeliveryDialog dialog = new DelayDeliveryDialog(getContext(), new DelayDeliveryDialog.OnConfirmDelayListener() {
			
			@Override
			public void onConfirmDelay() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("EscrowID", mEsrowId);
				
				RequestFactory.getRequest(getContext()).startRequest(BliUrlConstant.getDelayShipUrl(), params, new BaseRequestResultListener(getContext(), BaseHaitaoEntity.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						BaseHaitaoEntity result = (BaseHaitaoEntity)requestResult;
						// On success the server's message is shown, and order observers are told
						// to reload, so the lists reflect the delay.
						if (result != null) {
							CommDialog.showMessage(result.msg);
							
							OrderRefreshObservable.getInstance().orderNotifyUpdate();
						}
						return false;
					}
					
				});
			}
		});
		dialog.show();
	}
	
	/**
	 * The dispatch mirrors the status branches in update. The takeover and seller-accept states
	 * never show this button, so they have no case here.
	 */
	@OnClick(R.id.btDetailAction)
	public void handleDetailAction(View v) {
		
		if ("WAIT_BUYER_PAYALL".equals(mStatus)) {
			editPrice();
		} else if ("WAIT_SELLER_SHIP".equals(mStatus)) {
			gotoDeliveryGoods();
		} else if ("TRANSACTION_COMPLETE".equals(mStatus)
				|| "TRANSACTION_CANCEL".equals(mStatus) 
				|| "TAKEOVER_ARGUE".equals(mStatus)) 
		{
			gotoRefundActivity();
		}
	}
	
	/**
	 * The dialog opens with the current FinalAmount and the escrow id. Its callback sends the
	 * chosen amount as NewAmount with the note, and on success reports the new price to the
	 * listener before broadcasting a refresh.
	 */
	private void editPrice() {
		ModifyPriceDialog dialog = new ModifyPriceDialog(getContext(), new ModifyPriceDialog.ModifyPriceListener() {
			@Override
			public void onEditPrice(final String price,String eID,String note) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("EscrowID", eID);
				params.put("NewAmount", price);
				params.put("Note", note);
				RequestFactory.getRequest(getContext()).startRequest(BliUrlConstant.getEditPriceUrl(), params, new BaseRequestResultListener(getContext(), BaseHaitaoEntity.class,true) {
					
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						BaseHaitaoEntity entity = (BaseHaitaoEntity)requestResult;
						DebugLog.w(TAG, "editPriceResult = " +entity);
						if (mActionListener != null) {
							mActionListener.onEditPrice(price);
						}
						
						OrderRefreshObservable.getInstance().orderNotifyUpdate();
						
						return false;
					}
				});
			}
		},mOrderDetailData.getFinalAmount(),mEsrowId);
		dialog.show();
	}
	
	/**
	 * The context must be an Activity for this cast to work. Request code 0 is also used by the
	 * delivery manager launch, so results from the two cannot be told apart by code.
	 */
	private void gotoDeliveryGoods() {
		
		Intent intent = new Intent(getContext(), DeliveryGoodsActivity.class);
		intent.putExtra("EscrowID", mEsrowId);
		
		((Activity)getContext()).startActivityForResult(intent, 0);
		
	}
	
	/**
	 * The activity opens without a result callback. It receives the refund id and a message entity
	 * built from the whole order.
	 */
	private void gotoRefundActivity() {
		Intent intent = new Intent(getContext(), RefundActivity.class);
		intent.putExtra("ArgueID", mOrderDetailData.getArgueID());
		intent.putExtra("order_msg_data", OrderUtils.composeMsgEntity(getContext(), mOrderDetailData));
		getContext().startActivity(intent);
	}
	
	/**
	 * Implemented by the screen hosting this view, which is told the new price after a successful
	 * edit.
	 */
	public interface OnDetailActionListener {
		public void onEditPrice(String newPrice);
	}
}
