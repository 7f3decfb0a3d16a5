package com.daldalia.control;

import android.content.Context;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.constant.BliUrlConstant;

import org.json.JSONObject;

/**
 * 
 * @brief 用户获取信息  与url交互
 * @see 无
 * 
 */

public class MyInfoControl extends BaseMediator {
	/**
	 * 通过邮件找密码
	 * 
	 * @param registFields
	 *            参数
	 * @return 基本实体
	 */
	public BaseHaitaoEntity findEmail(JSONObject registFields) {
	
		// Every method here makes the same call with a different action and no cast, since
		// BaseHaitaoEntity is assigned directly.
		BaseHaitaoEntity result = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getFindPswUrl(), registFields,
				BaseHaitaoEntity.class);
		return result;
	}

	/**
	 * 修改密码
	 * 
	 * @param registFields
	 *            参数
	 * @return 基本实体
	 */
	public BaseHaitaoEntity updatePwd(JSONObject registFields) {
		
		// Password change and reset by email use separate actions: getChangePasswordUrl here,
		// getFindPswUrl above.
		BaseHaitaoEntity base = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getChangePasswordUrl(), registFields,
				BaseHaitaoEntity.class);
		return base;
	}

	/**
	 * 资金申请
	 * 
	 * @param registFields
	 *            参数
	 * @return 基本实体
	 */
	public BaseHaitaoEntity moneyApply(JSONObject registFields) {
		
		BaseHaitaoEntity base = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getFinanceWithdrawUrl(), registFields,
				BaseHaitaoEntity.class);
		return base;
	}
	
	/**
	 * 退出帐号；
	 * 
	 * @param registFields
	 *            参数
	 * @return 基本实体
	 */
	public BaseHaitaoEntity loginOut(JSONObject registFields) {
		
		BaseHaitaoEntity base = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getUserLoginOutUrl(), registFields,
				BaseHaitaoEntity.class);
		return base;
	}

	/**
	 * 设置用户头像跟名字
	 * 
	 * @param registFields
	 *            参数
	 * @param context
	 * 			    上下文
	 * @return 基本实体
	 */
	public BaseHaitaoEntity SetSellerProfile(JSONObject registFields,
			Context context) {
		
		// This is the only method in this class that also passes a context.
		BaseHaitaoEntity base = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getUpdateUserInfoUrl(), registFields,
				BaseHaitaoEntity.class, context);
		return base;
	}
}
