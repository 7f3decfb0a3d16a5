package com.seltanor.common.analytics;

/**
 * 持有统计对象的界面（BaseFragment 通过它取得所在 Activity 的统计对象）
 */
public interface IAnalysisHolder {

    public abstract IAnalysis getAnalysis();
}
