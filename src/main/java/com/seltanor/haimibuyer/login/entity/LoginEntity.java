package com.seltanor.haimibuyer.login.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

/**
 * 登录结果
 */
public class LoginEntity extends BaseHaitaoEntity {

	LoginData data;

	public LoginData getData() {
		return data;
	}

	@Override
	public String toString() {
		return "LoginEntity [data=" + data + "]";
	}
}
