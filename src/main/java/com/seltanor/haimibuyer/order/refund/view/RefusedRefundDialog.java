package com.seltanor.haimibuyer.order.refund.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.daldalia.activity.R;
import com.seltanor.common.tools.UIUtil;

/**
 * Collects the seller's reason for rejecting a refund and hands it to the listener.
 */
public class RefusedRefundDialog extends Dialog {

	EditText refused_to_refund_instructions_et;
	TextView confirm_tv,text_num_tv;
	Context context;
	ImageView back_iv;
	private IRefuseRefundListener mListener;

	/**
	 * Told the trimmed, non-empty note when the seller confirms the refusal.
	 */
	public interface IRefuseRefundListener {
		void onRefuseConfirm(String note);
	}

	public RefusedRefundDialog(Context context, IRefuseRefundListener listener) {
		super(context);
		this.context = context;
		mListener = listener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must come before setContentView, or the window feature can no longer be requested.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_refused_to_refund);
		initView();
		setListeners();
	}

	private void initView() {
		refused_to_refund_instructions_et = (EditText) findViewById(R.id.etRefundDialogContent);
		confirm_tv = (TextView) findViewById(R.id.btRefundDialogConfirm);
		back_iv = (ImageView) findViewById(R.id.ivRefundDialogBack);
		text_num_tv = (TextView) findViewById(R.id.tvRefundDialogTextNum);
	}

	private void setListeners() {
		confirm_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtil.hideSoftInput(context, v);
				// Whitespace-only input counts as empty and keeps the dialog open. Otherwise the
				// dialog closes before the listener runs, since the listener may finish its activity.
				if (refused_to_refund_instructions_et.getText().toString().trim().equals("")) {
					CommDialog.showMessage(R.string.refusedRefundReasonEmptyTips);
				} else {
					dismiss();
					mListener.onRefuseConfirm(refused_to_refund_instructions_et.getText().toString().trim());
				}
			}
		});
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		refused_to_refund_instructions_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				int Count = refused_to_refund_instructions_et.getText().toString().length();
				// Reaching 200 drops the last character, so 200 becomes 199, and the counter shows
				// 200/200.
				if (Count>=200) {
					CommDialog.showMessage(" more than 200");
					// A longer paste is cut straight to 199 characters, so setText re-enters this
					// watcher only once and the message shows once.
					refused_to_refund_instructions_et.setText(refused_to_refund_instructions_et.getText().toString().subSequence(0,199));
					// setText puts the cursor at the start, so it is moved back to the end.
					refused_to_refund_instructions_et.setSelection(refused_to_refund_instructions_et.getText().toString().length());
					text_num_tv.setText("200/200");
				}else {
					text_num_tv.setText(Count+"/200");
				}
				
			}
		});
	}

}
