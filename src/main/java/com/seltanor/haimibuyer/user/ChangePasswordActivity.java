/*
 * Shows a password-change form with old, new and confirm fields, and closes when the title bar's
 * left icon is tapped. The confirm button hides the keyboard and runs local checks in a fixed
 * order. Only when every check passes does it post the old and new password to the change-password
 * URL. A success flag in the response shows a success message and closes the screen. Any other
 * response shows a failure message and leaves the form open.
 */
package com.seltanor.haimibuyer.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_change_pwd)
public class ChangePasswordActivity extends BaseActivity {
	
	/**
	 * The same simple class name serves as the tag for the request and as the page name.
	 */
	private static final String TAG = ChangePasswordActivity.class.getSimpleName();
	
	@ViewInject(R.id.changePswTitleBar)
	private CommonTitle mTitleBar;
	
	@ViewInject(R.id.password_old)
	private EditText mOldPasswordEditText;
	
	@ViewInject(R.id.password_new)
	private EditText mNewPasswordEditText;
	
	@ViewInject(R.id.password_sure)
	private EditText mConfirmNewPasswordEditText;
	
	@ViewInject(R.id.update_pwd)
	private Button mConfirmButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setTitleBar, because mTitleBar and the other annotated fields stay
		// null until injection.
		ViewUtils.inject(this);
		setTitleBar();
	}
	
	// 设置标题
	private void setTitleBar() {
		mTitleBar.enableLeftIcon();
		mTitleBar.setTitle(R.string.user_change_password);
		// The right-icon callback is empty, so only the left icon reacts here.
		mTitleBar.setOnTitleIconClickListener(new CommonTitle.OnTitleIconClickListener() {
			@Override
			public void onRightIconClick(View v) {
			}

			@Override
			public void onLeftIconClick(View v) {
				finish();
			}
		});
	}

	// 确认按钮的点击
	@OnClick(R.id.update_pwd)
	private void onConfirmButtonClick(View view) {
		// The keyboard is hidden on every click, whether or not validation then passes.
		UIUtil.hideSoftInput(this, view);
		if(validate()){
			requestChangePassword();
		}
	}
	
	// 用户输入验证
	private boolean validate(){ 
		
		// This stays false unless the chain below reaches its final else.
		boolean result = false;
		
		// Values are not trimmed, so a field holding only spaces counts as non-empty.
		String oldPsw = mOldPasswordEditText.getText().toString();
		String newPsw = mNewPasswordEditText.getText().toString();
		String confirmNewPsw = mConfirmNewPasswordEditText.getText().toString();
		
		// Checks run top to bottom and only the first failing one shows its message. For example,
		// an empty old password plus a mismatched confirmation shows just the old-password tip.
		if(TextUtils.isEmpty(oldPsw)){
			CommDialog.showMessage(R.string.user_old_password_tip);
		}else if(TextUtils.isEmpty(newPsw)){
			CommDialog.showMessage(R.string.user_new_password_tip);
		}else if(TextUtils.isEmpty(confirmNewPsw)){
			CommDialog.showMessage(R.string.user_confirm_new_password_tip);
		}else if(!newPsw.equals(confirmNewPsw)){
			CommDialog.showMessage(R.string.warn_password_unlike);
		}else if(oldPsw.equals(confirmNewPsw)){
			CommDialog.showMessage(R.string.warn_old_new_password_eqaul);
		}else{
			result = true;
		}
		return result;
	}
	
	// 密码修改请求
	private void requestChangePassword() {
		Map<String, String> params = new HashMap<String, String>();
		// The values are read again from the fields rather than passed from validate, untrimmed,
		// exactly as typed.
		params.put("new_password", mNewPasswordEditText.getText().toString());
		params.put("old_password", mOldPasswordEditText.getText().toString());
		RequestFactory.getRequest(ChangePasswordActivity.this, TAG).startRequest(
				BliUrlConstant.getChangePasswordUrl(), params, 
				new BaseRequestResultListener(this, BaseHaitaoEntity.class) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						if (requestResult != null && requestResult instanceof BaseHaitaoEntity) {
							// Only a flag exactly equal to the listener's FLAG_SUCCESS counts as
							// success; any other flag falls to the failure message.
							if(FLAG_SUCCESS == ((BaseHaitaoEntity) requestResult).flag){
								CommDialog.showMessage(R.string.user_change_password_success);
								ChangePasswordActivity.this.finish();
							}else{
								CommDialog.showMessage(R.string.user_change_password_fail);
							}
						} else {
							CommDialog.showMessage(R.string.user_change_password_fail);
						}
						return false;
					}
				});
	}
	
	@Override
	public String getPageName() {
		return TAG;
	}
}
