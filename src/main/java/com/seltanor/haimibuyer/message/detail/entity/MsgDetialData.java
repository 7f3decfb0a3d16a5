/*
 * One message row in a session: sender and receiver ids and profiles, the text, picture and audio
 * links, the creation time, a read flag and an optional product. MsgDetailListAdapter renders only
 * CreateName, Message and CreateTime from it; the other fields are reachable here only through
 * accessors and toString.
 */
package com.seltanor.haimibuyer.message.detail.entity;

import com.seltanor.haimibuyer.message.msglist.entity.CreaterData;

/**
 * 消息详情列表项数据
 * 
 * 
 */
public class MsgDetialData {

    /**记录id*/
    int ConsultID;
    /**会话id*/
    int SessionID;
    /**用户ID*/
    int CreateUID;
    /**用户ID*/
    int ReceiveUID;
    /**竞拍ID*/
    int CastID;
    /**
     * Unlike the other ids this one is text, so match it with equals against ProductsItem's String
     * ProductID rather than numerically.
     */
    String ProductID;
    /**消息内容*/
    String Message;
    /**图片链接*/
    String Picture;
    /**语音链接*/
    String Audio;
    /**创建日期*/
    String CreateTime;
    /**已读情况（已读：Y 未读：N*/
    String Read;
    /** 商品数据*/
    ProductsItem Product;
    /**用户信息*/
    CreaterData Creater;
    /**用户信息*/
    CreaterData Receiver;
    /**昵称*/
    String CreateName;
    /**连接名字**/
    String LastPostName;
    
    
    /**
     * Returns the nested product, null until set; nothing here keeps it in step with ProductID or
     * CastID.
     */
    public ProductsItem getProduct() {
        return Product;
    }

    public void setProduct(ProductsItem product) {
        Product = product;
    }

    public CreaterData getCreater() {
        return Creater;
    }

    public void setCreater(CreaterData creater) {
        Creater = creater;
    }

    public CreaterData getReceiver() {
        return Receiver;
    }

    public void setReceiver(CreaterData receiver) {
        Receiver = receiver;
    }

    public String getCreateName() {
        return CreateName;
    }

    public void setCreateName(String createName) {
        CreateName = createName;
    }

    public String getLastPostName() {
        return LastPostName;
    }

    public void setLastPostName(String lastPostName) {
        LastPostName = lastPostName;
    }

    /**
     * The int ids default to 0 when never set, so a 0 cannot be told apart from a missing value.
     */
    public int getConsultID() {
        return ConsultID;
    }

    /**
     * Fields are capitalised and parameters are not, so the bare assignment reaches the field
     * without needing this.
     */
    public void setConsultID(int consultID) {
        ConsultID = consultID;
    }

    public int getSessionID() {
        return SessionID;
    }

    public void setSessionID(int sessionID) {
        SessionID = sessionID;
    }

    public int getCreateUID() {
        return CreateUID;
    }

    public void setCreateUID(int createUID) {
        CreateUID = createUID;
    }

    public int getReceiveUID() {
        return ReceiveUID;
    }

    public void setReceiveUID(int receiveUID) {
        ReceiveUID = receiveUID;
    }

    public int getCastID() {
        return CastID;
    }

    public void setCastID(int castID) {
        CastID = castID;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getAudio() {
        return Audio;
    }

    public void setAudio(String audio) {
        Audio = audio;
    }

    /**
     * Returned as raw text; MsgDetailListAdapter passes it to DateUtil.getResidueTime and leaves
     * the time blank if that throws.
     */
    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Returns the flag exactly as stored; callers must compare against "Y" themselves, since no
     * boolean form is offered and other values are not rejected.
     */
    public String getRead() {
        return Read;
    }

    public void setRead(String read) {
        Read = read;
    }
    /**
     * Lists all sixteen fields, nesting the toString of Creater, Receiver and Product.
     */
    @Override
    public String toString() {
        return "MsgDetialData [ConsultID=" + ConsultID + ", SessionID=" + SessionID + ", CreateUID=" + CreateUID
                + ", ReceiveUID=" + ReceiveUID + ", CastID=" + CastID + ", ProductID=" + ProductID + ", Message="
                + Message + ", Picture=" + Picture + ", Audio=" + Audio + ", CreateTime=" + CreateTime + ", Read="
                + Read + ", Creater=" + Creater + ", Receiver=" + Receiver + ", Product=" + Product + ", CreateName="
                + CreateName + ", LastPostName=" + LastPostName + "]";
    }

}
