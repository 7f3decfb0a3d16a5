package com.seltanor.haimibuyer.push.entity;

/**
 * 服务器返回的未读消息数（私信和商品评论），以及请求的来源（"RUQUEST_PUSH" 或 "REQUEST_MANUAL"）
 */
public class UnreadMsgNumEntity extends BasePushMsgEntity {

    UnreadData data;

    transient String requestType;

    static class UnreadData {
        int PrivateUnread;
        int CommentUnread;
    }

    public UnreadMsgNumEntity() {
        super("msg");
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }

    public int getPrivateUnread() {
        return data == null ? 0 : data.PrivateUnread;
    }

    public int getCommentUnread() {
        return data == null ? 0 : data.CommentUnread;
    }

    public int getUnreadCount() {
        return getPrivateUnread() + getCommentUnread();
    }
}
