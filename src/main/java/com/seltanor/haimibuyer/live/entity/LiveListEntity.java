/*
 * Response holder for a list of LiveListItem entries and a BaseExtra, typed both as a
 * BaseHaitaoEntity and as an IRequestResult. Its fields are set and read through plain accessors,
 * with no checks.
 */
package com.seltanor.haimibuyer.live.entity;

import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.haimibuyer.base.entity.BaseExtra;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

import java.util.ArrayList;

public class LiveListEntity extends BaseHaitaoEntity implements IRequestResult {
	private ArrayList<LiveListItem> data;
	private BaseExtra extra;

	public ArrayList<LiveListItem> getData() {
		return data;
	}

	public void setData(ArrayList<LiveListItem> data) {
		this.data = data;
	}

	public BaseExtra getExtra() {
		return extra;
	}

	public void setExtra(BaseExtra extra) {
		this.extra = extra;
	}

}
