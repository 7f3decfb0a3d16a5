/*
 * Product attached to a message. All twenty-one of its fields are kept as Strings, including
 * prices, counts and times, so any arithmetic or date comparison needs the caller to parse first.
 * The type has no behaviour beyond getters, setters and toString, and it is reached through
 * MsgDetialData.getProduct and MsgDetailExtra.getProduct.
 */
package com.seltanor.haimibuyer.message.detail.entity;

/**
 * 消息详情中的商品属性
 * 
 * 
 */
public class ProductsItem {

   
    /** 商品ID */
    private String ProductID;
    /** 卖家ID*/
    private String MemberID;
    /** 商品标题*/
    private String Subject;
    /** 拍品ID*/
    private String CastID;
    /** 类别*/
    private String Category;
    /** 最低价*/
    private String FinalPrice;
    /** 定金*/
    private String Downpay;
    /** 国内邮费*/
    private String Postage;
    /** 商品图*/
    private String Pictures;
    /** 商品图(缩略图)*/
    private String PicturesThumb;
    /** 规格*/
    private String Specifics;
    /** 是否包运费(货到付款==包邮) T 包邮，空不包邮*/
    private String FreeShipping;
    /** 是否包税(代购，临时拍拍)只有代购和临时拍拍有这个属性,并且空不存储null，是否包邮默认为F*/
    private String FreeTax;
    /** 上架数量*/
    private String Stock;
    /** 限购数量*/
    private String LimitBuy;
    /** 热销风险*/
    private String SelloutRisk;
    /** 到自己结束时间**/
    private String EndBuy;
    /** 询问人数*/
    private String ConsultNum;
    /** 创建时间，格式(yyyy-MM-dd HH:mm:ss)*/
    private String CreateTime;
    /** 发布时间，格式(yyyy-MM-dd HH:mm:ss)*/
    private String SaleTime;
    /** 状态(V:审核通过 X:审核不通过 /E:已删除 R:待审核 S:停止销售)*/
    private String Status;
    
    
    /**
     * The thumbnail link is separate from Pictures, and nothing here derives one from the other,
     * so set both when building an item by hand.
     */
    public String getPicturesThumb() {
        return PicturesThumb;
    }

    public void setPicturesThumb(String picturesThumb) {
        PicturesThumb = picturesThumb;
    }

    public String getProductID() {
        return ProductID;
    }

    /**
     * Setters store the given reference as is, with no trimming, validation or null check; the
     * bare assignment reaches the capitalised field because the parameter name differs in case.
     */
    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    /**
     * CastID is text here but an int in MsgDetialData, so matching a product to a message row
     * means converting one side, for example with Integer.parseInt on this value.
     */
    public String getCastID() {
        return CastID;
    }

    public void setCastID(String castID) {
        CastID = castID;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    /**
     * The price text is returned unformatted; splitting it on the dot, as
     * MsgProductInfoView.compileOrder does with its own inputs, would turn 99.50 into 99.
     */
    public String getFinalPrice() {
        return FinalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        FinalPrice = finalPrice;
    }

    public String getDownpay() {
        return Downpay;
    }

    public void setDownpay(String downpay) {
        Downpay = downpay;
    }

    public String getPostage() {
        return Postage;
    }

    public void setPostage(String postage) {
        Postage = postage;
    }

    public String getPictures() {
        return Pictures;
    }

    public void setPictures(String pictures) {
        Pictures = pictures;
    }

    public String getSpecifics() {
        return Specifics;
    }

    public void setSpecifics(String specifics) {
        Specifics = specifics;
    }

    /**
     * Returns the raw flag; per the field note only T marks free shipping, so test with
     * "T".equals(...) to stay null-safe.
     */
    public String getFreeShipping() {
        return FreeShipping;
    }

    public void setFreeShipping(String freeShipping) {
        FreeShipping = freeShipping;
    }

    /**
     * May be null, since the field note says empty values are not stored, so guard before calling
     * methods on it.
     */
    public String getFreeTax() {
        return FreeTax;
    }

    public void setFreeTax(String freeTax) {
        FreeTax = freeTax;
    }

    /**
     * Stock and LimitBuy are separate counts in text form, and nothing here checks that the limit
     * is within stock.
     */
    public String getStock() {
        return Stock;
    }

    public void setStock(String stock) {
        Stock = stock;
    }

    public String getLimitBuy() {
        return LimitBuy;
    }

    public void setLimitBuy(String limitBuy) {
        LimitBuy = limitBuy;
    }

    public String getSelloutRisk() {
        return SelloutRisk;
    }

    public void setSelloutRisk(String selloutRisk) {
        SelloutRisk = selloutRisk;
    }

    public String getEndBuy() {
        return EndBuy;
    }

    public void setEndBuy(String endBuy) {
        EndBuy = endBuy;
    }

    public String getConsultNum() {
        return ConsultNum;
    }

    public void setConsultNum(String consultNum) {
        ConsultNum = consultNum;
    }

    /**
     * CreateTime and SaleTime use the fixed pattern given in their field notes, so parse them with
     * that pattern before computing intervals.
     */
    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getSaleTime() {
        return SaleTime;
    }

    public void setSaleTime(String saleTime) {
        SaleTime = saleTime;
    }

    /**
     * Status is one of the single-letter codes in the field note, returned as stored with no check
     * that it is a known one.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Prints all twenty-one fields in declaration order.
     */
    @Override
    public String toString() {
        return "ProductsItem [ProductID=" + ProductID + ", MemberID=" + MemberID + ", Subject=" + Subject + ", CastID="
                + CastID + ", Category=" + Category + ", FinalPrice=" + FinalPrice + ", Downpay=" + Downpay
                + ", Postage=" + Postage + ", Pictures=" + Pictures + ", PicturesThumb=" + PicturesThumb
                + ", Specifics=" + Specifics + ", FreeShipping=" + FreeShipping + ", FreeTax=" + FreeTax + ", Stock="
                + Stock + ", LimitBuy=" + LimitBuy + ", SelloutRisk=" + SelloutRisk + ", EndBuy=" + EndBuy
                + ", ConsultNum=" + ConsultNum + ", CreateTime=" + CreateTime + ", SaleTime=" + SaleTime + ", Status="
                + Status + "]";
    }

    
}
