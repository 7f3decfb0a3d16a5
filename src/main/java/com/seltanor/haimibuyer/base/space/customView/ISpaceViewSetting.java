package com.seltanor.haimibuyer.base.space.customView;

/**
 * Implemented by the X* views. SpaceTools walks a view tree and applies the values of every view
 * that implements this, through its helper.
 */
public interface ISpaceViewSetting {

	SpaceViewHelper getSpaceHelper();
}
