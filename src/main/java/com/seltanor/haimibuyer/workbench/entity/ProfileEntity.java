/*
 * Carries the parsed seller-status answer: everything BaseHaitaoEntity holds plus one data object,
 * which getData returns and toString prints.
 */
package com.seltanor.haimibuyer.workbench.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

/**
 * 卖家状态请求结果：data 为卖家资料、计数和余额
 */
public class ProfileEntity extends BaseHaitaoEntity {

    private ProfileData data;

    public ProfileData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ProfileEntity [data=" + data + "]";
    }
}
