/*
 * Response body for one page of a message session: MsgDetailListPage casts the request result to
 * this type, sizes its paging from extra, and hands data to MsgDetailListAdapter.appendData.
 * toString appends the superclass text after its own fields.
 */
package com.seltanor.haimibuyer.message.detail.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

import java.util.ArrayList;

/**
 * 消息详情
 * 
 */
public class MsgDetailEntity extends BaseHaitaoEntity {

    private ArrayList<MsgDetialData> data;
    private MsgDetailExtra extra;

    public ArrayList<MsgDetialData> getData() {
        return data;
    }

    public void setData(ArrayList<MsgDetialData> data) {
        this.data = data;
    }

    public MsgDetailExtra getExtra() {
        return extra;
    }

    public void setExtra(MsgDetailExtra extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "MsgDetailEntity [data=" + data + ", extra=" + extra + "]" + super.toString();
    }

}
