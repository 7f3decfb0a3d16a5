/*
 * Serializable record of one goods listing in which every field, including prices, stock counts
 * and times, is a String. Callers must therefore parse numbers and dates themselves. The accessors
 * assign and return fields with no validation, and toString prints every field except AttrInfoStr.
 */
package com.seltanor.haimibuyer.live.entity;

import java.io.Serializable;

public class GoodsListItem implements Serializable {

	/**
	 * Fixed at 1 so that serialized forms stay readable across compatible field changes; changing
	 * it makes earlier streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String ProductID;

	private String MemberID;

	private String Subject;

	private String CastID;

	private String Category;

	/**
	 * FinalPrice, Downpay and Postage hold amounts as text. Arithmetic needs parsing first, and a
	 * null or non-numeric value fails at that step, not here.
	 */
	private String FinalPrice;

	private String Downpay;

	private String Postage;

	private String Pictures;

	private String Specifics;

	/**
	 * FreeShipping and FreeTax are strings rather than booleans, and this class does not fix which
	 * values mean yes or no.
	 */
	private String FreeShipping;

	private String FreeTax;

	/**
	 * Stock and LimitBuy are counts held as text.
	 */
	private String Stock;

	private String LimitBuy;

	private String SelloutRisk;

	private String EndBuy;

	/**
	 * CreateTime and SaleTime sit beside createtimestamp and saletimestamp. Each setter writes
	 * only its own field, so the two forms can disagree.
	 */
	private String CreateTime;

	private String SaleTime;

	private String Status;

	private String createtimestamp;

	private String saletimestamp;

	private String Tags;
	
	/**
	 * The only field left out of toString.
	 */
	private String AttrInfoStr;

	public String getAttrInfoStr() {
		return AttrInfoStr;
	}

	/**
	 * Assigns the field without this because the parameter differs in case; every capitalised
	 * field follows the same pattern.
	 */
	public void setAttrInfoStr(String attrInfoStr) {
		AttrInfoStr = attrInfoStr;
	}

	public String getCreatetimestamp() {
		return createtimestamp;
	}

	public void setCreatetimestamp(String createtimestamp) {
		this.createtimestamp = createtimestamp;
	}

	public String getSaletimestamp() {
		return saletimestamp;
	}

	public void setSaletimestamp(String saletimestamp) {
		this.saletimestamp = saletimestamp;
	}

	public String getProductID() {
		return ProductID;
	}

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

	public String getFreeShipping() {
		return FreeShipping;
	}

	public void setFreeShipping(String freeShipping) {
		FreeShipping = freeShipping;
	}

	public String getFreeTax() {
		return FreeTax;
	}

	public void setFreeTax(String freeTax) {
		FreeTax = freeTax;
	}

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

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getTags() {
		return Tags;
	}

	public void setTags(String tags) {
		Tags = tags;
	}

	/**
	 * Concatenates all fields except AttrInfoStr; null fields print as null.
	 */
	@Override
	public String toString() {
		return "GoodsListItem [ProductID=" + ProductID + ", MemberID="
				+ MemberID + ", Subject=" + Subject + ", CastID=" + CastID
				+ ", Category=" + Category + ", FinalPrice=" + FinalPrice
				+ ", Downpay=" + Downpay + ", Postage=" + Postage
				+ ", Pictures=" + Pictures + ", Specifics=" + Specifics
				+ ", FreeShipping=" + FreeShipping + ", FreeTax=" + FreeTax
				+ ", Stock=" + Stock + ", LimitBuy=" + LimitBuy
				+ ", SelloutRisk=" + SelloutRisk + ", EndBuy=" + EndBuy
				+ ", CreateTime=" + CreateTime + ", SaleTime=" + SaleTime
				+ ", Status=" + Status + ", createtimestamp=" + createtimestamp
				+ ", saletimestamp=" + saletimestamp + ", Tags=" + Tags + "]";
	}

}
