/*
 * Logs in by sending the caller's JSON fields to bManage.httpAccessHaiTaoServer at the login
 * address and returning the reply cast to LoginEntity; the class keeps no state.
 */
package com.daldalia.control;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.login.entity.LoginEntity;

import org.json.JSONObject;

/**
 * 
 * @brief 获取系统的login信息（json）
 * @see 无
 * 
 */

public class LoginControl extends BaseMediator {
    /**
     * 获取登录信息
     * 
     * @param JSONObject 参数
     * @return 登录实体
     */
    public LoginEntity login(JSONObject registFields) {
        
        LoginEntity login = (LoginEntity) bManage
                .httpAccessHaiTaoServer(BliUrlConstant.getLoginUrl(),
                        registFields, LoginEntity.class);
        return login;
    }
}
