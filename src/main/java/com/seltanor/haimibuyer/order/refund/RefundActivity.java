/*
 * Shows the history of one refund request as a stack of RefundItemView cards and lets the seller
 * agree, refuse or leave a message. onCreate reads the "ArgueID" extra and an OrderMsgEntity, then
 * starts the detail request. Its success callback stores the result, and updateView appends cards
 * chosen by the refund status and, for a rejected refund, by the arbitration status. Agree and
 * refuse both go through requestForRefund, which posts the decision with the escrow id from the
 * fetched detail and notifies OrderRefreshObservable.
 */
package com.seltanor.haimibuyer.order.refund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.DateUtil;
import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.order.OrderUtils;
import com.seltanor.haimibuyer.order.delivery.DeliveryGoodsActivity;
import com.seltanor.haimibuyer.order.list.OrderRefreshObservable;
import com.seltanor.haimibuyer.order.msg.OrderLeaveMsgActivity;
import com.seltanor.haimibuyer.order.msg.OrderMsgEntity;
import com.seltanor.haimibuyer.order.refund.entity.OrderArgueDetailData;
import com.seltanor.haimibuyer.order.refund.entity.OrderArgueDetailEntity;
import com.seltanor.haimibuyer.order.refund.view.RefundItemView;
import com.seltanor.haimibuyer.order.refund.view.RefusedRefundDialog;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

@ContentView ( R.layout.refund_activity )
public class RefundActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener, RefusedRefundDialog.IRefuseRefundListener {

    private final static String TAG = RefundActivity.class.getSimpleName ();
	
	@ViewInject ( R.id.refundTitle )
	public CommonTitle mCommonTitle;
	
	@ViewInject ( R.id.llRefundContainer )
	public LinearLayout mContentContainer;
	
	@ViewInject ( R.id.llRefundActionContainer )
	public RelativeLayout mRefundActionContainer;
	
	@ViewInject ( R.id.tvRefundLeaveMsg )
	public TextView mRefundLeaveMsg;
	
	// Supplies the action bar's message text, the pre-refund status and escrow id used after a
	// refusal, and the data forwarded to OrderLeaveMsgActivity.
	private OrderMsgEntity mOrderMsgEntity;
	private String mArgueId;
	// Null until the detail request succeeds; requestForRefund reads the escrow id from it.
	private OrderArgueDetailEntity mArgueDetailEntity;
	
	// Created on the first refuse click and reused on later clicks.
	private RefusedRefundDialog mRefundDialog;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		
		super.onCreate ( savedInstanceState );
		
		// The annotated fields must be injected before the title view is configured below.
		ViewUtils.inject ( this );
		
		mCommonTitle.setTitle ( R.string.refundTitle );
		mCommonTitle.enableLeftIcon ();
		mCommonTitle.setOnTitleIconClickListener ( this );
		
		mArgueId = getIntent ().getStringExtra ( "ArgueID" );
		mOrderMsgEntity = (OrderMsgEntity)getIntent ().getSerializableExtra ( "order_msg_data" );
		
		// The cards appear only once this asynchronous request succeeds.
		requestForRefundDetail ();
	}
	

	
	@Override
    public String getPageName () 
	{
        return RefundActivity.class.getSimpleName ();
    }
	
	/**
	 * 获得退款详情
	 */
	private void requestForRefundDetail () 
	{
		
		Map<String, String> params = new HashMap<String, String> ();
		params.put ( "ArgueID", mArgueId );
		
		RequestFactory.getRequest ( this ).startRequest ( BliUrlConstant.getRefundDetailUrl (), params, new BaseRequestResultListener ( this, OrderArgueDetailEntity.class ) {

			@Override
			public boolean onRequestSuccess (IRequestResult requestResult) 
			{
				
				mArgueDetailEntity = (OrderArgueDetailEntity) requestResult;
				
				DebugLog.w ( TAG, "argueDetailEntity = " + mArgueDetailEntity );
				
				// A null result leaves the card container empty.
				if ( mArgueDetailEntity != null )
				{
					updateView ( mArgueDetailEntity );
				}
				
				return false;
			}
		} );
		
	}
	
	/**
	 * 更新显示内容
	 * @param argueDetailEntity
	 */
	private void updateView (OrderArgueDetailEntity argueDetailEntity) 
	{
		
		OrderArgueDetailData detailData = argueDetailEntity.getData ();
		
		if ( detailData != null )
		{
			
			//1 申请退款
			addApplyRefundView ( detailData );
			// The apply card always comes first, and each branch appends further cards below it,
			// so call order is screen order. A status that matches no branch shows only the apply
			// card.
			if ( ArbitrationStatus.PENDING.equals ( detailData.getStatus () ) )
			{
				//2 等待卖家处理
				addWaitingSellerHandleView ( detailData );
			}
			else if ( ArbitrationStatus.REJECTED.equals ( detailData.getStatus () ) )
			{
				// Within a rejected refund, this second status picks the following cards.
				// Arbitration PENDING adds apply-arbitration and wait-for-seller cards. ACCEPTED
				// or REJECTED adds apply-arbitration and the arbitration result card. Any other
				// value adds the wait-buyer-edit card only when escrowStatusBefore is
				// "WAIT_BUYER_TAKEOVER", otherwise nothing after the seller card.
				String arbitionStatus = detailData.getArbitration ();
				
				//2 卖家拒绝退款
				addSellerHandleView ( detailData );
				
				//3 买家申请仲裁 5等仲裁处理视图
				if ( ArbitrationStatus.PENDING.equals ( arbitionStatus )|| ArbitrationStatus.ACCEPTED.equals ( arbitionStatus ) || ArbitrationStatus.REJECTED.equals ( arbitionStatus ) )
				{
					addApplyArbitrationView ( detailData );
				}
				
				else if ( "WAIT_BUYER_TAKEOVER".equals ( detailData.getEscrowStatusBefore () ) )
				{
					//5等待买家修改申请视图
					addWaitBuyerEditApplyView ( detailData );
				}
				
				//4 等待卖家处理仲裁视图
				if ( ArbitrationStatus.PENDING.equals ( arbitionStatus ) )
				{
					addSellerHandleViewAfterArbitration ( detailData );
				}
				//6 海蜜处理结果显示视图
				else if ( ArbitrationStatus.ACCEPTED.equals ( arbitionStatus ) || ArbitrationStatus.REJECTED.equals ( arbitionStatus ) )
				{
					addHaimiAcceptArbitration ( detailData );
				}

			}
			else if ( ArbitrationStatus.ACCEPTED.equals ( detailData.getStatus () ) )
			{
				//退款成功
				addAcceptRefundView ( detailData );
			}
			else if ( "CANCELED".equals ( detailData.getStatus () ) )
			{
				//退款取消
				addCancelRefundView ( detailData );
			}
			
		}
		
	}
	
	
	/**
	 * 买家申请退款
	 * @param detailData
	 */
	private void addApplyRefundView ( OrderArgueDetailData detailData ) {
		
		RefundItemView applyRefundItem = new RefundItemView ( this );
		applyRefundItem.setTitle ( getString ( R.string.refundApplyTitle ) );
		String applyMoney = null;
		try {
			// The buyer amount is parsed as a double and cast to long, which drops the fraction:
			// "12.9" becomes "12". If parsing throws, applyMoney stays null and is passed on as
			// null.
			applyMoney = new StringBuilder ( String.valueOf ( (long)Double.parseDouble ( detailData.getBuyerAmount () ) ) ).toString ();
		} catch (Exception e) {
			DebugLog.w ( TAG, "", e );
		}
		// The status text comes from OrderUtils.gerReFundStatus, given the detail's takeover flag.
		applyRefundItem.setContent ( RefundHtmlHelper.getRefundApplyHtml ( DateUtil.getDateByTimeZone ( detailData.getCreateTimeStamp () ), OrderUtils.gerReFundStatus (this, detailData.getIsTakeover ()), applyMoney, detailData.getBuyerReason(), detailData.getBuyerNote () ) );
		mContentContainer.addView ( applyRefundItem, getLayoutParams () );
	}
	
	
	/**
	 * 卖家是否同意退款
	 * @param detailData
	 */
	private void addSellerHandleView ( OrderArgueDetailData detailData )
	{
		RefundItemView sellerHandleItem = new RefundItemView ( this );
		sellerHandleItem.setTitle ( getString ( R.string.sellerHandle ) );
		sellerHandleItem.setContent ( RefundHtmlHelper.getSellerHandleHtml ( DateUtil.getDateByTimeZone ( detailData.getSellerDoTimeStamp () ), detailData.getSellerNote () ) );
		
		mContentContainer.addView ( sellerHandleItem, getLayoutParams () );
	}

	/**
	 * 等待买家重新修改申请内容视图
	 * @param detailData
	 */
	private void addWaitBuyerEditApplyView ( OrderArgueDetailData detailData )
	{
		RefundItemView buyerHandleItem = new RefundItemView ( this );
		// DateUtil computes the time remaining until the arbitration invalid timestamp as a map,
		// which RefundHtmlHelper renders.
		Map<String, String> dateMap = DateUtil.getDiffResidueTimeMap ( detailData.getArbitInvalidTimeStamp () );
		buyerHandleItem.setTitle ( getString ( R.string.waitBuyerEditApply ) );
		buyerHandleItem.setContent ( RefundHtmlHelper.getWaitBuyerEditApplyHtml ( dateMap ) );
		
		mContentContainer.addView ( buyerHandleItem, getLayoutParams () );
	}
	
	
	/**
	 * 等待卖家处理退款视图
	 */
	private void addWaitingSellerHandleView (OrderArgueDetailData detailData ) 
	{
		RefundItemView waitingSellerHandleItem = new RefundItemView ( this );
		waitingSellerHandleItem.setTitle ( getString ( R.string.waintSellerHandle ) );
		// This countdown runs to the seller's due timestamp, not to the arbitration invalid
		// timestamp used by the other waiting cards.
		Map<String, String> dateMap = DateUtil.getDiffResidueTimeMap ( detailData.getSellerDoDueStamp () );
		waitingSellerHandleItem.setContent ( RefundHtmlHelper.getWaitingSellerHandleHtml ( dateMap ) );
		
		mContentContainer.addView ( waitingSellerHandleItem, getLayoutParams () );
		
		//等待卖家处理才显示退款处理操作
		mRefundActionContainer.setVisibility ( View.VISIBLE );
		// The leave-message action shows the title text of the order entity from the intent.
		mRefundLeaveMsg.setText ( mOrderMsgEntity.getTitle () );
	}
	
	
	/**
	 * 买家申请仲裁后显示视图
	 * @param detailData
	 */
	private void addApplyArbitrationView ( OrderArgueDetailData detailData )
	{
		RefundItemView applyArbitrationItem = new RefundItemView ( this );
		applyArbitrationItem.setTitle ( getString ( R.string.buyerApplyArbitration ) );
		
		String time = "";
		
		// A failed date conversion is caught and leaves the time empty, so the card is still
		// added.
		try {
			time = DateUtil.getDateByTimeZone ( detailData.getArbitTimeStamp () );
		} catch (Exception e) {
			DebugLog.w ( TAG, "", e );
		}
		applyArbitrationItem.setContent ( RefundHtmlHelper.getApplyArbitrationHtml ( time ) );
		
		mContentContainer.addView ( applyArbitrationItem, getLayoutParams () );
		
	}
	

	/**
	 * 仲裁后等待卖家处理视图
	 * @param detailData
	 */
	private void addSellerHandleViewAfterArbitration ( OrderArgueDetailData detailData )
	{
		RefundItemView sellerHandleView = new RefundItemView ( this );
		sellerHandleView.setTitle ( getString ( R.string.waintSellerHandle ) );
		
		// Uses the same deadline as the wait-buyer card, the arbitration invalid timestamp.
		Map<String, String> dateMap = DateUtil.getDiffResidueTimeMap ( detailData.getArbitInvalidTimeStamp () );
		sellerHandleView.setContent ( RefundHtmlHelper.getWaitSellerHandleAfterArbitrationHtml ( dateMap ) );
		
		mContentContainer.addView ( sellerHandleView, getLayoutParams () );
	}
	
	
	/**
	 * 海蜜接受仲裁情况视图
	 * @param detailData
	 */
	private void addHaimiAcceptArbitration ( OrderArgueDetailData detailData )
	{
		RefundItemView acceptArbitration = new RefundItemView ( this );
		acceptArbitration.setTitle ( getString ( R.string.haimiArbitration ) );
		
		String time = "";
		try {
			time = DateUtil.getDateByTimeZone ( detailData.getArbitTimeStamp () );
		} catch (Exception e) {
			DebugLog.w ( TAG, "", e );
		}
		
		// On the only path that calls this method, the arbitration value passed here is ACCEPTED
		// or REJECTED.
		acceptArbitration.setContent ( RefundHtmlHelper.getHaimiArbitrationHtml (detailData.getArbitration (), time, detailData.getAmount (), detailData.getArbitratorNote () ) );
		
		mContentContainer.addView ( acceptArbitration, getLayoutParams () );
	}
	

	

	/**
	 * 卖家同意退款成功后视图
	 */
	private void addAcceptRefundView (OrderArgueDetailData detailData )
	{
		RefundItemView acceptRefundView = new RefundItemView ( this );
		acceptRefundView.setTitle ( getString ( R.string.sellerHandle ) );
		
		// Shows the seller's action time together with the detail's amount.
		acceptRefundView.setContent ( RefundHtmlHelper.getAcceptRefundHtml ( DateUtil.getDateByTimeZone ( detailData.getSellerDoTimeStamp () ), detailData.getAmount () ) );
		
		mContentContainer.addView ( acceptRefundView, getLayoutParams () );
	}
	
	/**
	 * 买家取消退款视图
	 */
	private void addCancelRefundView ( OrderArgueDetailData detailData )
	{
		RefundItemView acceptRefundView = new RefundItemView ( this );
		acceptRefundView.setTitle ( getString ( R.string.cancelRefund ) );
		
		// The cancel time shown is the detail's update timestamp.
		acceptRefundView.setContent ( RefundHtmlHelper.getCancelRefundHtml ( DateUtil.getDateByTimeZone ( detailData.getUpdateTimeStamp () ) ) );
		
		mContentContainer.addView ( acceptRefundView, getLayoutParams () );
	}
	
	
	
	
	@Override
	public void onLeftIconClick (View v)
	{
		finish ();
	}
	
	@Override
	public void onRightIconClick (View v)
	{

	}
	
	/**
	 * 退款项布局参数，底部留间距
	 */
	private LinearLayout.LayoutParams getLayoutParams
	(){
		
		// Each card gets a fresh params object, full width and wrapping its height, with a bottom
		// margin of 15 scaled by UIUtil.getScaleSize.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		
		layoutParams.bottomMargin = UIUtil.getScaleSize ( this, 15 );
		
		return layoutParams;
	}

	@OnClick ( R.id.tvRefundAgree )
	public void handleAgreeClick(View v) {
		// Agreeing sends "Y" with an empty seller note, and the screen finishes right after the
		// request is started rather than in its callback.
		requestForRefund ( "Y", "" );
		
		finish ();
	}
	
	@OnClick ( R.id.tvRefundDisagree )
	public void handleDisagreeClick(View v) {
		if ( mRefundDialog == null ){
			// The activity serves as both the dialog's context and its refusal listener.
			mRefundDialog = new RefusedRefundDialog ( this, this );
		}
		mRefundDialog.show ();
	}
	
	@OnClick ( R.id.tvRefundLeaveMsg )
	public void handleLeaveMsgClick(View v) {
		Intent intent = new Intent  ( this, OrderLeaveMsgActivity.class );
		// Forwards the entity exactly as this activity received it.
		intent.putExtra ( "order_msg_data", mOrderMsgEntity );
		startActivity ( intent );
	}

	@Override
	public void onRefuseConfirm (String text) {
		
		// Refusing sends "N" with the text entered in the dialog as the seller note.
		requestForRefund ( "N", text );
		
		//拒绝退款后，原状态为待发货时直接进入发货页面
		if ( "WAIT_SELLER_SHIP".equals ( mOrderMsgEntity.getStatusBefore () ) )
		{
			Intent intent = new Intent ( this, DeliveryGoodsActivity.class );
			intent.putExtra ( "EscrowID", mOrderMsgEntity.getEscrowId () );
			startActivity ( intent );
		}
	
		// Refresh is signalled here immediately, and again in the request callback if the request
		// succeeds.
		OrderRefreshObservable.getInstance ().orderNotifyUpdate ();
		
		finish ();
	}
	
	
	/**
	 * 处理退款申请
	 * @param accept Y:接受/N:不接受
	 * @param sellerNote
	 */
	private void requestForRefund ( String accept, String sellerNote ) {
		
		Map<String, String> params = new HashMap<String, String> ();
		
		// If the detail has not arrived yet, the request is sent without EscrowID.
		if ( mArgueDetailEntity != null && mArgueDetailEntity.getData () != null )
		{
			params.put ( "EscrowID", mArgueDetailEntity.getData ().getEscrowID () );
		}
		
		params.put ( "Accept",  accept );
		params.put ( "SellerNote",  sellerNote );
		
		RequestFactory.getRequest ( this ).startRequest ( BliUrlConstant.getRefundActionUrl (), params, new BaseRequestResultListener ( this, BaseHaitaoEntity.class ) {

			@Override
			public boolean onRequestSuccess (IRequestResult requestResult) 
			{
				BaseHaitaoEntity refundActionEntity = (BaseHaitaoEntity) requestResult;
				
				DebugLog.w ( TAG, "refundActionEntity = " + refundActionEntity );
				
				if ( refundActionEntity != null ) {
					CommDialog.showMessage ( refundActionEntity.msg );
				}
				// Order lists are told to refresh whether or not the parsed result was null.
				OrderRefreshObservable.getInstance ().orderNotifyUpdate ();
				return false;
			}
		} );
		
	}
	
}
