package com.daldalia.activity.wheel;

/** 
 * 用于滚轮的适配器
 * 
 */
public interface WheelAdapter {   
    /** 
     * 获取项目数量
     * 
     * @return 项目的数量
     */
    public int getItemsCount();
    
    /** 
     * 获取指定索引的项目
     * 
     * @param index 项目索引
     * @return 该项目的字符串描述
     */
    public String getItem(int index);  
    
    /** 
     * 获取项目的最大长度。
     * @return 项目的最大长度
     */
    public int getMaximumLength();
}
