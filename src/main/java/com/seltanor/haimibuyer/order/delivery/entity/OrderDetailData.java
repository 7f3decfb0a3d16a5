/*
 * Holds one order's detail as plain fields with matching getters and setters, and nothing here
 * converts, validates or cross-checks any value. Amounts, identifiers, counts, times and status
 * are all kept as Strings, and the buyer, seller and product list are held as nested objects. The
 * order detail bottom bar reads Status to choose its buttons. It also parses DeplayTakeoverTimes
 * as an integer, treats an empty or "0" ArgueID as having no refund record, and seeds price
 * editing from FinalAmount. toString dumps every field for logging.
 */
package com.seltanor.haimibuyer.order.delivery.entity;

import com.seltanor.haimibuyer.order.list.entity.OrderBuyerInfo;
import com.seltanor.haimibuyer.order.list.entity.OrderProductsInfo;
import com.seltanor.haimibuyer.order.list.entity.OrderSellerInfo;

import java.util.ArrayList;

public class OrderDetailData {
	private String CancelNote;
	/**
	 * Postage is text, not a number, so any sum with the other amounts needs parsing first.
	 */
	private String Postage;
	private String EscrowTotalByProducts;
	private String PayName;
	private String PayNo;
	/**
	 * Each *TimeStamp field has a *Time twin further down. The two are set independently, so
	 * changing one never updates the other.
	 */
	private String AcceptTimeStamp;
	private String PayallTimeStamp;
	private String ShipTimeStamp;
	private String TakeoverDueStamp;
	private String TakeoverTimeStamp;
	private String FinishTimeStamp;
	/**
	 * The bottom action view gets its escrow id through its own setter rather than from this
	 * field, so the two can differ if they are filled separately.
	 */
	private String EscrowID;
	private String BuyerID;
	private String SellerID;
	private String BuyerNote;
	private String SellerNote;
	private String Currency;
	/**
	 * Amount, AddAmount, MinusAmount and FinalAmount are stored as given. No relation between them
	 * is computed or enforced here.
	 */
	private String Amount;
	private String AddAmount;
	private String MinusAmount;
	/**
	 * FinalAmount is the value the price-edit dialog starts from.
	 */
	private String FinalAmount;
	private String DownpayAmount;
	private String AddressID;
	private String AddressInfo;
	/**
	 * Status before the refund, which decides where a refusal leads.
	 */
	private String StatusBefore;
	
	public String getStatusBefore() {
		return StatusBefore;
	}

	public String getCancelNote() {
		return CancelNote;
	}

	public void setCancelNote(String cancelNote) {
		CancelNote = cancelNote;
	}

	public String getPostage() {
		return Postage;
	}

	public void setPostage(String postage) {
		Postage = postage;
	}

	public String getEscrowTotalByProducts() {
		return EscrowTotalByProducts;
	}

	public void setEscrowTotalByProducts(String escrowTotalByProducts) {
		EscrowTotalByProducts = escrowTotalByProducts;
	}

	public String getPayName() {
		return PayName;
	}

	public void setPayName(String payName) {
		PayName = payName;
	}

	public String getPayNo() {
		return PayNo;
	}

	public void setPayNo(String payNo) {
		PayNo = payNo;
	}

	public String getEscrowID() {
		return EscrowID;
	}

	public void setEscrowID(String escrowID) {
		EscrowID = escrowID;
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

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getAddAmount() {
		return AddAmount;
	}

	public void setAddAmount(String addAmount) {
		AddAmount = addAmount;
	}

	public String getMinusAmount() {
		return MinusAmount;
	}

	public void setMinusAmount(String minusAmount) {
		MinusAmount = minusAmount;
	}

	public String getFinalAmount() {
		return FinalAmount;
	}

	public void setFinalAmount(String finalAmount) {
		FinalAmount = finalAmount;
	}

	public String getDownpayAmount() {
		return DownpayAmount;
	}

	public void setDownpayAmount(String downpayAmount) {
		DownpayAmount = downpayAmount;
	}

	public String getAddressID() {
		return AddressID;
	}

	public void setAddressID(String addressID) {
		AddressID = addressID;
	}

	public String getAddressInfo() {
		return AddressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		AddressInfo = addressInfo;
	}

	/**
	 * Status is compared by exact, case-sensitive equality against constants such as
	 * "WAIT_SELLER_SHIP". A value matching none of them leaves the bottom bar views unchanged.
	 */
	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getDownpayTime() {
		return DownpayTime;
	}

	public void setDownpayTime(String downpayTime) {
		DownpayTime = downpayTime;
	}

	public String getAcceptTime() {
		return AcceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		AcceptTime = acceptTime;
	}

	public String getPayallTime() {
		return PayallTime;
	}

	public void setPayallTime(String payallTime) {
		PayallTime = payallTime;
	}

	public String getShipTime() {
		return ShipTime;
	}

	public void setShipTime(String shipTime) {
		ShipTime = shipTime;
	}

	/**
	 * The ship name and ship number are passed as intent extras when the delivery manager screen
	 * is opened.
	 */
	public String getShipName() {
		return ShipName;
	}

	public void setShipName(String shipName) {
		ShipName = shipName;
	}

	public String getShipNo() {
		return ShipNo;
	}

	public void setShipNo(String shipNo) {
		ShipNo = shipNo;
	}

	/**
	 * An empty or "0" ArgueID means there is no refund record, and the refund-review button is
	 * hidden. Any other value, for example "15", shows it.
	 */
	public String getArgueID() {
		return ArgueID;
	}

	public void setArgueID(String argueID) {
		ArgueID = argueID;
	}

	/**
	 * The spelling of DeplayTakeoverTimes is kept as is. Its value is parsed with Integer.valueOf,
	 * and null or non-numeric text falls back to a count of 0 in the caller.
	 */
	public String getDeplayTakeoverTimes() {
		return DeplayTakeoverTimes;
	}

	public void setDeplayTakeoverTimes(String deplayTakeoverTimes) {
		DeplayTakeoverTimes = deplayTakeoverTimes;
	}

	public String getTakeoverDue() {
		return TakeoverDue;
	}

	public void setTakeoverDue(String takeoverDue) {
		TakeoverDue = takeoverDue;
	}

	public String getTakeoverTime() {
		return TakeoverTime;
	}

	public void setTakeoverTime(String takeoverTime) {
		TakeoverTime = takeoverTime;
	}

	public String getFinishTime() {
		return FinishTime;
	}

	public void setFinishTime(String finishTime) {
		FinishTime = finishTime;
	}

	
	public String getOrderNO() {
		return OrderNO;
	}

	public void setOrderNO(String orderNO) {
		OrderNO = orderNO;
	}

	public String getBuyerNote() {
		return BuyerNote;
	}

	public void setBuyerNote(String buyerNote) {
		BuyerNote = buyerNote;
	}

	public String getSellerNote() {
		return SellerNote;
	}

	public void setSellerNote(String sellerNote) {
		SellerNote = sellerNote;
	}

	public String getCreateTimeStamp() {
		return CreateTimeStamp;
	}

	public void setCreateTimeStamp(String createTimeStamp) {
		CreateTimeStamp = createTimeStamp;
	}

	public String getDownpayTimeStamp() {
		return DownpayTimeStamp;
	}

	public void setDownpayTimeStamp(String downpayTimeStamp) {
		DownpayTimeStamp = downpayTimeStamp;
	}

	public String getAcceptTimeStamp() {
		return AcceptTimeStamp;
	}

	public void setAcceptTimeStamp(String acceptTimeStamp) {
		AcceptTimeStamp = acceptTimeStamp;
	}

	public String getPayallTimeStamp() {
		return PayallTimeStamp;
	}

	public void setPayallTimeStamp(String payallTimeStamp) {
		PayallTimeStamp = payallTimeStamp;
	}

	public String getShipTimeStamp() {
		return ShipTimeStamp;
	}

	public void setShipTimeStamp(String shipTimeStamp) {
		ShipTimeStamp = shipTimeStamp;
	}

	public String getTakeoverDueStamp() {
		return TakeoverDueStamp;
	}

	public void setTakeoverDueStamp(String takeoverDueStamp) {
		TakeoverDueStamp = takeoverDueStamp;
	}

	public String getTakeoverTimeStamp() {
		return TakeoverTimeStamp;
	}

	public void setTakeoverTimeStamp(String takeoverTimeStamp) {
		TakeoverTimeStamp = takeoverTimeStamp;
	}

	public String getFinishTimeStamp() {
		return FinishTimeStamp;
	}

	public void setFinishTimeStamp(String finishTimeStamp) {
		FinishTimeStamp = finishTimeStamp;
	}

	public OrderBuyerInfo getBuyer() {
		return Buyer;
	}

	public void setBuyer(OrderBuyerInfo buyer) {
		Buyer = buyer;
	}

	public OrderSellerInfo getSeller() {
		return Seller;
	}

	public void setSeller(OrderSellerInfo seller) {
		Seller = seller;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by this object and by
	 * every other holder of the reference.
	 */
	public ArrayList<OrderProductsInfo> getProducts() {
		return Products;
	}

	/**
	 * Keeps the given list reference rather than a copy, and accepts null.
	 */
	public void setProducts(ArrayList<OrderProductsInfo> products) {
		Products = products;
	}

	/**
	 * Nested Buyer, Seller and Products render through their own toString. Any unset field prints
	 * as "null".
	 */
	@Override
	public String toString() {
		return "OrderDetailData [EscrowID=" + EscrowID + ", BuyerID=" + BuyerID + ", SellerID=" + SellerID + ", Currency="
				+ Currency + ", Amount=" + Amount + ", AddAmount=" + AddAmount + ", MinusAmount=" + MinusAmount
				+ ", FinalAmount=" + FinalAmount + ", DownpayAmount=" + DownpayAmount + ", AddressID=" + AddressID
				+ ", AddressInfo=" + AddressInfo + ", Status=" + Status + ", CreateTime=" + CreateTime + ", DownpayTime="
				+ DownpayTime + ", AcceptTime=" + AcceptTime + ", PayallTime=" + PayallTime + ", PayName=" + PayName
				+ ", PayNo=" + PayNo + ", ShipTime=" + ShipTime + ", ShipName=" + ShipName + ", ShipNo=" + ShipNo
				+ ", ArgueID=" + ArgueID + ", DeplayTakeoverTimes=" + DeplayTakeoverTimes + ", TakeoverDue="
				+ TakeoverDue + ", TakeoverTime=" + TakeoverTime + ", FinishTime=" + FinishTime + ", OrderNO=" + OrderNO
				+ ", BuyerNote=" + BuyerNote + ", SellerNote=" + SellerNote + ", CreateTimeStamp=" + CreateTimeStamp
				+ ", DownpayTimeStamp=" + DownpayTimeStamp + ", AcceptTimeStamp=" + AcceptTimeStamp
				+ ", PayallTimeStamp=" + PayallTimeStamp + ", ShipTimeStamp=" + ShipTimeStamp + ", TakeoverDueStamp="
				+ TakeoverDueStamp + ", TakeoverTimeStamp=" + TakeoverTimeStamp + ", FinishTimeStamp=" + FinishTimeStamp
				+ ", EscrowTotalByProducts=" + EscrowTotalByProducts + ", Postage=" + Postage + ", CancelNote="
				+ CancelNote + ", StatusBefore=" + StatusBefore + ", Buyer=" + Buyer + ", Seller=" + Seller + ", Products=" + Products + "]";
	}

	/**
	 * These fields are declared after the methods. Member order has no effect in Java, so every
	 * accessor above still resolves to them.
	 */
	private String Status;
	private String CreateTime;
	private String DownpayTime;
	private String AcceptTime;
	private String PayallTime;
	private String ShipTime;
	private String ShipName;
	private String ShipNo;
	private String ArgueID;
	private String DeplayTakeoverTimes;
	private String TakeoverDue;
	private String TakeoverTime;
	private String FinishTime;

	private String OrderNO;
	private String CreateTimeStamp;
	private String DownpayTimeStamp;
	
	/**
	 * Buyer, Seller and Products have no access modifier, so classes in this package can read and
	 * write them without the accessors.
	 */
	OrderBuyerInfo Buyer;
	
	OrderSellerInfo Seller;
	
	ArrayList<OrderProductsInfo> Products;
	
	
	
	
}
