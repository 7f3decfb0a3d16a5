/*
 * Holds one member's profile as a result object: identity and contact details, verification
 * states, login and trade times, social and product counters, escrow order counts, balance and the
 * latest cast. Each field has a getter and a setter that read or store it directly, with no
 * validation, copying or derived values, so instances are plain carriers filled and read by other
 * code. Because the class implements Serializable, every non-transient field type, including
 * LiveListItem, must also be serializable for an instance to be written out; otherwise writing
 * fails at run time.
 */
package com.daldalia.entity;

import java.io.Serializable;

/**
 * 说明：返回结果实体类
 */

public class ProfileData implements Serializable {

	/**
	 * A primitive int, so it reads 0 until setMemberID is called, and an unset id looks the same
	 * as an id of 0.
	 */
	private int MemberID;//integer　　Member ID
	private String Name;//string　　Real Name
	private String NickName;//string　　Nick Name
	private String Email;//string　　Email address
	/**
	 * Status strings are stored exactly as given, and nothing here limits them to the three listed
	 * values. Comparisons elsewhere must use equals on exact, case-sensitive text.
	 */
	private String EmailVerifyStatus;//Verified:已验证；Pending:待验证；Unverified:未验证
	private String Telephone;//string　　Telephone number
	private String MobileNumber;//string　　Cellphone number
	private String MobileVerifyStatus;//Verified:已验证；Pending:待验证；Unverified:未验证
	private String Country;
	private String Address;
	/**
	 * Times are kept as plain strings in whatever format the source supplies; this class neither
	 * parses nor checks them.
	 */
	private String RegisterTime;//注册时间  
	private String LastLoginIp;//上次登陆IP
	private String LastDayTrade;//最近交易时间
	private String LastLoginDate;//上次登陆时间
	private String ServerTimeZone;//	服务器时区
	private String IdcardVerifyStatus;//Verified:已验证；Pending:待验证；Unverified:未验证
	private String SellerVerifyStatus;//Verified:已验证；Pending:待验证；Unverified:未验证
	private String Signature;//	个性签名
	private String Avatar;//	用户头像文件的相对路径
    /**
     * Counters are ints that default to 0, so an unset count and a real zero look the same.
     */
    private int Fans ;//			粉丝
    private int Follows ;//		关注
    private int Favorites ;//	收藏
    private int Casts ;//		广播
    private int Products ;//	产品
    private int Bonuses ;//		优惠券
    /**
     * Escrow counts are held as strings even though they are numeric, and they stay null until
     * set. Callers must parse them, for example with Integer.parseInt, before comparing or adding
     * them.
     */
    private String EscrowWaitBuyerDownpay ;//number	待付定金
    private String EscrowWaitSellerAccept ;//number	待接单
    private String EscrowWaitBuyerPayall ;//number	待付尾款
    private String EscrowWaitSellerShip ;//	number	待发货
    private String EscrowTakeoverArgue ;//	number	退款中
    /**
     * This field has no access modifier, so it is package-private. Other classes in
     * com.daldalia.entity can read or replace it without going through the accessors.
     */
    LiveListItem  LastestCast;            //  广播
    /**
     * The balance is text, so any arithmetic needs parsing first, and null means it was never set.
     */
    private String Balance;//余额
	public String getAddress() {
		return Address;
	}
	/**
	 * The fields start with a capital letter, so the lowercase parameter does not shadow them and
	 * the assignment needs no this qualifier.
	 */
	public void setAddress(String address) {
		Address = address;
	}
	/**
	 * Returns the stored LiveListItem reference itself, so any change made through it is also seen
	 * by this profile.
	 */
	public LiveListItem getLastestCast() {
		return LastestCast;
	}
	public void setLastestCast(LiveListItem lastestCast) {
		LastestCast = lastestCast;
	}
	public int getMemberID() {
		return MemberID;
	}
	public void setMemberID(int memberID) {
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
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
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
	public String getMobileVerifyStatus() {
		return MobileVerifyStatus;
	}
	public void setMobileVerifyStatus(String mobileVerifyStatus) {
		MobileVerifyStatus = mobileVerifyStatus;
	}
	public String getEmailVerifyStatus() {
		return EmailVerifyStatus;
	}
	public void setEmailVerifyStatus(String emailVerifyStatus) {
		EmailVerifyStatus = emailVerifyStatus;
	}
	public String getIdcardVerifyStatus() {
		return IdcardVerifyStatus;
	}
	public void setIdcardVerifyStatus(String idcardVerifyStatus) {
		IdcardVerifyStatus = idcardVerifyStatus;
	}
	public String getSellerVerifyStatus() {
		return SellerVerifyStatus;
	}
	public void setSellerVerifyStatus(String sellerVerifyStatus) {
		SellerVerifyStatus = sellerVerifyStatus;
	}
	public String getRegisterTime() {
		return RegisterTime;
	}
	public void setRegisterTime(String registerTime) {
		RegisterTime = registerTime;
	}
	public String getLastLoginIp() {
		return LastLoginIp;
	}
	public void setLastLoginIp(String lastLoginIp) {
		LastLoginIp = lastLoginIp;
	}
	public String getLastLoginDate() {
		return LastLoginDate;
	}
	public void setLastLoginDate(String lastLoginDate) {
		LastLoginDate = lastLoginDate;
	}
	public String getServerTimeZone() {
		return ServerTimeZone;
	}
	public void setServerTimeZone(String serverTimeZone) {
		ServerTimeZone = serverTimeZone;
	}
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public String getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public int getFans() {
		return Fans;
	}
	public void setFans(int fans) {
		Fans = fans;
	}
	public int getFollows() {
		return Follows;
	}
	public void setFollows(int follows) {
		Follows = follows;
	}
	public int getFavorites() {
		return Favorites;
	}
	public void setFavorites(int favorites) {
		Favorites = favorites;
	}
	public int getCasts() {
		return Casts;
	}
	public void setCasts(int casts) {
		Casts = casts;
	}
	public int getProducts() {
		return Products;
	}
	public void setProducts(int products) {
		Products = products;
	}
	public int getBonuses() {
		return Bonuses;
	}
	public void setBonuses(int bonuses) {
		Bonuses = bonuses;
	}
	public String getEscrowWaitBuyerDownpay() {
		return EscrowWaitBuyerDownpay;
	}
	public void setEscrowWaitBuyerDownpay(String escrowWaitBuyerDownpay) {
		EscrowWaitBuyerDownpay = escrowWaitBuyerDownpay;
	}
	public String getEscrowWaitSellerAccept() {
		return EscrowWaitSellerAccept;
	}
	public void setEscrowWaitSellerAccept(String escrowWaitSellerAccept) {
		EscrowWaitSellerAccept = escrowWaitSellerAccept;
	}
	public String getEscrowWaitBuyerPayall() {
		return EscrowWaitBuyerPayall;
	}
	public void setEscrowWaitBuyerPayall(String escrowWaitBuyerPayall) {
		EscrowWaitBuyerPayall = escrowWaitBuyerPayall;
	}
	public String getEscrowWaitSellerShip() {
		return EscrowWaitSellerShip;
	}
	public void setEscrowWaitSellerShip(String escrowWaitSellerShip) {
		EscrowWaitSellerShip = escrowWaitSellerShip;
	}
	public String getEscrowTakeoverArgue() {
		return EscrowTakeoverArgue;
	}
	public void setEscrowTakeoverArgue(String escrowTakeoverArgue) {
		EscrowTakeoverArgue = escrowTakeoverArgue;
	}
	public String getLastDayTrade() {
		return LastDayTrade;
	}
	public void setLastDayTrade(String lastDayTrade) {
		LastDayTrade = lastDayTrade;
	}
	public String getBalance() {
		return Balance;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
}
