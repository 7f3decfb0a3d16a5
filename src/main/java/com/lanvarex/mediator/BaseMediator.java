/*
 * Lazily creates one static BaseManage that all instances share; clear() drops it, so the next
 * construction creates a new one.
 */
package com.lanvarex.mediator;

import com.lanvarex.manage.BaseManage;

// 中介者类，持有共享的BaseManage实例
public class BaseMediator {

	public static BaseManage bManage = null;

	public BaseMediator() {
		if (bManage == null) {
			bManage = new BaseManage();
		}
	}

	/**
	 * 释放共享的BaseManage实例
	 */
	public void clear() {
		bManage = null;
	}
}
