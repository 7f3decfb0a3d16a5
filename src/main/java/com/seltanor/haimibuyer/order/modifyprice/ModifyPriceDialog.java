/*
 * Lets the user type a new price in a title-less dialog and hands it back through
 * ModifyPriceListener, together with the entry id given at construction. The constructor stores
 * the old price, the id and the listener. onCreate inflates the layout, binds the annotated views
 * with xUtils and shows the old price as the input hint. The confirm handler forwards the trimmed
 * text and closes the dialog, while the back icon only closes it.
 */
package com.seltanor.haimibuyer.order.modifyprice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.order.OrderUtils;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改价格弹出框
 * 
 */
public class ModifyPriceDialog extends Dialog {

    private final static String TAG = ModifyPriceDialog.class.getSimpleName ();
	
	@ViewInject ( R.id.ivBack )
	public ImageView mBackBtn;
	
	@ViewInject ( R.id.tvConfirm )
	public TextView mConfirmBtn;
	
	@ViewInject ( R.id.etPriceDiscount )
	public EditText mEditPrice;
	
	/**
	 * Old price and id start as empty strings; the constructor overwrites them with whatever the
	 * caller passes, null included.
	 */
	private String mOldPrice = "";
	private String mEid = "";
	private ModifyPriceListener mModifyPriceListener;

	public ModifyPriceDialog (Context context, ModifyPriceListener modifyPriceListener , String price, String eId )
	{
		super ( context );

		mOldPrice = price;
		mEid = eId;
		
		mModifyPriceListener = modifyPriceListener;
		
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate ( savedInstanceState );
		
		// Android requires window features to be requested before setContentView, which is why
		// this precedes the content setup below.
		requestWindowFeature ( Window.FEATURE_NO_TITLE ); 
		
	    View contentView = LayoutInflater.from ( getContext () ).inflate ( R.layout.dialog_modify_price, null );
        
        // Binding against contentView fills the @ViewInject fields and wires the @OnClick
        // handlers; those fields stay null until this runs.
        ViewUtils.inject ( this, contentView );

        setContentView ( contentView );
        
        // The hint is "¥" plus OrderUtils.getIntFee of the old price; any exception from that is
        // only logged, and the input is left without a hint.
        try {
			mEditPrice.setHint ( "¥" + OrderUtils.getIntFee ( mOldPrice ) );
		} catch (Exception e) {
			DebugLog.w ( TAG,"", e );
		}
	}
	
	@OnClick ( R.id.tvConfirm )
	public void onConfirmClick (View v){
		
		// Empty input shows a tip and keeps the dialog open. The check and the value passed on
		// both use the trimmed text.
		if ( TextUtils.isEmpty ( mEditPrice.getText ().toString ().trim () ) )
		{
			CommDialog.showMessage ( R.string.tipsEditPriceEmpty );
			return ;
		}
		
		if ( mModifyPriceListener != null ){
			// The third argument, fee, is always an empty string from this dialog.
			mModifyPriceListener.onEditPrice ( mEditPrice.getText ().toString ().trim (), mEid, "" );
		}
		
		dismiss ();
	}
	
	@OnClick ( R.id.ivBack )
	public void onBackClick (View v){
		dismiss ();
	}
	
	
	public interface ModifyPriceListener {
		/**
		 * Receives the trimmed price text, the id passed to the dialog's constructor and a fee
		 * string.
		 */
		public void onEditPrice ( String price, String eid, String fee );
	}
}
