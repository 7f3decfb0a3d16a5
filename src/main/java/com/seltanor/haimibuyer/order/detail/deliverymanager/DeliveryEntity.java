/*
 * Holds one shipment as a carrier name and a tracking number, and is Serializable so it can travel
 * in an Intent extra, as DeliveryManagerActivity reads it back from the add screen.
 */
package com.seltanor.haimibuyer.order.detail.deliverymanager;

import java.io.Serializable;

public class DeliveryEntity implements Serializable {
    
    private static final long serialVersionUID = -1385881109033162179L;
    
    private String mShipName;
    private String mShipNum;
    
    /**
     * Either value may be empty: DeliveryManagerActivity passes "" as the number when fewer
     * numbers than companies arrive.
     */
    public DeliveryEntity(String shipName, String shipNum) {
        mShipName = shipName;
        mShipNum = shipNum;
    }
    
    public String getShipName() {
        return mShipName;
    }
    
    public void setShipName(String shipName) {
        mShipName = shipName;
    }
    
    public String getShipNum() {
        return mShipNum;
    }
    
    public void setShipNum(String shipNum) {
        mShipNum = shipNum;
    }
    
    
    @Override
    public String toString() {
        return "DeliveryEntity [mShipName=" + mShipName + ", mShipNum="
                + mShipNum + "]";
    }
}
