package com.seltanor.haimibuyer.login.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.global.UserInfoManager;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;

/**
 * 登录结果；登录成功时记下卖家的会员 ID
 */
public class LoginEntity extends BaseHaitaoEntity {

    LoginData data;

    public LoginData getData() {
        return data;
    }

    @Override
    public void execute(int flag, String msg) {
        super.execute(flag, msg);
        if (flag == BaseRequestResultListener.FLAG_SUCCESS) {
            UserInfoManager.setUserId(data.getMemberID());
        }
    }

    @Override
    public String toString() {
        return "LoginEntity [data=" + data + "]";
    }
}
