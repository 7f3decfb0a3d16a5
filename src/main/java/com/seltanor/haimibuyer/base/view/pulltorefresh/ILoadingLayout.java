package com.seltanor.haimibuyer.base.view.pulltorefresh;

/**
 * What a caller may change on the loading views of a PullToRefreshBase, through
 * getLoadingLayoutProxy().
 */
public interface ILoadingLayout {

	/**
	 * Shown under the main text of the loading views; an empty label hides that line.
	 */
	void setLastUpdatedLabel(CharSequence label);
}
