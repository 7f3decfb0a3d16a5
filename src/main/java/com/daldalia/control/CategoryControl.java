package com.daldalia.control;

import android.content.Context;

import com.daldalia.common.RequestAction;
import com.daldalia.entity.CategoryEntity;
import com.lanvarex.mediator.BaseMediator;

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
	public CategoryEntity getCategory(JSONObject registFields, Context ctx) {
		
		// Same action as UploadControl.getCategory; this variant also passes the context.
		CategoryEntity categoryEntity = (CategoryEntity) bManage.httpAccessHaiTaoServer(
				RequestAction.getCategoryAction, registFields,
				CategoryEntity.class, ctx);
		return categoryEntity;
	}
}
