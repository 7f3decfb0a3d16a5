/*
 * Stand-in for Baidu's BDLocationListener: receives fixes from LocationClient. Written for this
 * project from its callers; not the real library.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
