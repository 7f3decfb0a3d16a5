/*
 * Gives a space-aware view one object through which it can change its own size, margins, padding
 * and text size at runtime, each call forwarding to the SpaceTools that owns the view. Every
 * method does nothing, or returns null, when no SpaceTools was given.
 */
package com.seltanor.haimibuyer.base.space.customView;

import com.seltanor.haimibuyer.base.space.duomaispace.SpaceAttr;
import com.seltanor.haimibuyer.base.space.duomaispace.SpaceType;

 /**
  * 提供给子类setSpacePadding()统一调用的方法，子类无需相关的处理能力，只需要获取该对象
  * 就可统一进行相关处理
  *
  */
 public class SpaceViewHelper {

     /**
      * The SpaceTools that parses and applies values for the owning view; the helper holds no
      * state of its own.
      */
     protected SpaceTools mSpaceTools;

     public SpaceViewHelper(SpaceTools helper) {
         this.mSpaceTools = helper;
     }

     public SpaceAttr getSpaceAttr() {
         if(mSpaceTools!= null) {
             return mSpaceTools.getSpaceAttr();
         }
         return null;
     }

     public void setSpaceHeight(String s) {
         if(mSpaceTools!=null) {
             mSpaceTools.setSpaceHeight(s);
         }
     }

     public void setSpaceWidth(String s) {
         if(mSpaceTools != null) {
             mSpaceTools.setSpaceWidth(s);
         }
     }

     public void setSpaceMargin(String value, SpaceType type) {
         if(mSpaceTools != null) {
             mSpaceTools.setMarginParam(value, type);
         }
     }

     /**
      * The view's current padding fills any side that is still unset before all four are applied.
      */
     public void setSpacePadding(String value, SpaceType type) {
         if(mSpaceTools != null) {
             mSpaceTools.setPadding(value, type);
         }
     }

     public void setSpacePaddings(String left, String top, String right, String bottom) {
         if(mSpaceTools!=null) {
             mSpaceTools.setAllPaddings(left, top, right, bottom);
         }
     }

     public void setSpaceMargins(String left, String top, String right, String bottom) {
         if(mSpaceTools !=null) {
             mSpaceTools.setAllMargins(left, top, right, bottom);
         }
     }

     public void setTextSize( String ts) {
         if(mSpaceTools!=null) {
             mSpaceTools.setTextSize(ts);
         }
     }

     public void setParamsFromRoot() {
         if(mSpaceTools!=null) {
             mSpaceTools.setParamsFromRoot();
         }
     }

     /**
      * Package-private, so only code in this package, such as SpaceTools.handleTraversal, can
      * trigger the full XML-driven apply pass.
      */
     void setSpaceValues() {
         if(mSpaceTools!=null) {
             mSpaceTools.setSpace();
         }
     }


 }
