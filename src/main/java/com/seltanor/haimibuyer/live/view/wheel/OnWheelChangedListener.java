package com.seltanor.haimibuyer.live.view.wheel;

/**
 * 触发滚轮改变的监听事件
 *
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 调用监听事件并传递对象
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
