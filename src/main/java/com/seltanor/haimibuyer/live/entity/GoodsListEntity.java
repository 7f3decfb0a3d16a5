/*
 * Response holder pairing a list of GoodsListItem entries with a BaseExtra object. Both fields are
 * set and read through plain accessors, with no checks.
 */
package com.seltanor.haimibuyer.live.entity;

import com.seltanor.haimibuyer.base.entity.BaseExtra;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

import java.util.ArrayList;

public class GoodsListEntity extends BaseHaitaoEntity {
	private ArrayList<GoodsListItem> data;

	private BaseExtra extra;

	public ArrayList<GoodsListItem> getData() {
		return data;
	}

	public void setData(ArrayList<GoodsListItem> data) {
		this.data = data;
	}

	public BaseExtra getExtra() {
		return extra;
	}

	public void setExtra(BaseExtra extra) {
		this.extra = extra;
	}
}
