/*
 * Lazily created, process-wide holder of the active push implementation. initPush creates and
 * starts it once, and the receiver reads it through getPushBase.
 */
package com.seltanor.common.push;

import android.content.Context;

import com.seltanor.common.push.impl.JPushImpl;

/**
 * 
 * 设置推送类
 * @Title: PushManager.java
 */
public class PushManager {
	
	private Context context;
	private AbsPushBase pushBase = null;
	private boolean isInit = false;
	private static PushManager pushManager;
	
	private PushManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Keeps the context from the first call; contexts passed on later calls are ignored.
	 */
	public static PushManager getPushManager(Context context) {
		if (pushManager == null) {
			pushManager = new PushManager(context);
		}
		
		return pushManager;
	}

	public AbsPushBase getPushBase() {
		return pushBase;
	}

	public void setPushBase(AbsPushBase pushBase) {
		this.pushBase = pushBase;
	}
	
	public void initPush() {
		// The guard makes repeat calls no-ops, and on the first call a base stored earlier through
		// setPushBase is replaced.
		if (!isInit) {
			pushBase = new JPushImpl(context);
			pushBase.initPush();
			isInit = true;
		}
	}

}
