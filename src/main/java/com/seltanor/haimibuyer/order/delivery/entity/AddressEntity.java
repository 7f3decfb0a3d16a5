package com.seltanor.haimibuyer.order.delivery.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

import java.util.List;

/**
 * Answer of the carrier list request: one AddressData per carrier, in the server's order.
 */
public class AddressEntity extends BaseHaitaoEntity {

	private List<AddressData> data;

	public List<AddressData> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "AddressEntity [data=" + data + "]" + super.toString();
	}
}
