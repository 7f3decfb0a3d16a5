/*
 * Carries update information for two app variants, seller and buyer, each with a version string,
 * an update address and a force flag. Field names use underscores, and each accessor mirrors its
 * field name exactly, as in getSeller_url.
 */
package com.daldalia.entity;

public class UpdateData {
    private String seller_version;//卖家卖家的版本号
    private String seller_url;//卖家版本的更新地址
    /**
     * The force flags are ints, not booleans, so they read 0 until set. The meaning of each value
     * is left to callers; nothing here maps it to true or false.
     */
    private int seller_force;//是否强制更新
    private String buyer_version;//买家版本号
    private String buyer_url;//买家版本更新地址
    private int buyer_force;//是否强制更新
	public String getSeller_version() {
		return seller_version;
	}
	public void setSeller_version(String seller_version) {
		this.seller_version = seller_version;
	}
	public String getSeller_url() {
		return seller_url;
	}
	public void setSeller_url(String seller_url) {
		this.seller_url = seller_url;
	}
	public int getSeller_force() {
		return seller_force;
	}
	public void setSeller_force(int seller_force) {
		this.seller_force = seller_force;
	}
	public String getBuyer_version() {
		return buyer_version;
	}
	public void setBuyer_version(String buyer_version) {
		this.buyer_version = buyer_version;
	}
	public String getBuyer_url() {
		return buyer_url;
	}
	public void setBuyer_url(String buyer_url) {
		this.buyer_url = buyer_url;
	}
	public int getBuyer_force() {
		return buyer_force;
	}
	public void setBuyer_force(int buyer_force) {
		this.buyer_force = buyer_force;
	}
}
