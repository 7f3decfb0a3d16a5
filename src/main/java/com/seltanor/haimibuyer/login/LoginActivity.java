/*
 * Collects a username and password and posts them to the login endpoint. On success it opens the
 * main entry screen, caches the username and closes itself. onCreate injects the views and
 * pre-fills the username from that same cache key, so each launch shows the name from the last
 * successful login. A text link opens FindPwdActivity, and the back key is first passed to
 * HaimiBuyerHelper.killProcessMySelf.
 */
package com.seltanor.haimibuyer.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.setting.HaimiBuyerSetting;
import com.seltanor.haimibuyer.base.utils.HaimiBuyerHelper;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.login.entity.LoginEntity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    
    private static final String TAG = LoginActivity.class.getSimpleName();

	@ViewInject(R.id.username_edit)
	public EditText mUserNameEdit;
	@ViewInject(R.id.userpwd_edit)
	public EditText mUserPsw;
	@ViewInject(R.id.login_sumbit)
	public Button mLoginBtn;
	@ViewInject(R.id.findpwd)
	public TextView mFindPsw;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the setText below, which uses mUserNameEdit.
        ViewUtils.inject(this);
        
        // Falls back to an empty field when nothing has been cached yet; the key matches the one
        // written after a successful login.
        mUserNameEdit.setText(HaimiBuyerSetting.getInstance().getString("com.daldalia.activity.cache_user_name", ""));
	}

	@Override
	public String getPageName() {
		return LoginActivity.class.getSimpleName();
	}

	/**
	 * Static entry point so any screen holding a Context can open the login page.
	 */
	public static void startLoginAction(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
	}

	@OnClick(R.id.login_sumbit)
	public void onLoginClick(View view) {
        // The username is checked before the password, and an empty field shows its own message
        // without sending a request. Neither value is trimmed or otherwise validated here.
        if (TextUtils.isEmpty(mUserNameEdit.getText())) {
            CommDialog.showMessage(getString(R.string.empty_username));
        }
        else if (TextUtils.isEmpty(mUserPsw.getText())) {
            CommDialog.showMessage(getString(R.string.empty_userpwd));
        }
        else {
            startLoginRequest(mUserNameEdit.getText().toString(), mUserPsw.getText().toString());
        }
	}
	
	/**
	 * 进行登录请求
	 * @param name
	 * @param psw
	 */
	private void startLoginRequest(final String name, String psw) {
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("username", name);
	    params.put("password", psw);
	    
	    RequestFactory.getRequest(LoginActivity.this).startRequest(
	            BliUrlConstant.getLoginUrl(),
	            params,
	            new BaseRequestResultListener(this, LoginEntity.class, true) {
                    
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        LoginEntity loginEntity = (LoginEntity) requestResult;
                        // The parsed result is only logged; nothing else from loginEntity is read.
                        DebugLog.w(TAG, "loginEntity = " + loginEntity);
                        
                        MainEntryActivity.startAction(LoginActivity.this);
                        
                        //缓存当前用户名
                        HaimiBuyerSetting.getInstance().setSetting("com.daldalia.activity.cache_user_name", name);
                        // Finishing after starting the main screen removes the login page from the
                        // back stack.
                        finish();
                        return false;
                    }
                });

	}

	@OnClick(R.id.findpwd)
	public void onFindPswClick(View view) {
        Intent intentFindPwd = new Intent();
        intentFindPwd.setClass(LoginActivity.this, FindPwdActivity.class);
        startActivity(intentFindPwd);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the back key is intercepted, and every key, back included, still goes on to the
	    // default handler afterwards.
	    if (KeyEvent.KEYCODE_BACK == keyCode) {
	        HaimiBuyerHelper.killProcessMySelf(this);
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
