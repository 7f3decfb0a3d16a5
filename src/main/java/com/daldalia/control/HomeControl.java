/*
 * Fetches the seller's workbench profile by sending the given JSON parameters and context to
 * bManage.httpAccessHaiTaoServer at the workbench address and returning the reply as a
 * ProfileEntity.
 */
package com.daldalia.control;

import android.content.Context;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.workbench.entity.ProfileEntity;

import org.json.JSONObject;

/**
 * 
 * @brief 获取个人资料（json）
 * @see 无
 * 
 */

public class HomeControl extends BaseMediator {
    /**
     * 获取资料
     * 
     * @param param
     *            参数
     * @param ctx
     *            上下文
     * @return 个人资料实体
     */
    public ProfileEntity getProfile(JSONObject param, Context ctx) {

    	// The context is passed through unchanged; this class keeps no state of its own.
    	ProfileEntity profile = (ProfileEntity) bManage
                .httpAccessHaiTaoServer(
                		BliUrlConstant.getWorkbenchUrl(), param,
                		ProfileEntity.class, ctx);
        return profile;
    }
}
