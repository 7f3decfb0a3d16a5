/*
 * Provides a feedback screen with one text field capped at DEFAULT_MAX_TEXT_NUM characters and a
 * "count/max" counter. The counter is refreshed after every edit through setCountTips, which also
 * cuts longer text. The title bar's right icon submits non-empty text to the feedback URL,
 * together with a fixed receiver id and empty bind fields. A success flag shows a message and
 * closes the screen. Each resume asks for the soft keyboard on the field after a delay.
 */
package com.seltanor.haimibuyer.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.suggestion_activity)
public class SuggestionActivity extends BaseActivity {
	
	private static final String TAG = SuggestionActivity.class.getSimpleName();
	
	@ViewInject(R.id.suggestTitleBar)
	private CommonTitle mTitileBar;
	
	@ViewInject(R.id.suggestionText)
	private EditText mSuggestionEditText;
	
	@ViewInject(R.id.suggestionTextCountTip)
	private TextView mTextCount;
	
	/**
	 * This single value is both the hard cap on the field's text and the denominator shown in the
	 * counter.
	 */
	private final int DEFAULT_MAX_TEXT_NUM = 80;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// must set title
		setTitleBar();
		
		// The counter is set once before the watcher exists, so an empty field starts at "0/80".
		setCountTips(mSuggestionEditText.getText().toString());
		mSuggestionEditText.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// When setCountTips truncates, its setText fires this callback again. On that pass
				// the length is exactly 80, so no further cut happens and the recursion stops.
				setCountTips(s.toString());
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mSuggestionEditText.setFocusable(true);
		// This runs on every resume, not only the first. The 200 is the delay argument handed to
		// UIUtil.
		UIUtil.showSoftInputDelay(this, mSuggestionEditText, 200);
	}
	
	// should set title
	private void setTitleBar(){
		mTitileBar.enableLeftIcon();
		mTitileBar.setTitle(R.string.user_feedback);
		mTitileBar.enableRightIcon();
		mTitileBar.setRightIconBgDrawable(getResources().getDrawable(R.drawable.submit_button_status));
		mTitileBar.setOnTitleIconClickListener(new CommonTitle.OnTitleIconClickListener(){
			@Override
			public void onRightIconClick(View v) {
				// Only emptiness is checked, so whitespace-only text is still submitted.
				if(!TextUtils.isEmpty(mSuggestionEditText.getText().toString())){
					commitSuggestion();
				}else{
					CommDialog.showMessage(R.string.user_suggestion_null_tip);
				}
			}
			
			@Override
			public void onLeftIconClick(View v) {
				finish();
			}
		});
	}
	
	private void commitSuggestion(){
		Map<String, String> requestContent = new HashMap<String, String>();
		// The receiver id is the same fixed value on every submission.
		String receiveUid = "146714";
		requestContent.put("ReceiveUID", receiveUid);
		requestContent.put("Message", mSuggestionEditText.getText().toString());
		// Both bind keys are always present in the request, with no content.
		requestContent.put("BindType", "");
		requestContent.put("BindID", "");
		RequestFactory.getRequest(this, TAG).startRequest(BliUrlConstant.getFeedbackUrl(), requestContent,
				new BaseRequestResultListener(this, BaseHaitaoEntity.class){
					
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						if(requestResult != null && requestResult instanceof BaseHaitaoEntity){
							// On a non-success flag nothing is shown here and the screen stays
							// open with the text intact.
							if( FLAG_SUCCESS == ((BaseHaitaoEntity) requestResult).flag){ // success
								CommDialog.showMessage(R.string.user_commit_suggestion_success);
								finish();
							}
						}
						return false;
					}
		});
	}
	
	private void setCountTips(String text){
		// Worked case: pasting text that brings the field to 95 characters clamps count to 80. The
		// text is then cut to its first 80 characters and the cursor is placed at index 80, the
		// end. The counter reads "80/80".
		int count = text.length();
		if(count > DEFAULT_MAX_TEXT_NUM){
			count = DEFAULT_MAX_TEXT_NUM;
			mSuggestionEditText.setText(text.subSequence(0, DEFAULT_MAX_TEXT_NUM));
			mSuggestionEditText.setSelection(DEFAULT_MAX_TEXT_NUM);
		}
		mTextCount.setText(count+"/"+DEFAULT_MAX_TEXT_NUM);
	}
	
	@Override
	public String getPageName() {
		return TAG;
	}
}
