package com.seltanor.haimibuyer.message.msglist.entity;

import com.seltanor.haimibuyer.base.entity.BaseExtra;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

import java.util.ArrayList;

/**
 * 消息会话列表
 * 
 * One page of message sessions. data holds the sessions and extra the paging facts (total and
 * page size as strings).
 */
public class MsgEntity extends BaseHaitaoEntity {

	ArrayList<MsgData> data;
	BaseExtra extra;

	public ArrayList<MsgData> getData() {
		return data;
	}

	public BaseExtra getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		return "MsgEntity [data=" + data + ", extra=" + extra + "]" + super.toString();
	}

}
