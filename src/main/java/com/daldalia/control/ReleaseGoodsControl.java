package com.daldalia.control;

import android.content.Context;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.constant.BliUrlConstant;

import org.json.JSONObject;

/**
 * 
 * @brief 发布商品，
 * @see 无
 * 
 */

public class ReleaseGoodsControl extends BaseMediator {
	/**
	 * 发布商品
	 * 
	 * @param registFields
	 *            参数
	 * @param ctx
	 *            上下文
	 * @return 商品的json格式
	 */
	public BaseHaitaoEntity releaseGoods(JSONObject registFields, Context ctx) {
		
		// Release and edit differ only in the action; both pass the context and expect only the
		// base entity back.
		BaseHaitaoEntity result = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getProductAddUrl(), registFields,
				BaseHaitaoEntity.class, ctx);
		return result;
	}

	/**
	 * 编辑商品
	 * 
	 * @param registFields
	 *            参数
	 * @param ctx
	 *            上下文
	 * @return 编辑后的提交
	 */
	public BaseHaitaoEntity editGoods(JSONObject registFields, Context ctx) {
		
		BaseHaitaoEntity result = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getProductEditUrl(), registFields,
				BaseHaitaoEntity.class, ctx);
		return result;
	}

	
}
