/*
 * Covers the messaging actions: listing messages, reading one message's detail, replying, and a
 * buyer contacting a seller. Each method sends its JSON fields to bManage.httpAccessHaiTaoServer
 * with its own address and expected type. The two read calls cast the reply to their entity, and
 * the two write calls return the base entity unchanged. No state is shared between calls.
 */
package com.daldalia.control;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.message.detail.entity.MsgDetailEntity;
import com.seltanor.haimibuyer.message.msglist.entity.MsgEntity;

import org.json.JSONObject;

/**
 * @brief 买家联系卖家
 * @see 无
 */

public class MsgControl extends BaseMediator {

    /**
     * 获取消息列表
     * 
     * @param JSONObject 参数  
     * @return 消息列表
     */
    public MsgEntity getMsgList(JSONObject registFields) {
        
        MsgEntity msgListEntity = (MsgEntity) bManage
                .httpAccessHaiTaoServer(
                        BliUrlConstant.getMsgListUrl(), registFields,
                        MsgEntity.class);
        return msgListEntity;
    }
    
    /**
     * 获取消息详情
     * 
     * @param JSONObject 参数    
     * @return 消息详情
     */
    public MsgDetailEntity getMsgDetail(JSONObject registFields) {
        
        // Which message to load must be identified in registFields; the method adds nothing to it.
        MsgDetailEntity msgDetailEntity = (MsgDetailEntity) bManage
                .httpAccessHaiTaoServer(
                        BliUrlConstant.getMsgDetailUrl(), registFields,
                        MsgDetailEntity.class);
        return msgDetailEntity;
    }
    

    /**
     * 卖家或则买家回复
     * 
     * @param JSONObject 参数   
     * @return 基本实体类
     */
    public BaseHaitaoEntity replyMsg(JSONObject registFields) {
        
        BaseHaitaoEntity baseEntity = bManage
                .httpAccessHaiTaoServer(
                        BliUrlConstant.getReplyMsgUrl(), registFields,
                        BaseHaitaoEntity.class);
        return baseEntity;
    }
    
    /**
     * 买家联系卖家
     * 
     * @param JSONObject 参数   
     * @return 基本实体类
     */
    public BaseHaitaoEntity contactUser(JSONObject registFields) {       
        
        // Contacting a seller goes to the feedback address, not the reply address used by
        // replyMsg.
        BaseHaitaoEntity baseEntity = bManage
                .httpAccessHaiTaoServer(
                        BliUrlConstant.getFeedbackUrl(), registFields,
                        BaseHaitaoEntity.class);
        return baseEntity;
    }

    
}
