package com.daldalia.control;

import com.daldalia.common.RequestAction;
import com.daldalia.entity.LoginEntity;
import com.lanvarex.mediator.BaseMediator;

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
        
        // No context is passed; the result must be a LoginEntity or the cast throws.
        LoginEntity login = (LoginEntity) bManage
                .httpAccessHaiTaoServer(RequestAction.loginAction,
                        registFields, LoginEntity.class);
        return login;
    }
}
