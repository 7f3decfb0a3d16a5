package com.seltanor.haimibuyer.live.view.wheel;

/**
 * Supplies the items a WheelView shows. getItem may return null for an index.
 */
public interface WheelAdapter {
	/**
	 * 得到条目总数
	 * @return the items count
	 */
	int getItemsCount();
	
	/**
	 * 通过position得到条目数据
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);
	
	/**
	 * 得到最大长度值
	 * @return the maximum length of item text, Integer.MAX_VALUE if can't be determined
	 */
	int getMaximumLength();
}
