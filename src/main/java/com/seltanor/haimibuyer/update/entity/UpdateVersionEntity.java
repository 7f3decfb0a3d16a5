/*
 * The top-level response of the update request: the base entity's fields plus a data body.
 * checkUpdate casts the result to this type and passes it whole in the "update_entity" extra.
 */
package com.seltanor.haimibuyer.update.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

import java.io.Serializable;

/**
 * 版本升级请求回来的实体
 */
public class UpdateVersionEntity extends BaseHaitaoEntity implements Serializable {

	private static final long serialVersionUID = -3745445900638643460L;
	/**
	 * When this is null, UpdateManager ignores the response and the dialog leaves its message
	 * unset.
	 */
	private UpdateData data;

    public UpdateData getData() {
        return data;
    }

    public void setData(UpdateData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UpdateVersionEntity [data=" + data + "]";
    }

    
}
