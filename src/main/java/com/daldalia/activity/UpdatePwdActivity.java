/*
 * Lets a user change their password. A form collects the old, new and confirmation entries and
 * checks them on click; if they pass, it submits an UPDATAPWD task to the core processor. OnMsg
 * runs that task: it builds a JSON body from the oldPwd and newPwd fields captured at click time,
 * calls MyInfoControl.updatePwd, and posts the returned entity to updateHandler with its flag as
 * the message code. handleHandlerMsg then shows the entity's message. It closes the screen on flag
 * 1, or clears the session and returns to login on -100.
 */
package com.daldalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdActivity extends BaseContentActivity implements
		View.OnClickListener, IMsgCallBack {
	Button update_pwd;
	EditText password_old, password_new, password_sure;
	private Handler updateHandler;
	/**
	 * Written in onClick and read in OnMsg, so they hold the values from the click that submitted
	 * the task.
	 */
	String oldPwd,newPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(
				R.layout.activity_updatepwd, null);
		this.top_view.setVisibility(View.VISIBLE);
		this.top_view.setTitleTextview(this.getResources().getString(
				R.string.update_pwd));
		this.top_view.setBackIconEnable(true);
		this.top_view.setTitleTextviewEnable(true);
		this.top_view.setTopViewBackColor(this.getResources().getColor(
				R.color.haitao_red));
		this.SetContentViewBgColor(this.getResources().getColor(
				R.color.activity_bg));
		this.RemoveContentView();
		this.AddContentView(view);
		update_pwd = (Button) findViewById(R.id.update_pwd);
		update_pwd.setOnClickListener(this);
		password_old = (EditText) findViewById(R.id.password_old);
		password_new = (EditText) findViewById(R.id.password_new);
		password_sure = (EditText) findViewById(R.id.password_sure);
		// The no-argument Handler binds to the looper of the thread running onCreate, so the
		// dialogs and finish in handleHandlerMsg run there whichever thread calls sendMessage.
		updateHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleHandlerMsg(msg);
			}

		};

	}

	public void handleHandlerMsg(Message msg) {
		BaseHaitaoEntity entity;
		// msg.what carries entity.flag. -1 shows the message and keeps the form open, 1 shows it
		// and closes, and every other value goes to default.
		switch (msg.what) {
		case -1:
			entity = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(this, entity.msg);
			break;
			
		case 1:
			entity = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(this, entity.msg);
			this.finish();
			break;	
		default:
			entity = (BaseHaitaoEntity) msg.obj;
			// -100: session no longer valid, clear it and go back to login
			if (entity.flag==-100)
			{
				// The session is cleared before login starts, and FLAG_ACTIVITY_CLEAR_TOP drops
				// any activities above an existing LoginActivity in the task.
				ToolBox.clearSession(this);
				CommDialog.ShowMessage(this, entity.msg);
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				this.finish();
			}
			else
			{
				// Any flag other than -1, 1 and -100, for example 0, only shows the message and
				// leaves the form open.
				CommDialog.ShowMessage(this, entity.msg);
			}
			
			break;
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.view_topbar_left_icon:
			this.RemoveContentView();
			this.finish();
			break;
		case R.id.update_pwd:
			ToolBox.closeKeyboard(this, view);
			oldPwd = password_old.getText().toString();
			newPwd = password_new.getText().toString();
			String surePwd = password_sure.getText().toString();
			// Checks run in order and stop at the first failure, so only one message shows. The
			// confirmation must match exactly, so "abc" and "abc " count as different.
			if (oldPwd.equals("")) {
				CommDialog.ShowMessage(
						UpdatePwdActivity.this,
						this.getResources().getString(R.string.update_oldpwd));

			} else if (newPwd.equals("")) {
				CommDialog.ShowMessage(
						UpdatePwdActivity.this,
						this.getResources().getString(R.string.update_newpwd));

			} else if (surePwd.equals("")) {
				CommDialog.ShowMessage(UpdatePwdActivity.this, this
						.getResources().getString(R.string.update_surepwd));

			} else if (!newPwd.equals(surePwd)) {
				CommDialog.ShowMessage(
						UpdatePwdActivity.this,
						this.getResources().getString(
								R.string.warn_password_unlike));

			} else {
				// Reached only when all three fields are non-empty and the new password equals the
				// confirmation.
				ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
						CoreMsgUtil.UPDATAPWD, this), true);
			}

			break;
		default:

			break;
		}
	}

	@Override
	public void OnMsg(Msg msg) {
		CoreMsgUtil mag = (CoreMsgUtil) msg.getCoreMsg();
		switch (mag) {
		case UPDATAPWD:

			MyInfoControl miControl = new MyInfoControl();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("new_password", newPwd);
				jsonObj.put("old_password", oldPwd);
			} catch (JSONException e) {
				// A failed put is only printed, and updatePwd still receives whatever keys were
				// added.
				e.printStackTrace();
			}

			BaseHaitaoEntity entity = miControl.updatePwd(jsonObj);
			Message msgReturn = new Message();
			// The flag doubles as the message code, so it picks the branch in handleHandlerMsg.
			msgReturn.what = entity.flag;
			msgReturn.obj = entity;
			updateHandler.sendMessage(msgReturn);
			break;
		default:
			break;
		}
	}

}
