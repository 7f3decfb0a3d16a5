/*
 * Holds subscription category ids and status as strings. Accessor names differ from the field
 * names: getCatState reads status.
 */
package com.daldalia.entity;

/**
 * 说明：返回结果实体类
 */

public class UserSubscribeEntity {

	private String cat_id;//String; 预约类目 id ,多个用逗号”,”隔开
	private String status;//预约状态 1已预约2预约已提交 
	public String getCatId() {
		return cat_id;
	}
	public void setCatId(String catId) {
		cat_id = catId;
	}
	public String getCatState() {
		return status;
	}
	public void setCatState(String catState) {
		this.status = catState;
	}
	
	
}
