/*
 * Holds one product line of an order as eleven private strings with plain getters and setters, and
 * toString prints them all.
 */
package com.seltanor.haimibuyer.order.list.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization; every field is a
 * String, which is itself serializable.
 */
public class OrderProductsInfo implements Serializable{
	
	
	private String Picture;
	private String AttrInfo;
	/**
	 * Amount, Quantity and Price are independent text, and none is parsed or derived from another,
	 * so Price "9.90" and Quantity "2" stay two strings and any total is left to the caller.
	 */
	private String Amount;
	private String Quantity;
	private String EscrowProductID;
	private String Subject;
	private String Price;
	private String Specific;
	private String ProductID;
	/**
	 * EscrowID is set independently of the EscrowID on the owning OrderData, and nothing links the
	 * two.
	 */
	private String EscrowID;
	private String SkuKey;  
	
	

	public String getAttrInfo() {
		return AttrInfo;
	}
	public void setAttrInfo(String attrInfo) {
		AttrInfo = attrInfo;
	}
	public String getSkuKey() {
		return SkuKey;
	}
	public void setSkuKey(String skuKey) {
		SkuKey = skuKey;
	}
	public String getEscrowProductID() {
		return EscrowProductID;
	}
	public void setEscrowProductID(String escrowProductID) {
		EscrowProductID = escrowProductID;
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
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getPicture() {
		return Picture;
	}
	public void setPicture(String picture) {
		Picture = picture;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getSpecific() {
		return Specific;
	}
	public void setSpecific(String specific) {
		Specific = specific;
	}
	
	@Override
	public String toString() {
		// All eleven fields are printed in declaration order, and unset ones appear as null.
		return "OrderProductsInfo [Picture=" + Picture + ", AttrInfo="
				+ AttrInfo + ", Amount=" + Amount + ", Quantity=" + Quantity
				+ ", EscrowProductID=" + EscrowProductID + ", Subject="
				+ Subject + ", Price=" + Price + ", Specific=" + Specific
				+ ", ProductID=" + ProductID + ", EscrowID=" + EscrowID
				+ ", SkuKey=" + SkuKey + "]";
	}
	
	

	
	

}
