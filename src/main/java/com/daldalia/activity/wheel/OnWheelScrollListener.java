package com.daldalia.activity.wheel;

/**
 * Receives a start call and a finish call around each scroll of a wheel.
 */
public interface OnWheelScrollListener {
    /** 
     * 当滚动开始的时候调用。
     * @param wheel WheelView 我滚动的
     */
    void onScrollingStarted(WheelView wheel);
    
    /** 
     * 滚动结束时被调用。
     * @param wheel WheelView 我滚动的
     */
    void onScrollingFinished(WheelView wheel);
}
