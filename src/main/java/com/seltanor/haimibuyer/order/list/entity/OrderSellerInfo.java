package com.seltanor.haimibuyer.order.list.entity;

/**
 * Seller block of an order. The screens only print it, through toString.
 */
public class OrderSellerInfo {

	private String MemberID;
	private String NickName;

	@Override
	public String toString() {
		return "OrderSellerInfo [MemberID=" + MemberID + ", NickName=" + NickName + "]";
	}
}
