/*
 * Holds paired seller and buyer version details, each as a version string, a url and an int force
 * value, plus a seller release note. Plain getters and setters map the camelCase accessor names
 * onto the snake_case fields. Unlike the other entities it is not Serializable. UpdateManager and
 * the dialog read UpdateData rather than this class.
 */
package com.seltanor.haimibuyer.update.entity;

public class AndroidData {
    private String seller_version; // 卖家版本
    private String seller_url;
    private int seller_force;

    private String buyer_version; // 买家版本
    private String buyer_url;
    private int buyer_force;

    private String seller_release_note; // 版本升级信息
    /**
     * This field has no getter or setter and is left out of toString.
     */
    private UpdateVersionData update;

    public String getSellerVersion() {
        return seller_version;
    }

    public void setSellerVersion(String sellerVersion) {
        this.seller_version = sellerVersion;
    }

    public String getSellerUrl() {
        return seller_url;
    }

    public void setSellerUrl(String sellerUrl) {
        this.seller_url = sellerUrl;
    }

    public int getSellerForce() {
        return seller_force;
    }

    public void setSellerForce(int sellerForce) {
        this.seller_force = sellerForce;
    }

    public String getBuyerVersion() {
        return buyer_version;
    }

    public void setBuyerVersion(String buyerVersion) {
        this.buyer_version = buyerVersion;
    }

    public String getBuyerUrl() {
        return buyer_url;
    }

    public void setBuyerUrl(String buyerUrl) {
        this.buyer_url = buyerUrl;
    }

    public int getBuyerForce() {
        return buyer_force;
    }

    public void setBuyerForce(int buyerForce) {
        this.buyer_force = buyerForce;
    }

    /**
     * These accessors read and write the seller_release_note field.
     */
    public void setSellerNote(String note) {
        this.seller_release_note = note;
    }

    public String getSellerNote() {
        return this.seller_release_note;
    }

    @Override
    public String toString() {
        return "AndroidData [seller_version=" + seller_version + ", seller_url=" + seller_url + ", seller_force="
                + seller_force + ", buyer_version=" + buyer_version + ", buyer_url=" + buyer_url + ", buyer_force="
                + buyer_force + ", seller_release_note=" + seller_release_note + "]";
    }
    
}
