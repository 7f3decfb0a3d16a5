package com.seltanor.haimibuyer.entry;

/**
 * Home页面启动方式
 */
public enum StartHomeWay {

	/**
	 * 第一次安装启动
	 */
	FIRST_INSTALL,
	
	/**
	 * 覆盖安装覆盖
	 */
	HIGH_INSTALL,

	
	/**
	 * 版本回退(版本相对安装时的版本回退)
	 */
	LOW_INSTALL,
	
	/**
	 * 普通启动安装
	 */
	COMMON_START,
}
