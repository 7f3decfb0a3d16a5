package com.seltanor.haimibuyer.order.delivery.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

/**
 * Answer of the order detail request; data is null until set.
 */
public class OrderDetailEntity extends BaseHaitaoEntity {

	private OrderDetailData data;

	public OrderDetailData getData() {
		return data;
	}

	@Override
	public String toString() {
		return "OrderDetailEntity [data=" + data + "]" + super.toString();
	}
}
