package com.seltanor.haimibuyer.update;

/**
 * 检测更新的方式
 */

public enum CheckUpdateType {
    /**
     * AUTO shows a suggested update at most once per 12 hours. MAMUALLY always shows the dialog,
     * or a tip when no update is needed.
     */
    AUTO,  //自动
    MAMUALLY //手动
}
