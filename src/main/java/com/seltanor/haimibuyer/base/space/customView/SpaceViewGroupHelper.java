/*
 * Helper given to ViewGroup views; it adds nothing to SpaceViewHelper.
 */
package com.seltanor.haimibuyer.base.space.customView;

 public class SpaceViewGroupHelper extends SpaceViewHelper {

     public SpaceViewGroupHelper(SpaceTools helper) {
         super(helper);
     }

 }
