/*
 * Integer codes for the server's decision field, compared with UpdateVersionData.getDecision by
 * UpdateManager and the dialog.
 */
package com.seltanor.haimibuyer.update;

/**
 * 版本更新策略类型
 */
public class UpdateType { 
    
    public static final int NO_NEED = 0;         //无需升级
    
    public static final int SUGGEST_UPDATE = 1;  //建议升级
    
    public static final int FORCE_UPDATE = 2;    //强制升级
    
}
