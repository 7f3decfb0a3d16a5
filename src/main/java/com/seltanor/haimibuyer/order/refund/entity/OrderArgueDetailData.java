/*
 * Holds one refund dispute's details as plain strings: ids, amounts, reasons, notes, picture
 * fields, the arbitration result, and both formatted times and stamp strings for the steps. Every
 * value, money and timestamps included, stays a String, so any arithmetic or date handling falls
 * to the caller. Getters and setters do no checking, so null or empty values pass through
 * unchanged. Twenty-five of the twenty-nine fields have a setter, and four have only a getter. The
 * class declares Parcelable, and toString lists every field by name.
 */
package com.seltanor.haimibuyer.order.refund.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 买家申请退款详细信息数据
 * 
 */
public class OrderArgueDetailData implements Parcelable{

	/**
	 * All identifiers are Strings, so compare them with equals rather than ==.
	 */
	private String ArgueID;// 退货申请ID
	private String EscrowID;// 订单ID
	private String ProductID;// 商品ID
	private String BuyerID;//买家ID
	private String SellerID;// 货主ID
	private String Type;// 退款方式
	/**
	 * Amount and BuyerAmount are separate fields and may hold different values; nothing in this
	 * class checks one against the other.
	 */
	private String Amount;// 退款金额
	private String Status; // 退款状态
	private String BuyerReason;// 退款理由
	private String BuyerNote;// 退款描述
	private String BuyerPictures;// 退款截图
	private String SellerNote;// 卖家描述
	private String SellerPictures;// 卖家截图
	private String Arbitration;// 仲裁结果
	private String CreateTime;// 申请退款时间
	private String ArbitratorNote;// 仲裁理由
	private String CreateTimeStamp;
	/**
	 * Stored as a String like every stamp here, so parse it before comparing. String order differs
	 * from numeric order when lengths differ: "999" sorts after "1000".
	 */
	private String SellerDoDueStamp;// 卖家最晚处理时间时间戳
	private String SellerDoTimeStamp;
	private String ArbitTime;// 申请仲裁时间
	private String SellerDoTime;// 卖家处理时间
	private String SellerDoDue;// 卖家最晚处理时间
	private String ArbitInvalidTime;
	private String ArbitInvalidTimeStamp;
	private String ArbitTimeStamp;// 申请仲裁时间时间戳
	/**
	 * Held as a String, not a boolean; this class does not map its values to true or false.
	 */
	private String IsTakeover;// 小二是否接手
	private String UpdateTimeStamp;
	private String EscrowStatusBefore;
	private String BuyerAmount;//买家申请退款金额
	
	

	public String getSellerDoTimeStamp() {
		return SellerDoTimeStamp;
	}

	/**
	 * Each setter stores the reference as given, with no parsing, trimming or null check.
	 */
	public void setSellerDoTimeStamp(String sellerDoTimeStamp) {
		SellerDoTimeStamp = sellerDoTimeStamp;
	}

	public String getSellerDoDueStamp() {
		return SellerDoDueStamp;
	}

	public void setSellerDoDueStamp(String sellerDoDueStamp) {
		SellerDoDueStamp = sellerDoDueStamp;
	}  

	public String getSellerDoTime() {
		return SellerDoTime;
	}

	public void setSellerDoTime(String sellerDoTime) {
		SellerDoTime = sellerDoTime;
	}

	public String getSellerDoDue() {
		return SellerDoDue;
	}

	public void setSellerDoDue(String sellerDoDue) {
		SellerDoDue = sellerDoDue;
	}

	public String getBuyerAmount() {
		return BuyerAmount;
	}

	public void setBuyerAmount(String buyerAmount) {
		BuyerAmount = buyerAmount;
	}

	public String getArgueID() {
		return ArgueID;
	}

	public void setArgueID(String argueID) {
		ArgueID = argueID;
	}

	public String getEscrowID() {
		return EscrowID;
	}

	public void setEscrowID(String escrowID) {
		EscrowID = escrowID;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}


	public String getBuyerID() {
		return BuyerID;
	}

	public void setBuyerID(String buyerID) {
		BuyerID = buyerID;
	}

	public String getSellerID() {
		return SellerID;
	}

	public void setSellerID(String sellerID) {
		SellerID = sellerID;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getBuyerReason() {
		return BuyerReason;
	}

	public void setBuyerReason(String buyerReason) {
		BuyerReason = buyerReason;
	}

	public String getBuyerNote() {
		return BuyerNote;
	}

	public void setBuyerNote(String buyerNote) {
		BuyerNote = buyerNote;
	}

	public String getBuyerPictures() {
		return BuyerPictures;
	}

	public void setBuyerPictures(String buyerPictures) {
		BuyerPictures = buyerPictures;
	}

	public String getSellerNote() {
		return SellerNote;
	}

	public void setSellerNote(String sellerNote) {
		SellerNote = sellerNote;
	}

	public String getSellerPictures() {
		return SellerPictures;
	}

	public void setSellerPictures(String sellerPictures) {
		SellerPictures = sellerPictures;
	}

	public String getArbitration() {
		return Arbitration;
	}

	public void setArbitration(String arbitration) {
		Arbitration = arbitration;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getArbitratorNote() {
		return ArbitratorNote;
	}

	public void setArbitratorNote(String arbitratorNote) {
		ArbitratorNote = arbitratorNote;
	}

	public String getCreateTimeStamp() {
		return CreateTimeStamp;
	}

	public void setCreateTimeStamp(String createTimeStamp) {
		CreateTimeStamp = createTimeStamp;
	}





	public String getArbitTime() {
		return ArbitTime;
	}

	public void setArbitTime(String arbitTime) {
		ArbitTime = arbitTime;
	}

	public String getArbitInvalidTime() {
		return ArbitInvalidTime;
	}

	public void setArbitInvalidTime(String arbitInvalidTime) {
		ArbitInvalidTime = arbitInvalidTime;
	}

	public String getArbitInvalidTimeStamp() {
		return ArbitInvalidTimeStamp;
	}

	public void setArbitInvalidTimeStamp(String arbitInvalidTimeStamp) {
		ArbitInvalidTimeStamp = arbitInvalidTimeStamp;
	}

	/**
	 * This field and the next three have no setter, so no code in this class assigns them.
	 */
	public String getArbitTimeStamp() {
		return ArbitTimeStamp;
	}

	public String getIsTakeover() {
		return IsTakeover;
	}

	public String getUpdateTimeStamp() {
		return UpdateTimeStamp;
	}

	public String getEscrowStatusBefore() {
		return EscrowStatusBefore;
	}



	/**
	 * Returning 0 means the flattened form carries no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

	/**
	 * Built by concatenation, so null fields print as the word null. All 29 fields appear in
	 * declaration order.
	 */
	@Override
	public String toString() {
		return "OrderArgueDetailData [ArgueID=" + ArgueID + ", EscrowID="
				+ EscrowID + ", ProductID=" + ProductID 
				+ ", BuyerID=" + BuyerID + ", SellerID=" + SellerID
				+ ", Type=" + Type + ", Amount=" + Amount + ", Status="
				+ Status + ", BuyerReason=" + BuyerReason + ", BuyerNote="
				+ BuyerNote + ", BuyerPictures=" + BuyerPictures
				+ ", SellerNote=" + SellerNote + ", SellerPictures="
				+ SellerPictures + ", Arbitration=" + Arbitration
				+ ", CreateTime=" + CreateTime + ", ArbitratorNote="
				+ ArbitratorNote + ", CreateTimeStamp=" + CreateTimeStamp
				+ ", SellerDoDueStamp=" + SellerDoDueStamp
				+ ", SellerDoTimeStamp=" + SellerDoTimeStamp + ", ArbitTime="
				+ ArbitTime + ", SellerDoTime=" + SellerDoTime
				+ ", SellerDoDue=" + SellerDoDue + ", ArbitInvalidTime="
				+ ArbitInvalidTime + ", ArbitInvalidTimeStamp="
				+ ArbitInvalidTimeStamp + ", ArbitTimeStamp=" + ArbitTimeStamp
				+ ", IsTakeover=" + IsTakeover + ", UpdateTimeStamp="
				+ UpdateTimeStamp + ", EscrowStatusBefore="
				+ EscrowStatusBefore + ", BuyerAmount=" + BuyerAmount + "]";
	}
	
	
	
}
