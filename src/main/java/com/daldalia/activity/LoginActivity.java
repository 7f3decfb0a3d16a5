/*
 * Shows a login form prefilled with saved credentials, checks that both fields are non-empty, and
 * submits a LOGIN task to the core processor with this activity as the callback. OnMsg builds the
 * JSON request, calls LoginControl, and posts the result's flag and entity to updateHandler. On
 * flag 1, handleHandlerMsg saves the typed credentials, an auto-login marker and the member ID,
 * then opens MainActivity; on -1 it shows the error text. Back presses go through a two-press exit
 * check.
 */
package com.daldalia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.control.LoginControl;
import com.daldalia.entity.LoginEntity;
import com.daldalia.entity.UpdateVersionEntity;
import com.daldalia.util.CoreMsgUtil;
import com.lanvarex.activity.BaseActivity;
import com.lanvarex.comm.AppConst;
import com.lanvarex.comm.AppGloby;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.tool.CommDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,IMsgCallBack 
{
	
	UpdateVersionEntity updateEntity;
	private Context context;
	EditText userName_edit;	
	EditText userPwd_edit;
	Button loginSubmit;
	TextView findpwd;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		context=this;
		//使用appContext这个静态变量引用当前的Context
		AppGloby.appContext=context;
		setContentView(R.layout.activity_login);	
		
		findpwd=(TextView)findViewById(R.id.findpwd);
		findpwd.setOnClickListener(this);
		loginSubmit=(Button)findViewById(R.id.login_sumbit);
		
		userName_edit=(EditText)findViewById(R.id.username_edit);
		String userName=ToolBox.getValueByConfigKey(this, AppConst.USERNAME);	
		String userPwd=ToolBox.getValueByConfigKey(this, "USERPWD");	
		// A missing saved value becomes empty text, so the fields never show null, and the cursor
		// is placed after the name.
		if(userName==null) userName_edit.setText("");
		else userName_edit.setText(userName);
		userName_edit.setSelection(userName_edit.getText().length());
		userPwd_edit=(EditText)findViewById(R.id.userpwd_edit);
		if(userPwd==null) userPwd_edit.setText("");
		else userPwd_edit.setText(userPwd);	
		loginSubmit.setOnClickListener(this);
		// Created with no Looper argument inside onCreate, this handler binds to the main thread,
		// so handleHandlerMsg runs there whatever thread OnMsg ran on.
		updateHandler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleHandlerMsg(msg);				
			}};
   }
	private String userName;
	private String userPwd;
	private Handler updateHandler;
	Dialog dialog;
	public void handleHandlerMsg(Message msg){
		// The what code is copied from the entity's flag in OnMsg: 1 means success, -1 means
		// error, and any other value is ignored.
		switch(msg.what){
			case 1:
				LoginEntity login=(LoginEntity)msg.obj;		
				// Credentials are read back from the edit fields rather than from the entity, so
				// what is saved is exactly what the user typed.
				ToolBox.setValueByConfigKey(this, AppConst.USERNAME, userName_edit.getText().toString());
				ToolBox.setValueByConfigKey(this, "USERPWD", userPwd_edit.getText().toString());
				ToolBox.setValueByConfigKey(this, "AUTOLOGIN", "true");
				ToolBox.setValueByConfigKey(this, "USERID", login.getData().getMemberID()+"");
				Intent intent = new Intent();	
				intent.setClass(this, MainActivity.class);
				// If MainActivity is already in the task, the activities above it are cleared, and
				// finish then removes this login screen as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				this.startActivity(intent);	
				finish();
				break;
			case -1:
				BaseHaitaoEntity baseError=(BaseHaitaoEntity)msg.obj;
				CommDialog.ShowMessage(this,baseError.msg);
				break;
		}
	}
	@Override
	public void OnMsg(Msg msg) {
		CoreMsgUtil returnMsg=(CoreMsgUtil) msg.getCoreMsg();
		// Only LOGIN is handled here; other core messages have no effect.
		switch(returnMsg){
			case LOGIN: //首先进行登录
				LoginControl loginControl=new LoginControl();
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("username", userName_edit.getText().toString());
					jsonObj.put("password", userPwd_edit.getText().toString());
					jsonObj.put("deviceID",  AppGloby.mobileDeviceId);
					jsonObj.put("pushID",  AppGloby.mobileAlias);
					
				} catch (JSONException e) {
					// If a put fails, the login still goes ahead with whichever fields were added
					// before the failure.
					e.printStackTrace();
				}
				LoginEntity user=(LoginEntity)loginControl.login(jsonObj);
				Message msgReturn=new Message();
				msgReturn.what=user.flag;
				msgReturn.obj=user;
				updateHandler.sendMessage(msgReturn);
				break;
		}
		
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_sumbit:
			// The name is checked first, so with both fields empty only the empty-name message
			// appears and nothing is submitted.
			if(userName_edit.getText().toString().equals("")){
				CommDialog.ShowMessage(this, getString(R.string.empty_username));
				break;
			}
			if(userPwd_edit.getText().toString().equals("")){
				CommDialog.ShowMessage(this, getString(R.string.empty_userpwd));
				break;
			}
			ToolBox.submitNewTaskToCoreProcessor(context, new Msg(CoreMsgUtil.LOGIN,this), true);
			break;
		case R.id.findpwd:
			Intent intentFindPwd= new Intent();
			intentFindPwd.setClass(this, FindPwdByEmailActivity.class);
			startActivity(intentFindPwd);
			break;
		default:
			break;
			
		}
	}
	@Override
	public boolean onKeyDown(int key,KeyEvent event)
	{
	 // ExitApp runs on every back press, and false is returned for every key.
	 if(key==KeyEvent.KEYCODE_BACK) 
	 {
		 ExitApp();
	 }   
	 return false; 
	}

	private long exitTime = 0;
	public void ExitApp()
	{
     // Example: with exitTime at 0, a press at 10000 ms gives a difference over 2000, so the hint
     // shows and exitTime becomes 10000. A second press at 11500 gives 1500 and finishes, while a
     // press at 12500 would show the hint again.
     if ((System.currentTimeMillis() - exitTime) > 2000)
     {
    	CommDialog.ShowMessage(this,  getString(R.string.info_again_exit));  
        exitTime = System.currentTimeMillis();  
     }
     else 
     {
        finish(); 
        com.daldalia.common.AppGloby.isAppRunning=false;
     }
	}

}
