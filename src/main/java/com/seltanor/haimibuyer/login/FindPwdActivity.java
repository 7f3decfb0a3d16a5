/*
 * Lets a user ask for a password reset by email. onCreate injects the layout views through xUtils
 * annotations, then sets up a red title bar whose left icon closes the screen. Tapping the find
 * button checks the email field, first for emptiness and then for format. If both checks pass, it
 * hides the keyboard and posts the address to the find-password endpoint. On a non-null response
 * the server's message is shown and the activity finishes.
 */
package com.seltanor.haimibuyer.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.CommonCheck;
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

@ContentView(R.layout.activity_findpwd)
public class FindPwdActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener {
	
	private static final String TAG = FindPwdActivity.class.getSimpleName();

	@ViewInject(R.id.findPsw_title)
	public CommonTitle mTitleContainer;
	@ViewInject(R.id.useremail_edit)
	public EditText mEmailEdit;
	@ViewInject(R.id.find_pwd)
	public Button mFindBtn;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; initView dereferences mTitleContainer, so it must run
        // after this call.
        ViewUtils.inject(this);
        
        initView();
    }

	private void initView() {
        mTitleContainer.setTitle(getString(R.string.info_findpwd));
        mTitleContainer.setBackgroundColor(getResources().getColor(R.color.red));
        mTitleContainer.enableLeftIcon();
        // The activity itself receives title icon clicks; only the left icon is enabled and has an
        // action.
        mTitleContainer.setOnTitleIconClickListener(this);
	}

	@Override
	public String getPageName() {
		return FindPwdActivity.class.getSimpleName();
	}

	@Override
	public void onLeftIconClick(View view) {
		finish();
	}

	/**
	 * Required by the title listener interface; no right icon is enabled here, so nothing happens.
	 */
	@Override
	public void onRightIconClick(View view) {
		
	}
	
	@OnClick(R.id.find_pwd)
	public void onFindPswClick(View view) {
        // Checks run in order, so an empty field reports only the empty-email message and never
        // reaches the format check; each tap shows at most one warning and sends no request on
        // failure.
        if (TextUtils.isEmpty(mEmailEdit.getText())) {
            CommDialog.showMessage(getString(R.string.empty_email));
        }
        else if (!CommonCheck.isEmail(mEmailEdit.getText().toString())) {
            CommDialog.showMessage(getString(R.string.warn_email));
        }
        else {
            
            //隐藏软键盘
            UIUtil.hideSoftInput(this, mEmailEdit);
            
            startFindPswRequest(mEmailEdit.getText().toString());
        }
	}
	
	/**
	 * 找回密码请求
	 * @param email
	 */
	private void startFindPswRequest(final String email) {
	    Map<String, String> params = new HashMap<String, String>();
	    // The address is the only request parameter, under the key email.
	    params.put("email", email);
        RequestFactory.getRequest(this).startRequest(
                BliUrlConstant.getFindPswUrl(),
                params,
                new BaseRequestResultListener(FindPwdActivity.this, BaseHaitaoEntity.class) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        BaseHaitaoEntity baseHaitaoEntity = (BaseHaitaoEntity) requestResult;
                        DebugLog.w(TAG, "BaseHaitaoEntity = " + baseHaitaoEntity);
                        // Only a non-null result shows the server message and closes the screen; a
                        // null one leaves the user on the form to try again.
                        if (baseHaitaoEntity != null) {
                            CommDialog.showMessage(baseHaitaoEntity.msg);
                            finish();
                        }
                        return false;
                    }
                });
	}
}
