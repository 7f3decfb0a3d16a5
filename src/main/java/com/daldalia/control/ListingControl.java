/*
 * Takes products off sale and puts them back on sale. deList and listing each send the caller's
 * JSON fields to bManage.httpAccessHaiTaoServer, differ only in the address used, and return the
 * BaseHaitaoEntity reply as is.
 */
package com.daldalia.control;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.constant.BliUrlConstant;

import org.json.JSONObject;

/**
 * 
 * @brief 商品listing和delisting
 * @see 无
 * 
 */

public class ListingControl extends BaseMediator {
	/**
	 * 商品下架
	 * 
	 * @param registFields
	 *            参数
	 * @return 基本实体类
	 */
	public BaseHaitaoEntity deList(JSONObject registFields) {
		
		BaseHaitaoEntity entity = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getOffShelUrl(), registFields,
				BaseHaitaoEntity.class);
		return entity;
	}

	/**
	 * 商品上架
	 * 
	 * @param registFields
	 *            参数	 
	 * @return 基本实体类
	 */
	public BaseHaitaoEntity listing(JSONObject registFields) {
		
		// Same request shape as deList; only the on-shelf address differs.
		BaseHaitaoEntity entity = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getOnShellUrl(), registFields,
				BaseHaitaoEntity.class);
		return entity;

	}
}
