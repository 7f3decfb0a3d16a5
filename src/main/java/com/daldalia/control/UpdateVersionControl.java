/*
 * Asks the server for the latest app version by sending the caller's JSON fields to
 * bManage.httpAccessHaiTaoServer at the update address and returning the reply cast to
 * UpdateVersionEntity.
 */
package com.daldalia.control;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.update.entity.UpdateVersionEntity;

import org.json.JSONObject;

/**
 * 
 * @brief 获取系统的app版本号（json）
 * @see 无
 * 
 */

public class UpdateVersionControl extends BaseMediator {
    /**
     * 获取版本更新信息
     * 
     * @param JSONObject 参数
     * @return 升级实体
     */
	public UpdateVersionEntity getUpdateVersion(JSONObject registFields) {
        
		UpdateVersionEntity update = (UpdateVersionEntity) bManage
                .httpAccessHaiTaoServer(BliUrlConstant.getUpdateUrl(),
                        registFields, UpdateVersionEntity.class);
        return update;
    }
}
