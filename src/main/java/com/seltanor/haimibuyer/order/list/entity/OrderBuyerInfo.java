/*
 * Holds one buyer's details on an order as strings, plus a list of BonusListItem objects reached
 * through getBunusList and setBunusList. The accessors only read or assign fields, and toString
 * prints the buyer fields followed by the whole bonus list.
 */
package com.seltanor.haimibuyer.order.list.entity;

import java.util.ArrayList;

public class OrderBuyerInfo {
	
	
	
	/**
	 * Bonuses is a string kept apart from BunusList; nothing here keeps the two consistent.
	 */
	private String Bonuses;
	private String Avatar;
	private String Balance;
	
	private String Name;
	private String NickName;
	private String Telephone;
	private String Email;
	
	private String MemberID;
	private String MobileNumber;
	private ArrayList<BonusListItem> BunusList;


	
	public String getBonuses() {
		return Bonuses;
	}
	public void setBonuses(String bonuses) {
		Bonuses = bonuses;
	}
	public String getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public String getBalance() {
		return Balance;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
	
	public ArrayList<BonusListItem> getBunusList() {
		return BunusList;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getBunusList.
	 */
	public void setBunusList(ArrayList<BonusListItem> bunusList) {
		BunusList = bunusList;
	}
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public String getMobileNumber() {
		return MobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}
	
	@Override
	public String toString() {
		// BunusList is printed through ArrayList.toString, which calls BonusListItem.toString for
		// each entry; a null list prints as null.
		return "OrderBuyerInfo [Name=" + Name + ", Bonuses="
				+ Bonuses + ", Telephone=" + Telephone + ", Email="
				+ Email + ", NickName=" + NickName + ", Avatar=" + Avatar
				+ ", Balance=" + Balance +", MemberID=" + MemberID
				+ ", MobileNumber=" + MobileNumber + ", BunusList="
				+ BunusList + "]";
	}
	
	
	
	
	
	
	

}
