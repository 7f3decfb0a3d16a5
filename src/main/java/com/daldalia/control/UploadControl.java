/*
 * Fetches product category tags as CategoryControl does, from the same category-tag address, but
 * through the overload that takes no Context; the reply is cast to CategoryTagEntity.
 */
package com.daldalia.control;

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

public class UploadControl extends BaseMediator {
	/**
	 * 获取类型
	 * 
	 * @param param
	 *            参数
	 * @return 行业实体类
	 */
	public CategoryTagEntity getCategory(JSONObject param) {
		
		CategoryTagEntity categoryEntity = (CategoryTagEntity) bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getProductCategoryTagUrl(), param,
				CategoryTagEntity.class);
		return categoryEntity;
	}
}
