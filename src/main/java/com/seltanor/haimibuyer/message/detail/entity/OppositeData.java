package com.seltanor.haimibuyer.message.detail.entity;

/**
 * 消息详情中的对方信息
 * 
 * The other party of the session, seen from the current user; its nickname is the screen title.
 */
public class OppositeData {

    /** 昵称 */
    private String NickName;

    public String getNickName() {
        return NickName;
    }

    @Override
    public String toString() {
        return "OppositeData [NickName=" + NickName + "]";
    }

}
