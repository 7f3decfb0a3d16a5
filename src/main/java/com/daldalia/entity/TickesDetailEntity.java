/*
 * Wraps a TickesDetailData as the data payload, added to whatever BaseEntity already carries.
 */
package com.daldalia.entity;

import com.lanvarex.entity.BaseEntity;

public class TickesDetailEntity extends BaseEntity {
	private TickesDetailData data;

	public TickesDetailData getData() {
		return data;
	}

	public void setData(TickesDetailData data) {
		this.data = data;
	}
    
}
