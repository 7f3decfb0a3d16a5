/*
 * Button that reads space attributes from its XML and exposes their helper through
 * ISpaceViewSetting, so a traversal started from a space-aware root applies its sizes, margins and
 * text size.
 */
package com.seltanor.haimibuyer.base.space.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

 public class XButton extends Button implements ISpaceViewSetting{

     private SpaceTools mSpaceTools;

     public XButton(Context context) {

         this(context, null);
     }

     public XButton(Context context, AttributeSet attrs) {
         super(context, attrs);
         // SpaceTools is built after super, so the Button's own XML padding is already on the view
         // when unresolved sides fall back to it.
         init(attrs);
     }

     private void init(AttributeSet attrs) {
         mSpaceTools = new SpaceTools(this, attrs);
     }


     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
     }


     @Override
     public SpaceViewHelper getSpaceHelper() {
         return mSpaceTools.getSpaceHelper();
     }

 }
