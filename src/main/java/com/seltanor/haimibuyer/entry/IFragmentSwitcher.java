package com.seltanor.haimibuyer.entry;

import java.util.Map;

/**
 * 该接口只有界面切换和界面已经恢复
 */
public interface IFragmentSwitcher {
    /**
     * 界面切换
     * @param titleEnum
     */
    void fragmentSwitch(EntryBasicInfo.TitleEnum titleEnum, Map<?, ?> params);

    /**
     * tab切换，导致Fragment变得可见
     */
    void onFragmentResumed(String title);
}
