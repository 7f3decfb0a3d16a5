package com.daldalia.control;

import com.daldalia.common.RequestAction;
import com.daldalia.entity.UpdateVersionEntity;
import com.lanvarex.mediator.BaseMediator;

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
        
		// A returned type other than UpdateVersionEntity makes the cast throw ClassCastException.
		UpdateVersionEntity update = (UpdateVersionEntity) bManage
                .httpAccessHaiTaoServer(RequestAction.updateVersionAction,
                        registFields, UpdateVersionEntity.class);
        return update;
    }
}
