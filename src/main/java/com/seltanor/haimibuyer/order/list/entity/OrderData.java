/*
 * Describes one order as a buyer, a seller, a product list and a long set of order-level strings
 * for amounts, address, status, shipping, notes and times. Every accessor just reads or assigns
 * its field, so related values, such as a time and its stamp or an ID and the matching object,
 * stay in step only if whoever fills the object sets both. toString nests the buyer and product
 * strings into one line, while the Show flag is left out of it.
 */
package com.seltanor.haimibuyer.order.list.entity;

import java.util.ArrayList;

public class OrderData {
	
	/**
	 * Buyer, Seller and Products have package access, so classes in this package can read or
	 * replace them without going through the setters.
	 */
	OrderBuyerInfo Buyer;
	OrderSellerInfo Seller;
	/**
	 * Products starts null because nothing here creates the list, so code that iterates it needs a
	 * null check.
	 */
	ArrayList<OrderProductsInfo> Products;
	
	
	private String EscrowID;
	/**
	 * BuyerID and SellerID are stored apart from the Buyer and Seller objects, and no code here
	 * checks that they match.
	 */
	private String BuyerID;
	private String SellerID;
	private String Currency;
	/**
	 * Amount, AddAmount, MinusAmount, FinalAmount and DownpayAmount are independent strings; none
	 * is computed from the others, so any arithmetic on them needs parsing by the caller.
	 */
	private String Amount;
	private String AddAmount;
	private String MinusAmount;
	private String FinalAmount;
	private String DownpayAmount;
	/**
	 * AddressID and AddressInfo are set separately and may disagree.
	 */
	private String AddressID;
	private String AddressInfo;
	/**
	 * Status is free text here; no set of allowed values and no order of changes is enforced.
	 */
	private String Status;
	/**
	 * Each time string, such as CreateTime or DownpayTime, has a matching ...TimeStamp field
	 * further down, and setting one never updates its partner.
	 */
	private String CreateTime;
	private String DownpayTime;
	private String AcceptTime;
	private String PayallTime;
	private String ShipTime;
	private String ShipName;
	private String ShipNo;

	private String ArgueID;
	/**
	 * TakeoverDue and TakeoverTime are separate values; nothing here compares them or checks a
	 * deadline.
	 */
	private String DeplayTakeoverTimes;
	private String TakeoverDue;
	private String TakeoverTime;
	private String FinishTime;
	private String OrderNO;
	private String BuyerNote;
	private String SellerNote;
	/**
	 * The stamp fields are Strings as well, so no numeric range or unit is checked.
	 */
	private String CreateTimeStamp;
	private String DownpayTimeStamp;
	private String AcceptTimeStamp;
	private String PayallTimeStamp;
	private String ShipTimeStamp;
	private String TakeoverDueStamp;
	private String TakeoverTimeStamp;
	private String FinishTimeStamp;
	
	
	/**
	 * StatusBefore is only stored and printed; setStatus does not copy the old Status into it.
	 */
	private String StatusBefore;
	/**
	 * Show starts false and changes only through setShow, and it does not appear in toString.
	 */
	private boolean Show = false;
	
	
	
	public boolean isShow() {
		return Show;
	}
	public void setShow(boolean show) {
		Show = show;
	}
	public String getStatusBefore() {
		return StatusBefore;
	}
	public void setStatusBefore(String statusBefore) {
		StatusBefore = statusBefore;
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
	 * DeplayTakeoverTimes is a String, so any count it holds is neither incremented nor bounded
	 * here.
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
	public String getArgueID() {
		return ArgueID;
	}
	public void setArgueID(String argueID) {
		ArgueID = argueID;
	}
	public OrderBuyerInfo getBuyer() {
		return Buyer;
	}
	/**
	 * Stores the given reference, so one OrderBuyerInfo may be shared by several orders, and edits
	 * made through it show in each.
	 */
	public void setBuyer(OrderBuyerInfo buyer) {
		Buyer = buyer;
	}
	public OrderSellerInfo getSeller() {
		return Seller;
	}
	public void setSeller(OrderSellerInfo seller) {
		Seller = seller;
	}
	public ArrayList<OrderProductsInfo> getProducts() {
		return Products;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so adding or removing products through
	 * either reference affects both.
	 */
	public void setProducts(ArrayList<OrderProductsInfo> products) {
		Products = products;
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
	
	/**
	 * OrderNO is kept apart from EscrowID; both are stored exactly as given.
	 */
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
	@Override
	public String toString() {
		// Buyer and Products expand through the OrderBuyerInfo and OrderProductsInfo toString
		// methods, so the output includes every product and every bonus of the buyer; any null
		// part prints as null.
		return "OrderData [EscrowID=" + EscrowID + ", BuyerID=" + BuyerID
				+ ", SellerID=" + SellerID + ", Currency=" + Currency
				+ ", Amount=" + Amount + ", AddAmount=" + AddAmount
				+ ", MinusAmount=" + MinusAmount + ", FinalAmount="
				+ FinalAmount + ", DownpayAmount=" + DownpayAmount
				+ ", AddressID=" + AddressID + ", AddressInfo=" + AddressInfo
				+ ", Status=" + Status + ", CreateTime=" + CreateTime
				+ ", DownpayTime=" + DownpayTime + ", AcceptTime=" + AcceptTime
				+ ", PayallTime=" + PayallTime + ", ShipTime=" + ShipTime
				+ ", ShipName=" + ShipName + ", ShipNo=" + ShipNo
				+ ", ArgueID=" + ArgueID + ", DeplayTakeoverTimes="
				+ DeplayTakeoverTimes + ", TakeoverDue=" + TakeoverDue
				+ ", TakeoverTime=" + TakeoverTime + ", FinishTime="
				+ FinishTime + ", OrderNO=" + OrderNO + ", BuyerNote="
				+ BuyerNote + ", SellerNote=" + SellerNote
				+ ", CreateTimeStamp=" + CreateTimeStamp + ", DownpayTimeStamp="
				+ DownpayTimeStamp + ", AcceptTimeStamp=" + AcceptTimeStamp
				+ ", PayallTimeStamp=" + PayallTimeStamp + ", ShipTimeStamp="
				+ ShipTimeStamp + ", TakeoverDueStamp=" + TakeoverDueStamp
				+ ", TakeoverTimeStamp=" + TakeoverTimeStamp
				+ ", FinishTimeStamp=" + FinishTimeStamp + ", Buyer=" + Buyer
				+ ", Seller=" + Seller + ", Products=" + Products
				+ ", StatusBefore=" + StatusBefore + "]";
	}
	
	

}
