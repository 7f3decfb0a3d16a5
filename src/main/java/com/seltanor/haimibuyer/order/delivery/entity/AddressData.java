package com.seltanor.haimibuyer.order.delivery.entity;

/**
 * One carrier of the carrier list.
 */
public class AddressData {

	private String Name;

	public String getName() {
		return Name;
	}

	@Override
	public String toString() {
		return "AddressData [Name=" + Name + "]";
	}
}
