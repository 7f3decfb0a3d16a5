/*
 * Keeps one process-wide IFragmentSwitcher in a static field. The getter returns null until the
 * setter is called.
 */
package com.seltanor.haimibuyer.entry;

public class MainEntryFragmentSwitcherHolder {

    private static IFragmentSwitcher mSwitcher;

    public static void setFragmentSwitcher(IFragmentSwitcher switcher) {
        mSwitcher = switcher;
    }

    public static IFragmentSwitcher getFragmentSwicher() {
        return mSwitcher;
    }
}
