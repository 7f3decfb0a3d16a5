/*
 * Holds one bonus record as plain text: 26 private String fields, each with a getter and setter
 * that only read or assign it, plus a toString that prints them all. No field is parsed, checked
 * or derived from another, so amounts, counts, times and flags stay exactly as set, and any
 * conversion is left to the caller. OrderBuyerInfo keeps a list of these objects and prints each
 * one through this toString.
 */
package com.seltanor.haimibuyer.order.list.entity;

public class BonusListItem {
	
	
	private String BizRelatedID;
	private String VerifyStatus;
	private String Operator;
	private String Password;
	
	private String UseLimit;
	private String ActivityIdentify;
	private String Via;
	/**
	 * StartTime, ExpiryTime, UseTime and CreateTime hold whatever text is set, with no format
	 * check and no ordering enforced between them.
	 */
	private String StartTime;
	private String VerifyNote;
	/**
	 * AmountLeft, LimitAmout and Amount are separate strings, and setting one never changes
	 * another, so no balance is kept or recomputed here.
	 */
	private String AmountLeft;
	private String LimitAmout;
	private String ExpiryTime;
	private String Reason;
	private String BonusType;
	private String Amount;
	private String SellerID;
	private String EscrowID;
	
	private String MemberID;
	private String Category;
	private String BizType;
	private String UseTime;
	private String BonusID;
	private String CreateTime;
	/**
	 * UseCount is text as well; nothing here increments it, and reading it as a number needs
	 * parsing by the caller.
	 */
	private String UseCount;
	private String Code;
	/**
	 * IsUsable is a String rather than a boolean, so any test of it compares text, and it stays
	 * null until set.
	 */
	private String IsUsable;
	
	
	public String getBizRelatedID() {
		return BizRelatedID;
	}
	public void setBizRelatedID(String bizRelatedID) {
		BizRelatedID = bizRelatedID;
	}
	public String getVerifyStatus() {
		return VerifyStatus;
	}
	public void setVerifyStatus(String verifyStatus) {
		VerifyStatus = verifyStatus;
	}
	public String getOperator() {
		return Operator;
	}
	public void setOperator(String operator) {
		Operator = operator;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getUseLimit() {
		return UseLimit;
	}
	public void setUseLimit(String useLimit) {
		UseLimit = useLimit;
	}
	
    public String getActivityIdentify() {
		return ActivityIdentify;
	}
	public void setActivityIdentify(String activityIdentify) {
		ActivityIdentify = activityIdentify;
	}
	public String getVia() {
		return Via;
	}
	public void setVia(String via) {
		Via = via;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getVerifyNote() {
		return VerifyNote;
	}
	public void setVerifyNote(String verifyNote) {
		VerifyNote = verifyNote;
	}
	public String getAmountLeft() {
		return AmountLeft;
	}
	public void setAmountLeft(String amountLeft) {
		AmountLeft = amountLeft;
	}
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	public String getBonusType() {
		return BonusType;
	}
	public void setBonusType(String bonusType) {
		BonusType = bonusType;
	}
	public String getSellerID() {
		return SellerID;
	}
	public void setSellerID(String sellerID) {
		SellerID = sellerID;
	}
	public String getBizType() {
		return BizType;
	}
	public void setBizType(String bizType) {
		BizType = bizType;
	}
	public String getUseCount() {
		return UseCount;
	}
	public void setUseCount(String useCount) {
		UseCount = useCount;
	}
	public String getBonusID() {
		return BonusID;
	}
	/**
	 * The parameter has the same name as the field, so this. is required; a bare BonusID = BonusID
	 * would assign the parameter to itself and leave the field unchanged.
	 */
	public void setBonusID(String BonusID) {
		this.BonusID = BonusID;
	}
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getLimitAmout() {
		return LimitAmout;
	}
	public void setLimitAmout(String limitAmout) {
		LimitAmout = limitAmout;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getIsUsable() {
		return IsUsable;
	}
	public void setIsUsable(String isUsable) {
		IsUsable = isUsable;
	}
	public String getExpiryTime() {
		return ExpiryTime;
	}
	public void setExpiryTime(String expiryTime) {
		ExpiryTime = expiryTime;
	}
	public String getUseTime() {
		return UseTime;
	}
	public void setUseTime(String useTime) {
		UseTime = useTime;
	}
	public String getEscrowID() {
		return EscrowID;
	}
	public void setEscrowID(String escrowID) {
		EscrowID = escrowID;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	@Override
	public String toString() {
		// All 26 fields are printed, in an order that differs from the declarations (Code and
		// IsUsable come right after Password); an unset field prints as null, so an item with only
		// BonusID "7" set shows BonusID=7 and null for the other 25.
		return "BonusListItem [BizRelatedID=" + BizRelatedID
				+ ", VerifyStatus=" + VerifyStatus + ", Operator=" + Operator
				+ ", Password=" + Password 
				+  ", Code=" + Code + ", IsUsable=" + IsUsable + ", UseLimit="
				+ UseLimit + ", ActivityIdentify=" + ActivityIdentify
				+ ", Via=" + Via + ", StartTime=" + StartTime
				+ ", VerifyNote=" + VerifyNote + ", AmountLeft=" + AmountLeft
				+ ", LimitAmout=" + LimitAmout + ", ExpiryTime=" + ExpiryTime
				+ ", Reason=" + Reason + ", BonusType=" + BonusType
				+ ", Amount=" + Amount + ", SellerID=" + SellerID
				+ ", EscrowID=" + EscrowID + ", MemberID=" + MemberID
				+ ", Category=" + Category + ", BizType=" + BizType
				+ ", UseTime=" + UseTime + ", BonusID=" + BonusID
				+ ", CreateTime=" + CreateTime + ", UseCount=" + UseCount + "]";
	}


		
	

}
