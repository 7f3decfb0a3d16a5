/*
 * Stand-in for Baidu's BDLocation: a position fix. The stand-in LocationClient never makes one.
 * Written for this project from its callers; not the real library.
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
