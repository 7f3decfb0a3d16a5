package com.daldalia.activity;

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

import com.lanvarex.comm.ToolBox;
import com.lanvarex.tool.CommDialog;

/**
 * Collects the seller's reason for rejecting a refund and hands it to RefundActivity.handleArgue.
 */
public class RefusedToRefundDialog extends Dialog {

	EditText refused_to_refund_instructions_et;
	TextView confirm_tv,text_num_tv;
	RefundActivity context;
	ImageView back_iv;
	/**
	 * The context must be a RefundActivity; any other context fails the cast with
	 * ClassCastException.
	 */
	public RefusedToRefundDialog(Context context) {
		super(context);
		this.context = (RefundActivity) context;
		
	}

	public RefusedToRefundDialog(Context context, int theme) {
		super(context, theme);
		this.context = (RefundActivity) context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must come before setContentView, or the window feature can no longer be requested.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_refused_to_refund);
		initView();
		setlisinser();
	}

	private void initView() {
		refused_to_refund_instructions_et = (EditText) findViewById(R.id.refused_to_refund_instructions_et);
		confirm_tv = (TextView) findViewById(R.id.confirm_tv);
		back_iv = (ImageView) findViewById(R.id.back_iv);
		text_num_tv = (TextView) findViewById(R.id.text_num_tv);
	}

	private void setlisinser() {
		confirm_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolBox.closeKeyboard(context, v);
				// Whitespace-only input counts as empty. The dialog stays open after sending; the
				// activity finishes on success.
				if (refused_to_refund_instructions_et.getText().toString().trim().equals("")) {
					CommDialog.ShowMessage(context, "请输入拒绝退款说明");
				} else {
					context.handleArgue(refused_to_refund_instructions_et.getText().toString().trim());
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
					CommDialog.ShowMessage(getContext()," more than 200");
					// setText re-enters this watcher, so a longer paste is cut one character per
					// call, with a message each time, until 199 remain.
					refused_to_refund_instructions_et.setText(refused_to_refund_instructions_et.getText().toString().subSequence(0,Count-1));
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
