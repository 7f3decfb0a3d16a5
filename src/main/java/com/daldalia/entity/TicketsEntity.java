/*
 * Adds a TicketsData payload to BaseEntity, stored and returned unchanged by reference.
 */
package com.daldalia.entity;

import com.lanvarex.entity.BaseEntity;

public class TicketsEntity extends BaseEntity {
	private TicketsData data;

	public TicketsData getData() {
		return data;
	}

	public void setData(TicketsData data) {
		this.data = data;
	}
	
}
