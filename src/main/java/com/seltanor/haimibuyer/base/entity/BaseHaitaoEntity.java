/*
 * Base result object: execute stores the request's status flag and message in public fields, and
 * toString prints both.
 */
package com.seltanor.haimibuyer.base.entity;

import com.seltanor.common.http.request.IRequestResult;

public class BaseHaitaoEntity implements IRequestResult {
	public int flag;
	public String msg;
	
	@Override
	public void execute(int flag, String msg) {
		this.flag = flag;
		this.msg  = msg;
	}
	
	@Override
	public String toString() {
		return "BaseHaitaoEntity [flag=" + flag + ", msg=" + msg + "]";
	}
}
