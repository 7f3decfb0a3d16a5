/*
 * Holds a response's list of CategoryTag entries in data, and prints that list in toString.
 */
package com.seltanor.haimibuyer.live.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

import java.util.List;

public class CategoryTagEntity extends BaseHaitaoEntity {

	List<CategoryTag>  data;

	public List<CategoryTag> getData() {
		return data;
	}

	public void setData(List<CategoryTag> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CategoryTagEntity [data=" + data + "]";
	}
	
	
}
