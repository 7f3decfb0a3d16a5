/*
 * Compound input bar that inflates a text field and a send button into itself and binds them with
 * xUtils. A click on the button reaches sendMsgClick through the annotation. It either shows a tip
 * for empty input or hands the text to the registered listener. Sending does not clear the field;
 * the owner calls clearSendText when it is done with the text.
 */
package com.seltanor.haimibuyer.message.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SendMsgView extends LinearLayout {
	
	
	private static final String TAG = SendMsgView.class.getSimpleName();
	
	@ViewInject(R.id.sendmsg_btn)
	public Button mButton;
	@ViewInject(R.id.sendmsg_edit)
	public EditText mEditText;
	
	/**
	 * Receives the field's text as a String, and only when send is pressed with non-empty input.
	 */
	public interface OnSendMsgListener {
		public void onSendMsg(String msg);
	}
	
	private OnSendMsgListener mSendMsgListener;
	
	
	public SendMsgView(Context context) {
		this(context, null);
	}
	
	public SendMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.msg_sendmsg, this);
		setGravity(Gravity.CENTER_VERTICAL);
		// Injection runs after inflation, so the annotated ids resolve against the inflated
		// children.
		ViewUtils.inject(this, rootView);
	}
	
	public void setSendMsgListener(OnSendMsgListener listener) {
		mSendMsgListener = listener;
	}
	
	@OnClick(R.id.sendmsg_btn)
	public void sendMsgClick(View view) {
		// Only null or zero-length text is rejected, so a message made only of spaces is still
		// passed on.
		if (TextUtils.isEmpty(mEditText.getText())) {
			CommDialog.showMessage(R.string.tips_send_empty_msg);
		} else {
			// With no listener registered, a non-empty send does nothing.
			if (mSendMsgListener != null) {
				mSendMsgListener.onSendMsg(mEditText.getText().toString());
			}
		}
	}
	
	public void clearSendText() {
		mEditText.setText("");
	}
	
}
