/*
 * Splash screen that records app-wide values in AppGloby (context, version, screen size,
 * language), then checks for a newer version and either offers a download or logs in with stored
 * credentials. Work runs through the core processor, which calls back into OnMsg. OnMsg sends
 * integer result codes to updateHandler, so handleHandlerMsg acts on them on the thread that
 * created the handler. The fields userName, userPwd and aotoLogin are read once in onCreate and
 * used by autoLogin. updateEntity is set by the version check and later read by the update dialog
 * and by onClick.
 */
package com.daldalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.daldalia.control.LoginControl;
import com.daldalia.control.UpdateVersionControl;
import com.daldalia.entity.LoginEntity;
import com.daldalia.entity.UpdateVersionEntity;
import com.daldalia.util.CoreMsgUtil;
import com.lanvarex.comm.AppConst;
import com.lanvarex.comm.AppGloby;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.tool.CommDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 启动欢迎画面Activity
 */
public class WelcomeActivity extends Activity implements View.OnClickListener,
		IMsgCallBack {
	/** 上下文 */
	Context context;
	/** 画面提示内容 */
	ImageView info_et;
	/** 用户名 */
	String userName;
	/** 用户密码 */
	String userPwd;
	/** 自动登录标识 */
	String aotoLogin = "false";
	/** 消息并发处理机制 */
	private Handler updateHandler;
	/** Dialog */
	Dialog dialog;
	/**升级版本对象  */
	UpdateVersionEntity updateEntity;

	/**
	 * Runs startup in order: initialise ShareSDK, publish device values, build the handler, load
	 * saved credentials, then queue the version check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initShare();
		setContentView(R.layout.welcome_layout);
		context = this;
		// 取得当前应用程序上下文
		AppGloby.appContext = context;
		// 取得当前应用程序版本号
		AppGloby.currentVersion = ToolBox.getVersion(this);
		// 获得当前屏幕
		Display dispaly = this.getWindowManager().getDefaultDisplay();
		// The width is kept so the update dialog can be sized to 90% of the screen, e.g. 720 px
		// wide gives a 648 px dialog.
		AppGloby.screenWidth = dispaly.getWidth();
		AppGloby.screenHight = dispaly.getHeight();
		// 获取当前系统语言
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		AppGloby.sysLanguage = language;
		info_et = (ImageView) findViewById(R.id.info_et);
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleHandlerMsg(msg);
			}
		};
		// These stored values are read only here; autoLogin uses them, and the LOGIN task sends
		// them to the server.
		userName = ToolBox.getValueByConfigKey(this, AppConst.USERNAME);
		userPwd = ToolBox.getValueByConfigKey(this, "USERPWD");
		aotoLogin = ToolBox.getValueByConfigKey(this, "AUTOLOGIN");
		// The version check is queued 1000 ms after startup, so the welcome layout stays visible
		// at least that long.
		updateHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ToolBox.submitNewTaskToCoreProcessor(context, new Msg(
						CoreMsgUtil.UPDATEVERSION, WelcomeActivity.this), false);
			}
		}, 1000);
	}
	
	private void initShare(){
		ShareSDK.initSDK(this);
	}

	/**
	 * 处理子线程返回的消息
	 */
	public void handleHandlerMsg(Message msg) {
		// The result codes come from OnMsg. -1 logs out, 1 means the version is current, 2 means a
		// newer version exists, 3 means login succeeded, and any other value is a failure whose
		// msg.obj is shown to the user.
		switch (msg.what) {
		case -1://清空登录信息并跳转到登录画面
			// 清空session
			ToolBox.clearSession(this);
			// Blanking the stored password makes the autoLogin check fail on the next launch, so
			// the user lands on the login screen.
			ToolBox.setValueByConfigKey(this, "USERPWD", "");
			Intent intentLogin = new Intent();
			intentLogin.setClass(WelcomeActivity.this, LoginActivity.class);
			intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentLogin);
			this.finish();
			break;
		case 1://已是最新版本时执行自动登录
			autoLogin();
			break;
		case 2://检查到有最新版本，提示是否下载新版本
			dialog = new Dialog(this, R.style.version_dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.version_dialog, null);
			TextView tv_msg = (TextView) view
					.findViewById(R.id.versionMessage);
			TextView confirm = (TextView) view.findViewById(R.id.confirm);
			confirm.setOnClickListener(this);
			TextView cancel = (TextView) view.findViewById(R.id.cancel);
			cancel.setOnClickListener(this);
			tv_msg.setText(R.string.info_update_version);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					(int) (AppGloby.screenWidth * 0.9),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// When seller_force is 1, the dialog cannot be cancelled and its cancel button is
			// hidden. The key listener consumes only the search key and passes every other key on.
			if (updateEntity.getData().getSeller_force() == 1) {
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				cancel.setVisibility(View.GONE);
				dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                    	if (event.getKeyCode()==KeyEvent.KEYCODE_SEARCH) 
                            return true; 
                    	else 
                    		return false; 
                    }
                });
			} else {
				// This handler runs only when the dialog is cancelled by back or an outside touch.
				// dismiss() does not trigger it, so the cancel button calls autoLogin itself.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						autoLogin();
					}
				});
			}
			dialog.setContentView(view, p);
			dialog.show();
			break;
		case 3://登录成功跳转到主页
			// Saves the credentials that just worked, enables auto-login and stores the returned
			// member ID as USERID. It then opens MainActivity and closes this screen.
			LoginEntity login = (LoginEntity) msg.obj;
			ToolBox.setValueByConfigKey(this, AppConst.USERNAME, userName);
			ToolBox.setValueByConfigKey(this, "USERPWD", userPwd);
			ToolBox.setValueByConfigKey(this, "AUTOLOGIN", "true");
			ToolBox.setValueByConfigKey(this, "USERID", login.getData().getMemberID()+"");
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, MainActivity.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			break;
		default://登录失败跳转到登陆画面
			// 清空session
			ToolBox.clearSession(this);
			ToolBox.setValueByConfigKey(this, "USERPWD", "");
		    // The failure branch clears the session and blanks the stored password, like case -1,
		    // but also shows msg.obj's text before switching to LoginActivity.
		    CommDialog.ShowMessage(this, msg.obj.toString());
			Intent intentError = new Intent();
			intentError.setClass(WelcomeActivity.this, LoginActivity.class);
			intentError.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentError);
			this.finish();
			break;
		}
	}

	/**
	 * 直接登录方法
	 */
	private void autoLogin() {
		// 根据所取得的用户登录信息进行判断是否允许用户直接登录还是跳转到登录画面
		if (userName != null && userPwd != null && aotoLogin != null
				&& !aotoLogin.equals("") && !userName.equals("")
				&& !userPwd.equals("") && aotoLogin.equals("true")) {
			// Auto-login needs a non-empty name and password and AUTOLOGIN equal to "true". The
			// login task is queued after 800 ms. In every other case the user goes straight to
			// LoginActivity.
			updateHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ToolBox.submitNewTaskToCoreProcessor(context, new Msg(
							CoreMsgUtil.LOGIN, WelcomeActivity.this), false);
				}
			}, 800);
		} else {
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
		}
	}

	/**
	 * 将要在线程中执行的操作放在这个方法中
	 */
	@Override
	public void OnMsg(Msg msg) {
		// The core processor calls this with the Msg submitted earlier. Each branch calls its
		// control object and sends a Message to updateHandler rather than touching views directly.
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg) {
		case LOGIN: {//执行登录操作
			LoginControl loginControl = new LoginControl();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("username", userName);
				jsonObj.put("password", userPwd);
				jsonObj.put("deviceID", AppGloby.mobileDeviceId);
				jsonObj.put("pushID", AppGloby.mobileAlias);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LoginEntity login = loginControl.login(jsonObj);
			Message msgReturn = new Message();
			// A success flag of 1 is remapped to 3 because code 1 already means the version is
			// current. Without the remap, a successful login would call autoLogin again instead of
			// opening MainActivity.
			if(login.flag == 1){
				msgReturn.what = 3;
			}else{
				msgReturn.what = login.flag;
			}
			msgReturn.obj = login;
			updateHandler.sendMessage(msgReturn);
		}
			break;
		case UPDATEVERSION: {//检查版本更新操作
			UpdateVersionControl update = new UpdateVersionControl();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("platform", "ANDROID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// updateEntity is kept in the field because the dialog in case 2 and onClick read its
			// force flag and download URL later.
			updateEntity = update.getUpdateVersion(jsonObj);
			Message msgReturn = new Message();
			if (updateEntity != null) {
				msgReturn.what = updateEntity.flag;
				if (updateEntity.flag == 1) {
					String serverVersion = updateEntity.getData()
							.getSeller_version();
					String localVersion = AppGloby.currentVersion;
					// The versions are compared only for string equality. For example, server
					// "1.2" against local "1.3" still yields 2, the update prompt.
					if (!serverVersion.equals(localVersion)) {
						msgReturn.what = 2;
					} else {
						msgReturn.what = 1;
					}
				} else {
					msgReturn.obj = updateEntity.msg;
				}
				updateHandler.sendMessage(msgReturn);
			} else {
				// A null response is treated as an up-to-date version, so startup continues to
				// login.
				msgReturn.what = 1;
				updateHandler.sendMessage(msgReturn);
			}
		}
			break;
		default :
			break;	
		}
	}

	/**
	 * Dialog的确定和取消按钮监听事件
	 */
	@Override
	public void onClick(View v) {
		// Handles the two update-dialog buttons. Confirm opens seller_url in a VIEW intent and
		// dismisses the dialog without starting a login.
		switch (v.getId()) {
		case R.id.confirm://进入版本下载页面
			Intent download = new Intent();
			download.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(updateEntity.getData()
					.getSeller_url());
			download.setData(content_url);
			startActivity(download);
			dialog.dismiss();
			break;
		case R.id.cancel://关闭版本升级提示画面不进行版本升级
			dialog.dismiss();
			// After cancel, a force flag of 1 finishes the activity and ends the process. A flag
			// of 0 continues to login. Any other value only dismisses the dialog.
			if (updateEntity.getData().getSeller_force() == 1) {
				this.finish();
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			} else if (updateEntity.getData().getSeller_force() == 0) {
				autoLogin();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every resume is reported to JPush, paired with the onPause call below.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 对用户行为进行统计分析工具
		JPushInterface.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
