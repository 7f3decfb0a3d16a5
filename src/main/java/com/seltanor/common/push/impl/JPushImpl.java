/*
 * Connects the JPush SDK to the AbsPushBase contract. initPush starts the SDK, registers a
 * per-device alias and copies the SDK's broadcast action names into the inherited ACTION_* fields.
 * Those fields are assigned nowhere else here, so initPush has to run before they are read.
 * handleMessage sorts an incoming broadcast by its action and acts only on custom messages: their
 * extras JSON is parsed into type, value, title and path, then either handed to PushMsgHelper
 * while the app is in the foreground or turned into a system notification that targets
 * MainEntryActivity. pushOnResume and pushOnPause forward activity lifecycle events to the SDK,
 * all through the constructor's context.
 */
package com.seltanor.common.push.impl;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.seltanor.common.enviroment.Environment;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.notification.MyNotificationManager;
import com.seltanor.common.push.AbsPushBase;
import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.push.PushMsgHelper;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushImpl extends AbsPushBase {
	private static final String TAG = "PushMsgReceiver";
	/**
	 * Context given at construction; every SDK and system-service call in this class goes through
	 * it.
	 */
	private Context context;
	/**
	 * Fetched lazily on the first handleMessage call and reused after that.
	 */
	private NotificationManager nm;
	
	public JPushImpl(Context context) {
		this.context = context;
	}
	
	@Override
	public void initPush() {
    	// The device id becomes part of the alias below, so each device registers under its own
    	// "Seller"-prefixed alias. A device that gives no telephony id uses its Android id.
    	String deviceId = Environment.getInstance(context).getDeviceId();
    	if (TextUtils.isEmpty(deviceId)) {
    		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	}
    	
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(context);     	// 初始化 JPush
		// The callback only logs the returned alias; responseCode and tags are ignored.
		JPushInterface.setAlias(context, "Seller"+deviceId, new TagAliasCallback() {
			
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				DebugLog.i("info",alias+"-----------");
			}
		});
		
		ACTION_REGISTRATION_ID = JPushInterface.ACTION_REGISTRATION_ID;
		ACTION_MESSAGE_RECEIVED = JPushInterface.ACTION_MESSAGE_RECEIVED;
		ACTION_NOTIFICATION_RECEIVED = JPushInterface.ACTION_NOTIFICATION_RECEIVED;
		ACTION_NOTIFICATION_OPENED = JPushInterface.ACTION_NOTIFICATION_OPENED;
	}
	
	@Override
	public void handleMessage(Intent intent) {
		 if (nm == null) 
	            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        
	        // The extras bundle is only read in the custom-message branch.
	        Bundle bundle = intent.getExtras();
	      
	        // Branches compare against the SDK constants directly, not the inherited ACTION_*
	        // fields, so they match even though those fields are set in initPush.
	        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
	            DebugLog.i(TAG, "JPush用户注册成功");
	            
	        // 自定义消息：前台时交给PushMsgHelper处理，后台时创建通知
	        }else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
	        	DebugLog.i(TAG, "接受到推送下来的自定义消息");
	        	
	        	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        	List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(100);
	        	
	        	for (ActivityManager.RunningTaskInfo info : task) {
	        	      if (info.topActivity.getPackageName().equals(context.getPackageName()) && info.baseActivity.getPackageName().equals(context.getPackageName())) {
	        	    		// 当前显示的Activity，就是本应用的Activity
	        	       		break;
	        	      }
	        	}
	        	

	        	// These empty defaults stand when the extras are missing or unparseable. An empty
	        	// msgType matches neither foreground case below, and an empty title gets the
	        	// default further down.
	        	String msgType = "";
	        	String msgValue = "";
	        	String Path = "";
	        	String msgTitle = "";
	        	
	        	String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
	        	if(str != null && !str.equals("")){
	        		JSONObject jsonStr;
					// get throws JSONException on a missing key, so parsing stops at the first
					// absent key: earlier values are kept and later ones stay empty. For example,
					// extras with TurnType and TurnValue but no TurnTitle leave msgTitle and Path
					// empty, and malformed JSON leaves all four empty.
					try {
						jsonStr = new JSONObject(str);
						msgType = jsonStr.get("TurnType").toString();
						msgValue = jsonStr.get("TurnValue").toString();
						msgTitle = jsonStr.get("TurnTitle").toString();
						Path = jsonStr.get("Path").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
	        	}
	        	
	        	DebugLog.w(TAG,"msgType = " + msgType);
	        	
	        	// The message body serves as the notification text.
	        	String content =bundle.getString(JPushInterface.EXTRA_MESSAGE);
	        	
	        	// In the foreground no notification is shown. Type "order" or "msg" (any letter
	        	// case) goes to PushMsgHelper, any other type is dropped, and the method returns.
	        	if(UIUtil.isRunningForeground(context)){
	        		
	        		if(msgType.toLowerCase().equals("order")){
	        			PushMsgHelper.getInstance().noticeOrderMsg();
	        		}else if(msgType.toLowerCase().equals("msg")){
	        			DebugLog.w(TAG,"receive push msg");
	        			PushMsgHelper.getInstance().requestForUnreadMsg(context,"RUQUEST_PUSH");
	        		}
	        		
	        		return;
	        	}
	        	
	        	// Messages without a title fall back to a fixed default title.
	        	if(msgTitle == null || "".equals(msgTitle)){
	        		msgTitle = "海蜜全球购";
	        	}
	        	

	        	// Title and content are each passed twice, once per pair of text arguments. The
	        	// type, value and path from the extras are passed along, with MainEntryActivity as
	        	// the target class.
	        	MyNotificationManager.createNotification(context, msgTitle, content,msgTitle, content, msgType, msgValue, Path, MainEntryActivity.class);
	        	
	        // 通知信息会出现在通知栏
	        }else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
	        	DebugLog.i(TAG, "接受到推送下来的通知");
	
	        // ACTION_NOTIFICATION_OPENED为用户点击打开了推送消息
	           }else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
	        	DebugLog.i(TAG, "用户点击打开了通知");
	        	
	        } else {
	        	// Actions other than the four above are only logged.
	        	DebugLog.i(TAG, "Unhandled intent - " + intent.getAction());
	        }
	}

	@Override
	public void pushOnResume() {
		// Hands the host's resume event to the SDK; pushOnPause below does the same for pause.
		JPushInterface.onResume(context);
	}

	@Override
	public void pushOnPause() {
		JPushInterface.onPause(context);
	}

}
