package com.seltanor.haimibuyer.constant;

/**
 * 编译时的开关
 */
public final class CustomConstant {

	/** 调试日志（以及调试用的请求配置）开关；发布版关闭 */
	public static boolean DEBUG_LOG_FLAG = false;
}
