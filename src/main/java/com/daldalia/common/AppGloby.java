/*
 * Shared static state: the logged-in user (initially null) and a running flag.
 */
package com.daldalia.common;

import com.seltanor.haimibuyer.login.entity.LoginEntity;

public class AppGloby {
	public static LoginEntity user=null;
	public static boolean isAppRunning = false;

}
