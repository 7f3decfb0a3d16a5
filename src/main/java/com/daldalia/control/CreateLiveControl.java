package com.daldalia.control;

import android.content.Context;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.live.entity.ListDetailEntity;

import org.json.JSONObject;

/**
 * 
* @brief 开发直播
* @see 无
*
 */

public class CreateLiveControl extends BaseMediator {
	/**
	 * 创建直播
	 * 
	 * @param registFields
	 *            参数
	 * @param ctx
	 *            上下文
	 * @return 返回结果
	 */
	public BaseHaitaoEntity createLive(JSONObject registFields, Context ctx) {
		
		// Create and edit differ only in the action, and both pass the context.
		BaseHaitaoEntity result = bManage
				.httpAccessHaiTaoServer(BliUrlConstant.getCreateLiveUrl(),
						registFields, BaseHaitaoEntity.class, ctx);
		return result;
	}

	/**
	 * 编辑直播
	 * 
	 * @param registFields
	 *            参数
	 * @param ctx
	 *            上下文
	 * @return 返回结果
	 */
	public BaseHaitaoEntity updateLive(JSONObject registFields, Context ctx) {
		
		BaseHaitaoEntity result = bManage
				.httpAccessHaiTaoServer(BliUrlConstant.getEditLiveUrl(),
						registFields, BaseHaitaoEntity.class, ctx);
		return result;
	}

	/**
	 * 直播详情
	 * 
	 * @param registFields
	 *            参数
	 * @return 直播实体
	 */
	public ListDetailEntity liveDetail(JSONObject registFields) {
		
		// Unlike create and edit, this call passes no context.
		ListDetailEntity result = (ListDetailEntity) bManage
				.httpAccessHaiTaoServer(BliUrlConstant.getLiveDetailUrl(),
						registFields, ListDetailEntity.class);
		return result;
	}

	/**
	 * 获取地址
	 * 
	 * @param registFields
	 *            参数
	 * @return 地址实体
	 */
	public BaseHaitaoEntity getGPS(JSONObject registFields) {
		
		// Uses GetGPS with an address written here, not a BliUrlConstant address like the other
		// calls.
		BaseHaitaoEntity result = bManage.GetGPS("http://gw.store.example/curl.php",
				registFields, BaseHaitaoEntity.class);
		return result;
	}

	
}
