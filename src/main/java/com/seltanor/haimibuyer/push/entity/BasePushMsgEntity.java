package com.seltanor.haimibuyer.push.entity;

import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

/**
 * 推送消息：类型为 "msg"（未读消息数）或 "order"（新订单）
 */
public class BasePushMsgEntity extends BaseHaitaoEntity {

    transient String msgType;

    public BasePushMsgEntity() {
    }

    public BasePushMsgEntity(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgType() {
        return msgType;
    }
}
