/*
 * Keeps one HttpManage in a static field; the first constructor call creates it, clear drops it.
 */
package com.lanvarex.manage;

/**
 * 
 * @Description:后台接口管理类
 * 
 */
public class ComBaseManage
{
    public static HttpManage httpManage = null;
    
    public ComBaseManage()
    {
        if (httpManage == null)
        {
            httpManage = new HttpManage();
        }
    }
    
    public void clear()
    {
        httpManage = null;
    }
}
