/*
 * Shows an order's title, order info and product, and lets the user send a message about that
 * order. The order data arrives as a serialized OrderMsgEntity under the intent key
 * "order_msg_data" and is read in initView. The same entity later supplies the ids for the message
 * request. SendMsgView calls back onSendMsg, which posts the text to the feedback URL; on success
 * the server's message is shown, the input cleared and the screen closed. The left title icon also
 * closes the screen.
 */
package com.seltanor.haimibuyer.order.msg;

import android.os.Bundle;
import android.view.View;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.message.detail.view.MsgProductInfoView;
import com.seltanor.haimibuyer.message.detail.view.OrderInfoView;
import com.seltanor.haimibuyer.message.detail.view.SendMsgView;
import com.seltanor.haimibuyer.order.list.entity.OrderProductsInfo;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

@ContentView ( R.layout.order_leave_msg )
public class OrderLeaveMsgActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener, SendMsgView.OnSendMsgListener {

    private final static String TAG = OrderLeaveMsgActivity.class.getSimpleName ();
	
	@ViewInject ( R.id.orderMsgTitle )
	public CommonTitle mCommonTitle;
	
	@ViewInject ( R.id.orderMsgProductInfo )
	public MsgProductInfoView mMsgProductInfoView;
	
	@ViewInject ( R.id.orderMsgOrderInfo )
	public OrderInfoView mOrderInfoView;
	
	@ViewInject ( R.id.orderMsgSendMsg )
	public SendMsgView mSendMsgView;
	
	private OrderMsgEntity mOrderMsgEntity;
	

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate ( savedInstanceState );

		// Must run before initView, since it fills the @ViewInject fields that initView uses.
		ViewUtils.inject ( this );
		
		initView ();
	}
	
	@Override
    public String getPageName ()
	{
        return OrderLeaveMsgActivity.class.getSimpleName ();
    }
	
	private void initView ()
	{
		// Callers must put the entity under this key, as RefundActivity does, because the next
		// lines read from it straight away.
		mOrderMsgEntity = (OrderMsgEntity) getIntent ().getSerializableExtra ( "order_msg_data" );
		
		mCommonTitle.setTitle ( mOrderMsgEntity.getTitle () );
		mCommonTitle.enableLeftIcon ();
		mCommonTitle.setOnTitleIconClickListener ( this );
		
		DebugLog.w ( TAG, "orderMsgData = " + mOrderMsgEntity );
		
		mOrderInfoView.update ( mOrderMsgEntity.getOrderNum (), mOrderMsgEntity.getCreateTime (), mOrderMsgEntity.getStatus () );
		
		OrderProductsInfo product = mOrderMsgEntity.getProductInfo ();
		// Without product info the product view is not updated and showOrHideLine is not called.
		if ( product != null ){
			
			String url = product.getPicture ();
			String subject = product.getSubject ();
			String price = product.getPrice ();
			String quantity = product.getQuantity ();
			
			// Picture, subject, price and quantity come from the product, while the final amount
			// comes from the order entity itself.
			mMsgProductInfoView.updateOrder ( url, subject, price, mOrderMsgEntity.getFinalAmount (), quantity );
			mMsgProductInfoView.showOrHideLine ( View.VISIBLE );
		}
		
		mSendMsgView.setSendMsgListener ( this );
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

	@Override
	public void onSendMsg (String msg)
	{
		Map<String, String> params = new HashMap<String, String> ();
		// The message is bound to the entity's escrow id with the fixed bind type "ESCROW" and
		// addressed to the entity's member id.
		params.put ( "BindID", 			mOrderMsgEntity.getEscrowId () );
		params.put ( "BindType", 		"ESCROW" );
		params.put ( "ReceiveUID", 		mOrderMsgEntity.getMemberId () );
		params.put ( "Message", 		msg );
		
		// The response is parsed into a BaseHaitaoEntity, whose msg field is what gets shown to
		// the user.
		RequestFactory.getRequest ( this ).startRequest ( BliUrlConstant.getFeedbackUrl (), params, new BaseRequestResultListener ( this, BaseHaitaoEntity.class, true ) {
			
			@Override
			public boolean onRequestSuccess (IRequestResult requestResult)
			{
				BaseHaitaoEntity msgResult = (BaseHaitaoEntity) requestResult;
				
				DebugLog.w ( TAG, "msgResult = " + msgResult );
				
				// A null result skips the message, but the input is still cleared and the screen
				// still closes.
				if ( msgResult != null ) {
					CommDialog.showMessage ( msgResult.msg );
				}
				
				mSendMsgView.clearSendText ();
				finish ();
				
				return false;
			}
		} );
		
	}

}
