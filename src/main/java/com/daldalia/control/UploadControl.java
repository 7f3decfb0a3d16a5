package com.daldalia.control;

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

public class UploadControl extends BaseMediator {
	/**
	 * 获取类型
	 * 
	 * @param param
	 *            参数
	 * @return 行业实体类
	 */
	public CategoryEntity getCategory(JSONObject param) {
		
		// Same action as CategoryControl.getCategory, but without a context argument.
		CategoryEntity categoryEntity = (CategoryEntity) bManage.httpAccessHaiTaoServer(
				RequestAction.getCategoryAction, param,
				CategoryEntity.class);
		return categoryEntity;
	}
}
