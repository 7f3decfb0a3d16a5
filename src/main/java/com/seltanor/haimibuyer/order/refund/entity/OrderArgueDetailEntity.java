/*
 * Wraps one OrderArgueDetailData as data on top of BaseHaitaoEntity; toString prints the data,
 * then the base class's own text.
 */
package com.seltanor.haimibuyer.order.refund.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

/**
 * 订单申请退款详情数据
 * 
 */
public class OrderArgueDetailEntity extends BaseHaitaoEntity {
	
	private OrderArgueDetailData data;

	public OrderArgueDetailData getData() {
		return data;
	}

	public void setData(OrderArgueDetailData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "OrderArgueDetailEntity [data=" + data + "]"+super.toString();
	}
}
