/*
 * Shows one order's detail, loaded from the server by the escrow ID passed in the launching
 * intent. onCreate injects the views, then init wires the title, product list and bottom action
 * bar before starting the request. A successful response is kept in mOrderDetailData and pushed
 * into every section by updateView. The order is fetched again when a child screen returns
 * RESULT_OK with a delivery-related back_detail flag. The bottom action view reports price edits
 * back through onEditPrice.
 */
package com.seltanor.haimibuyer.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.activity.CommonBrowserActivity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.base.view.NoScrollListView;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.order.OrderUtils;
import com.seltanor.haimibuyer.order.delivery.entity.OrderDetailData;
import com.seltanor.haimibuyer.order.delivery.entity.OrderDetailEntity;
import com.seltanor.haimibuyer.order.list.OrderProductInfoAdapter;
import com.seltanor.haimibuyer.order.msg.OrderLeaveMsgActivity;
import com.seltanor.haimibuyer.order.msg.OrderMsgEntity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * The layout comes from this annotation, which ViewUtils.inject reads in onCreate; there is no
 * explicit setContentView call.
 */
@ContentView(R.layout.activity_order_detial)
public class OrderDetailActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener,
		DetailBottomActionView.OnDetailActionListener {

	private static final String TAG = OrderDetailActivity.class.getSimpleName();

	@ViewInject(R.id.orderDetailTitle)
	public CommonTitle mCommonTitle;

	@ViewInject(R.id.tvOrderDetailStatus)
	public TextView mOrderStatus;

	@ViewInject(R.id.tvOrderDetail)
	public TextView mOrderDetail;

	@ViewInject(R.id.tvOrderDetailReceiver)
	public TextView mOrderReceiver;

	@ViewInject(R.id.tvOrderDetailAddress)
	public TextView OrderAddress;

	@ViewInject(R.id.orderDetailGoods)
	public NoScrollListView mGoodsList;
	
	@ViewInject(R.id.llDetailDeliveryInfo)
	public LinearLayout mDeliveryInfoContainer;

	@ViewInject(R.id.detailFeeView)
	public DetailFeeView mDetailFeeView;

	@ViewInject(R.id.tvDetailLeaveMsg)
	public TextView mLeaveMsg;

	@ViewInject(R.id.detailBottomAction)
	public DetailBottomActionView mBottomActionView;

	private OrderProductInfoAdapter mOrderProductInfoAdapter;

	/**
	 * Escrow ID from the launching intent. It is used as the request key, appended to the
	 * logistics URL and handed to the bottom action view.
	 */
	private String mEscrowID;
	/**
	 * Created lazily the first time an order has shipping info, so the container holds at most one
	 * delivery view across reloads.
	 */
	private DetailDeliveryInfoView mDeliveryInfoView;
	
	/**
	 * Last order data received. It is null until the first request succeeds and is read when
	 * opening the leave-message screen.
	 */
	private OrderDetailData mOrderDetailData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run after super.onCreate and before init, because it sets the content view and
		// fills the @ViewInject fields that init uses.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		mCommonTitle.setTitle(R.string.titleOrderDetail);
		mCommonTitle.enableLeftIcon();
		mCommonTitle.setOnTitleIconClickListener(this);

		mOrderProductInfoAdapter = new OrderProductInfoAdapter(this);
		mGoodsList.setAdapter(mOrderProductInfoAdapter);

		mEscrowID = getIntent().getStringExtra("EscrowID");
		mBottomActionView.setEsrowId(mEscrowID);
		mBottomActionView.setDetailActionListener(this);
		requestDeliveryInfo(mEscrowID);
	}

	@Override
	public String getPageName() {
		return OrderDetailActivity.class.getSimpleName();
	}

	private void requestDeliveryInfo(String escrowID) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("EscrowID", escrowID);
		// The listener is given OrderDetailEntity.class, so the result is cast to that type. Views
		// are updated only when both the entity and its data are non-null, so an empty response
		// leaves the previous content on screen.
		RequestFactory.getRequest(this).startRequest(BliUrlConstant.getDeliveryInfoUrl(), map,
				new BaseRequestResultListener(this, OrderDetailEntity.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						OrderDetailEntity orderDetailEntity = (OrderDetailEntity) requestResult;
						if (orderDetailEntity != null) {
							OrderDetailData detailData = orderDetailEntity.getData();
							if (detailData != null) {
								DebugLog.w(TAG, "detailData = " + detailData);
								mOrderDetailData = detailData;
								updateView(detailData);
							}
						}
						return false;
					}
				});
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {

	}

	private void updateView(OrderDetailData detailData) {
		String orderStatus = OrderUtils.getStatus(this, detailData.getStatus());
		mOrderStatus.setText(orderStatus);
		mOrderDetail.setText(DetailHtmlHelper.getOrderDetailHtml(detailData));
		updateReceiverInfo(detailData);
		mOrderProductInfoAdapter.setData(detailData.getProducts());
		mOrderProductInfoAdapter.notifyDataSetChanged();

		// Delivery info shows when either the ship name or the ship number is set. If both are
		// empty this block is skipped, so a view added by an earlier load keeps its old values.
		if (!TextUtils.isEmpty(detailData.getShipName()) || !TextUtils.isEmpty(detailData.getShipNo())) {
			if (mDeliveryInfoView == null) {
				mDeliveryInfoView = new DetailDeliveryInfoView(this);
				mDeliveryInfoContainer.addView(mDeliveryInfoView);
			}
			mDeliveryInfoView.setDeliveryCompany(detailData.getShipName());
			mDeliveryInfoView.setDeliveryNum(detailData.getShipNo());
		}

		mDetailFeeView.update(detailData.getEscrowTotalByProducts(), detailData.getPostage(),
				detailData.getFinalAmount());

		// The leave-message row shows the buyer's nickname and keeps its previous text when no
		// buyer is attached.
		if (detailData.getBuyer() != null) {
			mLeaveMsg.setText(detailData.getBuyer().getNickName());
		}

		mBottomActionView.update(detailData);
	}

	// Address info is comma separated: the first two parts form the receiver line, the next two the address.
	private void updateReceiverInfo(OrderDetailData detailData) {
		String addressInfo = detailData.getAddressInfo();
		// Example: "A,B,C,D" gives the receiver line "A    B" and the address "收货地址 ：C,D". Any
		// parts after the fourth are ignored.
		String[] infoArray = addressInfo.split(",");
		if (infoArray == null || infoArray.length <= 0) {
			return;
		}
		String receiverName = "";
		if (infoArray.length > 0) {
			receiverName = infoArray[0];
		}
		if (infoArray.length > 1) {
			receiverName += "    ";
			receiverName += infoArray[1];
		}

		mOrderReceiver.setText(receiverName);
		String address = "";
		// With fewer than three parts, the address line is set to an empty string.
		if (infoArray.length > 2) {
			address = "收货地址 ：" + infoArray[2];
		}
		if (infoArray.length > 3) {
			address += ("," + infoArray[3]);
		}
		OrderAddress.setText(address);
	}

	@OnClick(R.id.tvOrderDetailCheckLogistics)
	public void trackDeliveryClick(View view) {
		// The escrow ID is appended directly to the tracking URL, so that URL must end where the
		// ID belongs.
		CommonBrowserActivity.startAction(this, "物流跟踪", BliUrlConstant.getReviewDeliveryInfoUrl() + mEscrowID);
	}

	@OnClick(R.id.tvDetailLeaveMsg)
	public void handleLeaveMsgClick(View view) {
		// Reads mOrderDetailData, which is still null if the detail request has not succeeded yet.
		OrderMsgEntity orderMsgEntity = OrderUtils.composeMsgEntity(this, mOrderDetailData);
		Intent intent = new Intent(this, OrderLeaveMsgActivity.class);
		intent.putExtra("order_msg_data", orderMsgEntity);
		// Started without a request code, so closing that screen does not reach this activity's
		// onActivityResult.
		startActivity(intent);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only a RESULT_OK return whose back_detail equals one of the two flags reloads the order.
    	// A null intent or any other flag leaves the page unchanged.
    	if(resultCode == RESULT_OK){
    		String backDetail = null;
    		if (data != null) {
    			backDetail = data.getStringExtra("back_detail");
			}
    		if ("from_delievery_mamager".equals(backDetail)
    				|| "back_from_delivery".equals(backDetail)) {
    			requestDeliveryInfo(mEscrowID);
    		}
    	}
    }

	@Override
	public void onEditPrice(String newAmount) {
		// Only the total shown in the fee view changes; mOrderDetailData keeps the old amount
		// until the next reload.
		mDetailFeeView.updateTotalPrice(newAmount);
	}
}
