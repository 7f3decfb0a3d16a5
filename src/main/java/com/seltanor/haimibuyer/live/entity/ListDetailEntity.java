/*
 * Response holder whose data field carries a single LiveDetailData, set and read through plain
 * accessors.
 */
package com.seltanor.haimibuyer.live.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

public class ListDetailEntity extends BaseHaitaoEntity {

	private LiveDetailData data;

	public LiveDetailData getData() {
		return data;
	}

	public void setData(LiveDetailData data) {
		this.data = data;
	}
	
}
