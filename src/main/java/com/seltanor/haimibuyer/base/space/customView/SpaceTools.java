/*
 * Resolves screen-dependent size strings into pixel values and applies them to one view as layout
 * size, margins, padding, text size and minimum size. The constructor parses the view's XML
 * attributes into a SpaceAttr and sets flags for which groups were given; setSpace later applies
 * those groups in one pass. Each string goes through spiteAttr, which splits it into resolution
 * keys and values, then getValue, which picks the entry matching the current screen and yields
 * -1000 when none resolves. Public setters rerun the same parse at runtime for single fields or
 * groups and apply the result at once. The traversal methods push stored values to every
 * space-aware view under a root.
 */
package com.seltanor.haimibuyer.base.space.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.seltanor.haimibuyer.base.space.duomaispace.SpaceAttr;
import com.seltanor.haimibuyer.base.space.duomaispace.SpaceLog;
import com.seltanor.haimibuyer.base.space.duomaispace.SpaceType;
import com.seltanor.haimibuyer.base.space.duomaispace.SpaceValueManager;
import com.seltanor.haimibuyer.base.space.duomaispace.Utils;
import com.daldalia.activity.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

 /**
  * 布局参数处理逻辑核心
  * 构造函数通过解析获取到的相关参数，根据参数调用相关的处理方法，处理完成后调用setPadding(),
  * setMargin()进行实际的设置
  *
  */
 final class SpaceTools {

     public static final String TAG = "SpaceTools";

     /**
      * Holds the resolved pixel values shared by the XML pass and the runtime setters; margin and
      * size writes skip any field that equals -1000.
      */
     private SpaceAttr mSpaceAttr;
     private Context mContext;
     /**
      * A SpaceViewGroupHelper when the view is a ViewGroup, otherwise a plain SpaceViewHelper;
      * addViewNonRecursive casts the root's helper to SpaceViewGroupHelper.
      */
     private SpaceViewHelper mSpaceHelper;
     private View mView;
     /**
      * Set only by initAttr, from XML, and they gate the matching steps of setSpace, so the
      * runtime setters never turn them on. Width and height also set mSetMargin because they are
      * applied through the same layout params as the margins.
      */
     private boolean mSetMargin , mSetPadding, mHasSetTextSize, mSetMinWidth, mSetMinHeight;


     public SpaceTools(View view, AttributeSet attrs) {
         this.mContext=view.getContext();
         // mView must be assigned before initAttr, because the padding fallbacks read the view's
         // current padding.
         mView = view;
         mSpaceAttr = new SpaceAttr();
         TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.Space);
         initAttr(a);
         // The TypedArray is recycled once initAttr has copied every value out of it, so nothing
         // reads it afterwards.
         a.recycle();

         if(mView instanceof ViewGroup) {

             mSpaceHelper = new SpaceViewGroupHelper(this);
         }else {
             mSpaceHelper = new SpaceViewHelper(this);
         }
     }

     public void setSpaceAttr(SpaceAttr attr) {
         mSpaceAttr = attr;
     }

     public SpaceAttr getSpaceAttr() {
         return mSpaceAttr;
     }


     /**
      * xml中自定义属性中获取到的参数通过该方法进行解析
      * @param a 构造函数中的
      */
     public void initAttr(TypedArray a) {

         // Attributes are read by index into R.styleable.Space, so these indices must stay in step
         // with that styleable.
         String height = a.getString(1);//height
         String width = a.getString(0);//width
         String marginLeft = a.getString(2);//left margin
         String marginTop = a.getString(3);//top margin
         String marginRight = a.getString(4);//right margin
         String marginBottom = a.getString(5);//bottom margin
         String padding_left = a.getString(6);
         String padding_top = a.getString(7);
         String padding_right = a.getString(8);
         String padding_bottom = a.getString(9);
         String min_height = a.getString(11);
         String min_width = a.getString(12);
         String ts = a.getString(10);

         // -1000 is what getAttr returns when nothing resolves, so each field below is stored only
         // when parsing succeeded.
         int value = -1000;

         if(height != null) {
             value = getAttr(height);
             if(value != -1000) {
                 mSpaceAttr.setHeight(value);
                 mSetMargin = true;
             }
         }
         if(width != null) {
             value = getAttr(width);
             if(value != -1000) {
                 mSpaceAttr.setWidth(value);
                 mSetMargin = true;
             }
         }

         if(marginLeft != null) {
             value = getAttr(marginLeft);
             if(value != -1000) {
                 mSpaceAttr.setMarginLeft(value);
                 mSetMargin = true;
             }
         }
         if(marginTop != null) {
             value = getAttr(marginTop);
             if(value != -1000) {
                 mSpaceAttr.setMarginTop(value);
                 mSetMargin = true;
             }
         }
         if(marginRight != null) {
             value = getAttr(marginRight);
             if(value != -1000) {
                 mSpaceAttr.setMarginRight(value);
                 mSetMargin = true;
             }
         }
         if(marginBottom != null) {
             value = getAttr(marginBottom);
             if(value != -1000) {
                 mSpaceAttr.setMarginBottom(value);
                 mSetMargin = true;
             }
         }
         // Any one padding attribute turns on padding for all four sides, so sides not given are
         // filled from the view's current padding rather than left at zero.
         if(padding_left != null || padding_top != null || padding_right != null
                 || padding_bottom !=null) {
             mSetPadding = true;
         }
         int value1 = -1000;
         if(mSetPadding) {
             if((value1=getPaddingValue(padding_left,SpaceType.LEFT)) != -1000) {
                 mSpaceAttr.setPaddingLeft(value1);
             }else {
                 mSpaceAttr.setPaddingLeft(mView.getPaddingLeft());
             }
             if((value1=getPaddingValue(padding_top,SpaceType.TOP)) != -1000) {
                 mSpaceAttr.setPaddingTop(value1);
             }else {
                 mSpaceAttr.setPaddingTop(mView.getPaddingTop());
             }
             if((value1=getPaddingValue(padding_right,SpaceType.RIGHT)) != -1000) {
                 mSpaceAttr.setPaddingRight(value1);
             }else {
                 mSpaceAttr.setPaddingRight(mView.getPaddingRight());
             }
             if((value1=getPaddingValue(padding_bottom,SpaceType.BOTTOM)) != -1000) {
                 mSpaceAttr.setPaddingBottom(value1);
             }else {
                 mSpaceAttr.setPaddingBottom(mView.getPaddingBottom());
             }
         }
         // The stored text size is in pixels; setTextSize() applies it with COMPLEX_UNIT_PX.
         if(ts != null) {
             if((value1=getAttr(ts)) != -1000) {
                 mSpaceAttr.setTextSize(value1);
                 mHasSetTextSize = true;
             }
         }

         // Minimum height and width have separate flags, so each is applied only if its own
         // attribute resolved.
         if(min_height != null) {
             value = getAttr(min_height);
             if(value != -1000) {
                 mSpaceAttr.setMinHeight(value);
                 mSetMinHeight = true;
             }
         }

         if(min_width != null) {
             value = getAttr(min_width);
             if(value != -1000) {
                 mSpaceAttr.setMinWidth(value);
                 mSetMinWidth = true;
             }
         }

     }

     /**
      * Parses one attribute string into a pixel value: spiteAttr builds the key map and getValue
      * picks the entry for this screen. Null or empty input gives an empty map and so -1000.
      */
     private int getAttr(String param) {
         HashMap<String, String> map = spiteAttr(param);
         int value =getValue(map);
         return value;
     }

     /**
      * Like getAttr, but an unresolved value (null, empty, no matching key or not an integer)
      * becomes the view's current padding on that side, and 0 for a type other than the four
      * sides. For example, null with TOP returns mView.getPaddingTop().
      */
     private int getPaddingValue(String value, SpaceType type) {

         HashMap<String, String> map = spiteAttr(value);
         int value1 =getValue(map);

         if(value1 == -1000) {
             if(type == SpaceType.LEFT) {
                 value1 = mView.getPaddingLeft();
             }else if(type == SpaceType.TOP) {
                 value1 = mView.getPaddingTop();
             }else if(type == SpaceType.RIGHT) {
                 value1 = mView.getPaddingRight();
             }else if(type == SpaceType.BOTTOM) {
                 value1 = mView.getPaddingBottom();
             }else {
                 value1 = 0;
             }
         }

         return value1;
     }

     /**
      * 解析参数获取有用参数
      * @param attr 进行解析的参数
      * @return	解析出的参数列表
      */
     private static HashMap<String,String> spiteAttr(String attr){
         HashMap<String, String> map = new HashMap<String, String>();
         int len =0;
         // A string starting with "space" is treated as a key and replaced by the string
         // SpaceValueManager returns for it before splitting.
         if(!TextUtils.isEmpty(attr) && attr.startsWith("space")) {
             attr = SpaceValueManager.getInstance().getValue(attr);
         }
         try {
             if(!TextUtils.isEmpty(attr)) {
                 // Entries are separated by "|" and each is "key:value"; a bare value is stored
                 // under "720". For example "1080*1920:30|720:20" gives {1080*1920=30, 720=20},
                 // and " 18 " gives {720=18} once spaces are removed.
                 String[] array = attr.split("\\|");
                 if(array!= null && array.length> 0){
                     len = array.length;
                     for(int k = 0;k<len;k++){
                         String string = array[k];
                         if(!TextUtils.isEmpty(string)){
                             String[] smArray = string.split(":");
                             if (smArray != null) {
                                 if(smArray.length == 1) {
                                     if(!TextUtils.isEmpty(smArray[0])) {
                                         map.put("720", smArray[0].replace(" ", ""));
                                     }
                                 }else if(smArray.length == 2) {
                                     if(!TextUtils.isEmpty(smArray[0]) &&
                                             !TextUtils.isEmpty(smArray[1])) {
                                         map.put(smArray[0].replace(" ", ""), smArray[1].replace(" ", ""));
                                     }
                                 }
                             }
                         }
                     }
                 }
             }
         } catch (Exception e) {
             // A failure is only logged; the entries stored before it are still returned.
             Log.d(TAG,"spiteAttr",e);
         }
         return map;
     }

     /**
      * 根据参数获取真实的数值
      * @param map 解析获取到的参数
      * @return	真实的数值
      */
     private int getValue(HashMap<String,String> map){
         // Stays -1000 when the map is empty, when no key matches this screen, or when the chosen
         // value isn't an integer.
         int value = -1000;
         int curScreenWidth;
         String attr;
         double ratio;
         if(!map.isEmpty()){
             curScreenWidth=Utils.getInstance().getScreenWidth(mContext);
             try {
                 String curWidthString = Integer.toString(curScreenWidth);
                 String curHeightString = Integer.toString(Utils.getInstance().getScreenHeight(mContext));
                 // Keys are plain pixel counts: "1080" matches the screen width alone, "1080*1920"
                 // matches width and height together, and an exact match is used unscaled.
                 String curWidthHeightString = curWidthString+"*"+curHeightString;
                 if(map.containsKey(curWidthHeightString)){//需要完全对上
                     attr = map.get(curWidthHeightString);
                     value= Integer.parseInt(attr);
                 }else if(map.containsKey(curWidthString)){// 如果不存在精确的垂直分辨率,则只匹配水平分辨率
                     attr = map.get(curWidthString);
                     value= Integer.parseInt(attr);
                 }else if(map.containsKey("720")){//默认值
                     ratio=curScreenWidth*1.0/720.0;
                     attr = map.get("720");
                     value=(int) (Integer.parseInt(attr) * ratio);
                 }
                 // Results in [0, 1) become 1, so the truncated 0 above still shows as one pixel;
                 // negative values pass through unchanged.
                 if(value<1&&value>=0){//像素值小于1的自动设置成1像素
                     value=1;
                 }
             } catch (Exception e) {
                 value=-1000;
                 SpaceLog.e(TAG,"getValue()",e);
             }
         }
         return value;
     }




     /**
      * Writes the stored size and margins into the view's layout params and reassigns them, only
      * when XML gave any of them; views directly inside an AbsListView are skipped.
      */
     void setMargin() {
         if(mSetMargin) {
             ViewParent parent = mView.getParent();
             if(!(parent instanceof AbsListView))
                 if(!(parent instanceof GridView))
                 try {
                     // Other non-margin params give null, and the view is left unchanged.
                     ViewGroup.MarginLayoutParams params=getViewMarginLayoutParams();

                     if(params != null) {
                         mView.setLayoutParams(params);
                     }
                 } catch (Exception e) {
                     SpaceLog.e(TAG,"setMargin()",e);
                 }
         }
     }

     /**
      * Mutates the view's current params object in place, overwriting only fields whose stored
      * value isn't -1000. Returns null when the view has no params yet or they aren't
      * MarginLayoutParams.
      */
     private ViewGroup.MarginLayoutParams getViewMarginLayoutParams() {
         ViewGroup.LayoutParams lp = mView.getLayoutParams();
         if(!(lp instanceof ViewGroup.MarginLayoutParams)) return null;
         ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;

         if(mSpaceAttr.getHeight() != -1000) {
             params.height = mSpaceAttr.getHeight();
         }
         if(mSpaceAttr.getWidth() != -1000) {
             params.width = mSpaceAttr.getWidth();
         }

         if(mSpaceAttr.getMarginLeft() != -1000) {
             params.leftMargin = mSpaceAttr.getMarginLeft();
         }
         if(mSpaceAttr.getMarginTop() !=-1000) {
             params.topMargin = mSpaceAttr.getMarginTop();
         }
         if(mSpaceAttr.getMarginRight() != -1000) {
             params.rightMargin = mSpaceAttr.getMarginRight();
         }
         if(mSpaceAttr.getMarginBottom() != - 1000) {
             params.bottomMargin = mSpaceAttr.getMarginBottom();
         }

         return params;
     }


     /**
      * Applies all four stored paddings together; initAttr sets every side whenever it sets
      * mSetPadding.
      */
     void setPadding() {
         if(mSetPadding) {
         	mView.setPadding(mSpaceAttr.getPaddingLeft(), mSpaceAttr.getPaddingTop(),
         			mSpaceAttr.getPaddingRight(), mSpaceAttr.getPaddingBottom());
         }
     }

     /**
      * Applies the stored paddings with no flag check, so callers fill every side first, as
      * setPadding(String, SpaceType) does through setDefaultPaddingValue.
      */
     public void setSpacePadding() {
         mView.setPadding(mSpaceAttr.getPaddingLeft(), mSpaceAttr.getPaddingTop(),
                 mSpaceAttr.getPaddingRight(), mSpaceAttr.getPaddingBottom());
     }

     /**
      * Only a TextView (XButton is one, through Button) gets the size; the value is raw pixels,
      * not scaled sp.
      */
     void setTextSize() {
         if(mHasSetTextSize) {
             if(mView instanceof TextView) {
                 TextView tv = (TextView) mView;
                 tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSpaceAttr().getTextSize());
             }
         }
     }


     /**
      * Replaces any side still at -1000 with the view's current padding, so updating one side
      * keeps the other three as they are on screen.
      */
     private void setDefaultPaddingValue() {
         if(mSpaceAttr.getPaddingLeft()==-1000) {
             mSpaceAttr.setPaddingLeft(mView.getPaddingLeft());
         }
         if(mSpaceAttr.getPaddingTop()==-1000) {
             mSpaceAttr.setPaddingTop(mView.getPaddingTop());
         }
         if(mSpaceAttr.getPaddingRight()==-1000) {
             mSpaceAttr.setPaddingRight(mView.getPaddingRight());
         }
         if(mSpaceAttr.getPaddingBottom()==-1000) {
             mSpaceAttr.setPaddingBottom(mView.getPaddingBottom());
         }
     }


     /**
      * Resolves one side, stores it, fills any unset sides and then applies all four. A type that
      * is not one of the four sides changes nothing but still reapplies the stored paddings.
      */
     public void setPadding(String param, SpaceType type) {
         if(type == SpaceType.LEFT) {
             int value = getPaddingValue(param,SpaceType.LEFT);
             mSpaceAttr.setPaddingLeft(value);
         }else if(type == SpaceType.TOP) {
             int value = getPaddingValue(param,SpaceType.TOP);
             mSpaceAttr.setPaddingTop(value);
         }else if(type == SpaceType.RIGHT) {
             int value = getPaddingValue(param,SpaceType.RIGHT);
             mSpaceAttr.setPaddingRight(value);
         }else if(type == SpaceType.BOTTOM){
             int value =getPaddingValue(param,SpaceType.BOTTOM);
             mSpaceAttr.setPaddingBottom(value);
         }

         setDefaultPaddingValue();
         setSpacePadding();

     }

     /**
      * Each null or unresolved side falls back to the view's current padding through
      * getPaddingValue, so setAllPaddings(null, "20", null, null) changes only the top.
      */
     public void setAllPaddings(String left, String top, String right, String bottom) {
         mSpaceAttr.setPaddingLeft(getPaddingValue(left, SpaceType.LEFT));
         mSpaceAttr.setPaddingTop(getPaddingValue(top, SpaceType.TOP));
         mSpaceAttr.setPaddingRight(getPaddingValue(right, SpaceType.RIGHT));
         mSpaceAttr.setPaddingBottom(getPaddingValue(bottom, SpaceType.BOTTOM));
         setSpacePadding();
     }

     /**
      * Stores and applies the height only when the string resolves; the params object also
      * receives every other stored size and margin. With no MarginLayoutParams the height stays in
      * mSpaceAttr but is not applied.
      */
     public void setSpaceHeight(String s) {
         int value = getAttr(s);
         if(value != -1000) {
             mSpaceAttr.setHeight(value);
             ViewGroup.MarginLayoutParams params = getViewMarginLayoutParams();
             if(params != null) {

                 if(mSpaceAttr.getHeight()!=-1000) {
                     params.height=mSpaceAttr.getHeight();
                 }
                 setLayoutParams(params);
             }

         }
     }

     /**
      * Same flow as setSpaceHeight, for the width.
      */
     public void setSpaceWidth(String s) {
         int value = getAttr(s);
         if(value != -1000) {
             mSpaceAttr.setWidth(value);
             ViewGroup.MarginLayoutParams params = getViewMarginLayoutParams();
             if(params != null) {

                 if(mSpaceAttr.getWidth() !=-1000 ) {
                     params.width=mSpaceAttr.getWidth();
                 }

                 setLayoutParams(params);
             }

         }
     }

     /**
      * Each dimension is stored only if it resolves, and the call applies when at least one does.
      * A null params object goes on to setLayoutParams, which ignores it.
      */
     public void setSpaceWidthHeight(String width, String height) {

         int wValue = getAttr(width);
         int hValue = getAttr(height);
         if(wValue != -1000 || hValue != -1000) {
             if(wValue != -1000) {
                 mSpaceAttr.setWidth(wValue);
             }
             if(hValue != -1000) {
                 mSpaceAttr.setHeight(hValue);
             }
             ViewGroup.MarginLayoutParams params = getViewMarginLayoutParams();
             if(params != null ) {
                 if(mSpaceAttr.getWidth() != -1000) {
                     params.width=mSpaceAttr.getWidth();
                 }
                 if(mSpaceAttr.getHeight() != -1000) {
                     params.height=mSpaceAttr.getHeight();
                 }

             }
             setLayoutParams(params);
         }

     }


     /**
      * Stores the resolved value for one field, then writes just that field into the layout
      * params. If the string doesn't resolve, a value stored earlier for that field is written
      * again.
      */
     public void setMarginParam(String param, SpaceType type) {
         initSpaceMarginByType(param, type);
         setMarginByType(type);
     }

     /**
      * HEIGHT and WIDTH set the size; the four sides set margins, not padding.
      */
     private void initSpaceMarginByType(String param, SpaceType type) {
         int value = getAttr(param);
         if(value == -1000) return;

         if(type == SpaceType.HEIGHT) {
             mSpaceAttr.setHeight(value);
         }else if(type == SpaceType.WIDTH ){
             mSpaceAttr.setWidth(value);
         }else if (type == SpaceType.LEFT) {
             mSpaceAttr.setMarginLeft(value);
         }else if(type == SpaceType.TOP) {
             mSpaceAttr.setMarginTop(value);
         }else if(type == SpaceType.RIGHT) {
             mSpaceAttr.setMarginRight(value);
         }else if(type == SpaceType.BOTTOM) {
             mSpaceAttr.setMarginBottom(value);
         }
     }


     /**
      * Params that are not MarginLayoutParams are treated as null. setLayoutParams below ignores null.
      */
     private void setMarginByType(SpaceType type) {
         ViewGroup.LayoutParams lp = mView.getLayoutParams();
         ViewGroup.MarginLayoutParams params = lp instanceof ViewGroup.MarginLayoutParams
                 ? (ViewGroup.MarginLayoutParams) lp : null;
         if(params != null ) {
             if(type == SpaceType.HEIGHT) {
                 if(mSpaceAttr.getHeight() != -1000) {
                     params.height = mSpaceAttr.getHeight();
                 }
             }else if(type == SpaceType.WIDTH) {
                 if(mSpaceAttr.getWidth() != -1000) {
                     params.width = mSpaceAttr.getWidth();
                 }
             }else if(type == SpaceType.LEFT) {
                 if(mSpaceAttr.getMarginLeft() != -1000) {
                     params.leftMargin=mSpaceAttr.getMarginLeft();
                 }
             }else if(type == SpaceType.TOP) {
                 if(mSpaceAttr.getMarginTop() != -1000) {
                     params.topMargin=mSpaceAttr.getMarginTop();
                 }
             }else if(type == SpaceType.RIGHT) {
                 if(mSpaceAttr.getMarginRight() != -1000) {
                     params.rightMargin=mSpaceAttr.getMarginRight();
                 }
             }else if(type == SpaceType.BOTTOM) {
                 if(mSpaceAttr.getMarginBottom() != -1000) {
                     params.bottomMargin=mSpaceAttr.getMarginBottom();
                 }
             }

         }
         setLayoutParams(params);
     }


     /**
      * Reassigning through View.setLayoutParams is what makes the view lay out again; it is not
      * done for a child of an AbsListView.
      */
     private void setLayoutParams(ViewGroup.MarginLayoutParams params) {
         if(params != null) {
             ViewParent parent = mView.getParent();
             if(!(parent instanceof AbsListView))
                 mView.setLayoutParams(params);
         }
     }

     /**
      * Unresolved sides keep their earlier stored margin, and all stored sizes and margins are
      * then written in one params update.
      */
     public void setAllMargins(String left, String top, String right, String bottom) {
         initSpaceMarginByType(left, SpaceType.LEFT);
         initSpaceMarginByType(top, SpaceType.TOP);
         initSpaceMarginByType(right, SpaceType.RIGHT);
         initSpaceMarginByType(bottom, SpaceType.BOTTOM);
         setLayoutParams(getViewMarginLayoutParams());
     }

     /**
      * Reached through SpaceViewHelper.setSpaceValues for each space-aware view a traversal
      * visits; each step runs only if its flag was set from XML.
      */
     public void setSpace() {
         setPadding();
         setMargin();
         setTextSize();
         setMinValues();
     }

     /**
      * Minimum sizes are set on the View in pixels.
      */
     public void setMinValues() {
         if(mSetMinHeight) {
             mView.setMinimumHeight(getSpaceAttr().getMinHeight());
         }

         if(mSetMinWidth) {
             mView.setMinimumWidth(getSpaceAttr().getMinWidth());
         }
     }

     public SpaceViewHelper getSpaceHelper() {
         return mSpaceHelper;
     }

     /**
      * Applies at once without storing the size or setting mHasSetTextSize, so a later setSpace
      * still applies the XML text size if one was given.
      */
     public void setTextSize(String s) {
         int value = getAttr(s);
         if(mView instanceof TextView && value != -1000) {
             TextView tv = (TextView) mView;
             tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
         }
     }


     /**
      * Applies stored values to this view and every space-aware view below it.
      */
     void setParamsFromRoot() {

         traversalTreeNonRecursive(mView);

     }



     /**
      * Breadth-first walk: the root is handled first, then its children, then theirs, using a
      * queue instead of recursion. Views that don't implement ISpaceViewSetting are walked through
      * but get nothing applied.
      */
     public void traversalTreeNonRecursive(View view) {

         if (view == null) {
             return;
         }

         if (view instanceof ViewGroup) {

             Queue<View> queue = new LinkedList<View>();

             handleTraversal(view);

             int childCount = ((ViewGroup) view).getChildCount();

             if (childCount > 0) {
                 for (int i = 0; i < childCount; ++i) {
                     queue.offer(((ViewGroup) view).getChildAt(i));
                 }
             }

             while (!queue.isEmpty()) {
                 View popView = queue.remove();

                 handleTraversal(popView);

                 if (popView instanceof ViewGroup) {
                     int childCount2 = ((ViewGroup) popView).getChildCount();

                     if (childCount > 0) {
                         for (int i = 0; i < childCount2; ++i) {
                             queue.offer(((ViewGroup) popView).getChildAt(i));
                         }
                     }
                 }

             }
         } else {
             handleTraversal(view);
         }

     }

     /**
      * Each ISpaceViewSetting view applies values through its own SpaceTools, not this one.
      */
     private void handleTraversal(View v) {
         if (v instanceof ISpaceViewSetting) {
             ISpaceViewSetting sv = (ISpaceViewSetting) v;
             sv.getSpaceHelper().setSpaceValues();

         }
     }

     /**
      * Adds the child, climbs to the topmost ViewParent and, if that root implements
      * ISpaceViewSetting, reapplies stored values to its whole tree so the new child gets its
      * values too. Nothing happens when this view is not a ViewGroup.
      */
     public void addViewNonRecursive(View child) {

         if (mView instanceof ViewGroup) {
             ((ViewGroup) mView).addView(child);

             // walk up to the root of the view tree
             ViewParent parent = (ViewParent) mView;
             // The loop stops at the object whose getParent() is null; the traversal then visits
             // every view under it again.
             while (parent.getParent() != null) {
                 parent = parent.getParent();
             }

             if (parent instanceof ISpaceViewSetting) {
                 SpaceViewHelper helper = ((ISpaceViewSetting) parent).getSpaceHelper();
                 (( SpaceViewGroupHelper) helper).setParamsFromRoot();
             }

         }

     }

     /**
      * Same as the one-argument form, with the given layout params.
      */
     public void addViewNonRecursive(View child, ViewGroup.LayoutParams params) {
         if (mView instanceof ViewGroup) {
             ((ViewGroup) mView).addView(child, params);

             ViewParent parent = (ViewParent) mView;
             while (parent.getParent() != null) {
                 parent = parent.getParent();
             }

             if (parent instanceof ISpaceViewSetting) {
                 SpaceViewHelper helper = ((ISpaceViewSetting) parent).getSpaceHelper();
                 (( SpaceViewGroupHelper) helper).setParamsFromRoot();
             }

         }
     }

     /**
      * Parameters are declared height then width but passed to ViewGroup.addView in its width,
      * height order, so each keeps its meaning.
      */
     public void addViewNonRecursive(View child, int height, int width) {
         if (mView instanceof ViewGroup) {
             ((ViewGroup) mView).addView(child, width, height);

             ViewParent parent = (ViewParent) mView;

             while (parent.getParent() != null) {
                 parent = parent.getParent();
             }

             if (parent instanceof ISpaceViewSetting) {
                 SpaceViewHelper helper = ((ISpaceViewSetting) parent).getSpaceHelper();
                 (( SpaceViewGroupHelper) helper).setParamsFromRoot();
             }

         }
     }
 }
