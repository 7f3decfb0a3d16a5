/*
 * Fetches the product category tags by passing the caller's JSON fields and context to
 * bManage.httpAccessHaiTaoServer with the category-tag address, then casts the reply to
 * CategoryTagEntity.
 */
package com.daldalia.control;

import android.content.Context;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.live.entity.CategoryTagEntity;

import org.json.JSONObject;

/**
 * 
* @brief 获取系统的行业分类（json）
* @see 无
*
 */

public class CategoryControl extends BaseMediator {
	/**
	 * 获取行业分类
	 * 
	 * @param registFields
	 *            参数
	 * @param ctx
	 *            上下文
	 * @return 行业实体类
	 */
	public CategoryTagEntity getCategory(JSONObject registFields, Context ctx) {
		
		// Uses the overload that takes a Context, unlike UploadControl.getCategory, which reaches
		// the same address without one.
		CategoryTagEntity categoryEntity = (CategoryTagEntity) bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getProductCategoryTagUrl(), registFields,
				CategoryTagEntity.class, ctx);
		return categoryEntity;
	}
}
