/*
 * Carries a user profile for the workbench: identity and contact fields, verification statuses,
 * counters, escrow values, an address and the latest cast. WorkbenchFragment stores one instance
 * in ReusableDataHolder and hands it to the top, middle and bottom views. It also reads MemberID
 * to record the user id. Counters are ints, while most other values, including Balance and the
 * escrow fields, stay as strings, so any number formatting or arithmetic happens in the reader.
 */
package com.seltanor.haimibuyer.workbench.entity;

import com.seltanor.haimibuyer.live.entity.LiveListItem;

import java.io.Serializable;

/**
 * The class is Serializable with no declared serialVersionUID, so its stream identity is derived
 * from the class shape; adding, removing or retyping a field makes earlier serialized copies
 * unreadable.
 */
public class ProfileData implements Serializable {
    
    /**
     * The only int identity field; WorkbenchFragment passes it to UserInfoManager through
     * String.valueOf.
     */
    private int MemberID;
    private String LastDayTrade;
    private String Email;
    private String Name;
    private String NickName;
    private String Balance;
    private String Country;
    private String Telephone;
    private String MobileNumber;
    /**
     * The verification statuses are kept as raw strings; no values are checked or mapped here.
     */
    private String MobileVerifyStatus;
    private String EmailVerifyStatus;
    private String IdcardVerifyStatus;
    private String SellerVerifyStatus;
    private String RegisterTime;
    private String LastLoginIp;
    private String LastLoginDate;
    private String ServerTimeZone;
    private String Signature;
    private String Avatar;
    
    /**
     * Primitive counters default to 0 when never set, unlike the string fields, which default to
     * null.
     */
    private int Fans;
    private int Follows;
    private int Favorites;
    private int Casts;
    private int Products;
    private int Bonuses;

    /**
     * The five escrow fields marked 同名字段 and EscrowWaitTakeover hold text values; no conversion to
     * numbers happens in this class.
     */
    private String EscrowWaitBuyerDownpay; // 同名字段
    private String EscrowWaitSellerAccept; // 同名字段
    private String EscrowWaitBuyerPayall; // 同名字段
    private String EscrowWaitSellerShip; // 同名字段
    private String EscrowTakeoverArgue; // 同名字段

    private String EscrowWaitTakeover; // 待收货
    
    private String Address;
   
    /**
     * Package-private, so classes in this package can reach it directly; when it is non-null,
     * LiveListItem must itself be serializable, or serializing the profile fails with
     * NotSerializableException.
     */
    LiveListItem LastestCast; 

    public String getEscrowWaitTakeover() {
        return EscrowWaitTakeover;
    }

    public void setEscrowWaitTakeover(String escrowWaitTakeover) {
        EscrowWaitTakeover = escrowWaitTakeover;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Returns the stored LiveListItem reference itself, so changes made through it are seen by
     * every holder of this profile.
     */
    public LiveListItem getLastestCast() {
        return LastestCast;
    }

    public void setLastestCast(LiveListItem lastestCast) {
        LastestCast = lastestCast;
    }

    /**
     * Read by WorkbenchFragment after each successful profile request to set the user id.
     */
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

    /**
     * Counters are stored as plain ints, and any value, including a negative one, is accepted
     * without checks.
     */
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

    /**
     * Balance comes back as the stored text, not a number; callers that compute with it must parse
     * it themselves.
     */
    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

}
