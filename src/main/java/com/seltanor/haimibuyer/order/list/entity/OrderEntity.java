/*
 * Wraps a list of OrderData records and a BaseExtra value on top of BaseHaitaoEntity, and exposes
 * both through plain accessors.
 */
package com.seltanor.haimibuyer.order.list.entity;

import com.seltanor.haimibuyer.base.entity.BaseExtra;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

import java.util.ArrayList;

public class OrderEntity extends BaseHaitaoEntity{
	
	
	ArrayList<OrderData> data;
	BaseExtra extra;
	
	
	public BaseExtra getExtra() {
		return extra;
	}
	public void setExtra(BaseExtra extra) {
		this.extra = extra;
	}
	

	public ArrayList<OrderData> getData() {
		return data;
	}
	public void setData(ArrayList<OrderData> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		// Each OrderData in the list prints through its own full toString, so the output grows
		// with every order.
		return "OrderEntity [data=" + data + ", extra=" + extra + "]";
	}


}
