/*
 * Names the order-list tabs, pairing each with a name string and a mutable page-info slot. Lookups
 * go by ordinal (getPage) or by name (getIndexByName, getPageInfoByName), and clearPageInfo
 * empties every slot. Each enum constant is a single instance, so page info set here is shared by
 * all callers until it is cleared.
 */
package com.seltanor.haimibuyer.order.list;

import com.seltanor.haimibuyer.base.entity.BasePageInfo;

public enum OrderPage {
    MAIN_PAGE("",null),
    WAIT_PAY_PAGE("WAIT_PAY", null),
    WAIT_DELIVER_PAGE("WAIT_SELLER_SHIP", null),
    WAIT_RECEIVE_PAGE("WAIT_BUYER_TAKEOVER", null),
    REFUND_PAGE("TAKEOVER_ARGUE", null);

    private String mPageName;
    private BasePageInfo mPageInfo;

    private OrderPage(String pageName, BasePageInfo pageInfo) {
        mPageName = pageName;
        mPageInfo = pageInfo;
    }

    public String getName() {
        return mPageName;
    }

    public BasePageInfo getPageInfo() {
        return mPageInfo;
    }

    public void setPageInfo(BasePageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    /**
     * Returns null outside ordinals 0 to 4; for example, 2 gives WAIT_DELIVER_PAGE.
     */
    public static OrderPage getPage(int index) {
        OrderPage[] orderPages = OrderPage.values();
        for (OrderPage orderPage : orderPages) {
            if (orderPage.ordinal() == index) {
                return orderPage;
            }
        }
        return null;
    }

    public static void clearPageInfo() {
        OrderPage[] orderPages = OrderPage.values();
        for (OrderPage orderPage : orderPages) {
            orderPage.mPageInfo = null;
        }
    }

    public static int getIndexByName(String orderPageName) {
        // Falls back to 0 when no page matches
        int index = 0;
        OrderPage[] orderPages = OrderPage.values();
        for (OrderPage orderPage : orderPages) {
            // A null argument matches no name, so the result stays 0.
            if (orderPage.getName().equals(orderPageName)) {
                index = orderPage.ordinal();
                break;
            }
        }
        return index;
    }
    
    /**
     * Returns the first matching page's info, which is null until setPageInfo is called, and null
     * when no name matches.
     */
    public static BasePageInfo getPageInfoByName(String orderPageName) {
        OrderPage[] orderPages = OrderPage.values();
        for (OrderPage orderPage : orderPages) {
            if (orderPage.getName().equals(orderPageName)) {
                return orderPage.getPageInfo();
            }
        }
        return null;
    }
}
