package com.daldalia.activity.wheel;

/**
 * Notified with the old and new values whenever the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    /** 
     * 当当前的项目改变的时候将被调用
     * @param wheel 滚动的Wheel
     * @param oldValue 之前的值
     * @param newValue 当前显示的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
