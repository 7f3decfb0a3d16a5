/*
 * Lets a user ask for a password recovery email. A click on find_pwd hides the keyboard and checks
 * that the address is present and well formed. It then keeps the address in pendingEmail and
 * submits a SENDPWDEMAIL task. OnMsg sends that address through MyInfoControl.findEmail and posts
 * the reply to updateHandler, which shows the server message for flags 1 and -1.
 */
package com.daldalia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.daldalia.control.MyInfoControl;
import com.daldalia.util.CoreMsgUtil;
import com.lanvarex.activity.BaseContentActivity;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.CommonCheck;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class FindPwdByEmailActivity extends BaseContentActivity implements
		View.OnClickListener, IMsgCallBack {
	Button find_pwd;
	EditText useremail_edit;

	private Handler updateHandler;

	/**
	 * volatile so the address written by the click handler is seen by whichever thread runs OnMsg.
	 */
	private volatile String pendingEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle();

		// Created in onCreate, before the button can be clicked, so OnMsg always has a handler to
		// post to.
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleHandlerMsg(msg);
			}
		};
	}

	/*
	 * 功能：初始化标题栏
	 */
	private void initTitle() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_findpwdbyemail,
				null);
		top_view.setVisibility(View.VISIBLE);
		top_view.setTitleTextview(getResources().getString(
				R.string.info_findpwd));
		top_view.setBackIconEnable(true);
		top_view.setTitleTextviewEnable(true);
		top_view.setTopViewBackColor(getResources().getColor(
				R.color.haitao_red));
		SetContentViewBgColor(getResources().getColor(R.color.activity_bg));
		RemoveContentView();
		AddContentView(view);
		useremail_edit = (EditText) view.findViewById(R.id.useremail_edit);
		find_pwd = (Button) view.findViewById(R.id.find_pwd);
		find_pwd.setOnClickListener(this);
	}

	public void handleHandlerMsg(Message msg) {
		// Only flags 1 and -1 show anything; any other flag is ignored.
		switch (msg.what) {
		case 1:
			BaseHaitaoEntity entity = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(this, entity.msg);
			break;
		case -1:
			BaseHaitaoEntity errentity = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(this, errentity.msg);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the screen when the top bar's left icon reports its click here.
		case R.id.view_topbar_left_icon:
			RemoveContentView();
			finish();
			break;
		case R.id.find_pwd:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 得到InputMethodManager的实例
			imm.hideSoftInputFromWindow(useremail_edit.getWindowToken(), 0);
			// The empty check comes first, so "" shows empty_email_hit, while a non-empty string
			// that fails CommonCheck.isEmail, such as "abc", shows warn_email.
			if (useremail_edit.getText().toString().equals("")) {
				CommDialog.ShowMessage(this,
						getResources().getString(R.string.empty_email_hit));
			} else if (!CommonCheck.isEmail(useremail_edit.getText().toString())) {
				CommDialog.ShowMessage(this,
						getResources().getString(R.string.warn_email));
			} else {
				pendingEmail = useremail_edit.getText().toString();
				ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
						CoreMsgUtil.SENDPWDEMAIL, this), true);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void OnMsg(Msg msg) {
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg) {
		case SENDPWDEMAIL:// 发送找回密码邮件
			MyInfoControl myInfoControl = new MyInfoControl();

			JSONObject jsonObj = new JSONObject();
			try {
				// The address checked at the click is what gets sent.
				jsonObj.put("email", pendingEmail);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			BaseHaitaoEntity baseHaitaoEntity = myInfoControl
					.findEmail(jsonObj);
			Message msgReturn = new Message();
			// The reply flag becomes what and picks the handler branch; no arg1 tag is needed
			// because this screen makes only this one request.
			msgReturn.what = baseHaitaoEntity.flag;
			msgReturn.obj = baseHaitaoEntity;
			updateHandler.sendMessage(msgReturn);
			break;
		}

	}

}
