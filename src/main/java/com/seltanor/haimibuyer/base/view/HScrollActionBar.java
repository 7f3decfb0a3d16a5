/*
 * Lays out a horizontally scrolling row of text tabs built from a list of strings, with an
 * optional colored bar under the selected tab and optional divider lines between tabs. setDatas
 * builds the row from the style fields, so setColorSizeAndPadding, setMaginTopAndBottom,
 * setHalvingLine and setBottomLine must be called before it to take effect. Every tab Button and
 * bottom bar gets its list position as its view id, and changeTextColor and onClick find tabs by
 * that id. A tab click only reports the position to the ItemClickListener, which must call
 * setSelectedIndex to recolor and scroll. The context must be an Activity, since both constructors
 * cast it.
 */
package com.seltanor.haimibuyer.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltanor.common.tools.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("deprecation")
public class HScrollActionBar extends HorizontalScrollView implements View.OnClickListener {
	private ArrayList<String> datas = null;
	private LinearLayout llContent = null;
	private ItemClickListener listener = null;
	private ArrayList<Button> tabs = null;
	private ArrayList<ImageView> bottomLines = null;
	private int currentIndex = 0;
	private int normalColor =  0xFF666666;
	private int selectColor = 0xFFFE730D;
	private float textSize =14.0f; 
	private int padding=0;
	private Activity	mcontext;
	private boolean hasHalvingLine=false;
	private boolean hasBottomLine =false;
	private int halvingLineH=0;
	private int halvingLineW=0;
	private int halvingLineColor=0;
	private int bottomLineH=0;
	private int bottomLineW=0;
	private int bottomLineColor=0;
	private int maginTop = 0;
	private int maginBottom=0;

	/**
	 * Screen x position to which a selected tab's left edge is scrolled.
	 */
	private int selectedTabTargetX;
	private DisplayMetrics dm;
	private Display display;



	public HScrollActionBar(Context context) {
		super(context);
		mcontext = (Activity)context;
		init();
	}

	
	public HScrollActionBar(Context context , AttributeSet attrs) {
		super(context, attrs);
		mcontext = (Activity)context;
		init();
	}
	
	public void init()
	{
		// Default horizontal tab padding of 14 dp, replaced by setColorSizeAndPadding.
		padding =UIUtil.dip2px(mcontext, 14.0f);
		
		// The display width read here fixes selectedTabTargetX for the view's lifetime. Integer
		// division runs first, so a 1000-pixel width gives 333*2 = 666.
		display = mcontext.getWindowManager().getDefaultDisplay();
		dm = new DisplayMetrics();  
        display.getMetrics(dm); 
		
		// selected tab is scrolled to two thirds of the screen width
		selectedTabTargetX  = display.getWidth()/3*2;
		
		setHorizontalScrollBarEnabled(false);
		llContent = new LinearLayout(mcontext);
		// The content row wraps its width so it can grow wider than the screen and scroll.
		FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.MATCH_PARENT);
		llContent.setLayoutParams(params);
		llContent.setOrientation(LinearLayout.HORIZONTAL);
		llContent.setGravity(Gravity.CENTER);
		this.addView(llContent);
	}
	
	public void setMaginTopAndBottom(int top ,int bottom)
	{
		this.maginTop= top;
		this.maginBottom  =bottom;
	}
	public void setHalvingLine(boolean enable ,int halvingLineW ,int halvingLineH,int halvingLineColor)
	{
		this.hasHalvingLine  =enable;
		this.halvingLineW = halvingLineW;
		this.halvingLineH =halvingLineH;
		this.halvingLineColor = halvingLineColor ;
	}
	
	
	public void setBottomLine(boolean enable ,int bottomLineW ,int bottomLineH,int bottomLineColor)
	{
		// Enabling keeps an existing list and disabling drops it. This keeps hasBottomLine and
		// bottomLines in agreement, which setDatas relies on.
		if(enable) 
		{
			 if(bottomLines==null)
			 {
				 bottomLines =new ArrayList<ImageView>();
			 }
		}else{
			if(bottomLines!=null)
			{
				bottomLines.clear();
			}
			bottomLines = null;
		}
		this.hasBottomLine = enable;
		this.bottomLineH  =bottomLineH;
		this.bottomLineW =bottomLineW;
		this.bottomLineColor = bottomLineColor ;
	}
	
	
	public int getCurrentIndex() {
		return currentIndex;
	}



	public void setCurrentIndex(int currentIndex) {
		// Only stores the index; tabs are not recolored until changeTextColor, setSelectedIndex or
		// the next setDatas.
		this.currentIndex = currentIndex;
	}
	
	/**
	 * Recolors the tabs, then scrolls so the tab's left edge lands at selectedTabTargetX. For example,
	 * left 900, scrollX 200 and selectedTabTargetX 720 scroll by 700-720 = -20. The index must be below
	 * the tab count or tabs.get throws.
	 */
	public void setSelectedIndex(int currentIndex)
	{
		this.changeTextColor(currentIndex);
		int scrollx = this.getScrollX();
		if ( tabs!=null) 
		{
			// The Button sits inside its title column, so the column's left edge, measured within
			// the row, gives the tab's position in scroll coordinates.
			View tab = (View) tabs.get(currentIndex).getParent();
			
			int tabLeft = tab.getLeft();
			int tabLeftOnScreen = tabLeft-scrollx;
			
			this.smoothScrollBy(tabLeftOnScreen-selectedTabTargetX, 0);
		}
	}

	public void setColorSizeAndPadding(int normalColor, int selectColor ,float textSize ,int padding)
	{
		this.normalColor =normalColor;
		this.selectColor =selectColor;
		this.textSize = textSize;	
		this.padding = padding;
	}
	
	public void changeTextColor(int index)
	{
		// Matching by id works because setDatas sets each tab's and bottom bar's id to its
		// position. An index with no tab leaves every tab in the normal color.
		currentIndex = index;
		if(tabs!=null){
			Iterator<Button> bt = tabs.iterator();
			Button btn ;
			while(bt.hasNext())
			{
				btn =bt.next();
				if(btn.getId()==currentIndex)		
				{
					btn.setTextColor(selectColor);
				}else
				{
					btn.setTextColor(normalColor);
				}
				
			}
		}
		if (bottomLines!=null) {
			Iterator<ImageView> imageViews =bottomLines.iterator();
			ImageView imageView = null;
			while (imageViews.hasNext()) {
				 imageView = imageViews.next();
				 if (imageView.getId()==currentIndex) {
					imageView.setVisibility(View.VISIBLE);
				}else {
					imageView.setVisibility(View.GONE);
				}
			}
		}
	}
	

	
	@SuppressLint("ResourceAsColor")
	public void setDatas(ArrayList<String> datas)
	{
		// Null or empty input returns early and leaves the current tabs in place.
		if(datas==null||datas.size()<=0) return;
		
		this.datas =datas;
		// Rebuilding clears the row and both lists, so old buttons and bars are no longer matched
		// by id.
		if(tabs !=null )
		{
			llContent.removeAllViews();
			tabs.clear();
			if(bottomLines!=null)
			{
				bottomLines.clear();
			}
			tabs = null;
		}
		tabs =new ArrayList<Button>();
		ImageView imageView;
		for (int i=0;i<this.datas.size();i++) 
		{
			LinearLayout  titleLayout =new LinearLayout(mcontext);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			titleLayout.setOrientation(LinearLayout.VERTICAL);
			titleLayout.setLayoutParams(ll);
			
			Button tab =new Button(mcontext);
			
			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			// maginTop and maginBottom become the Button's vertical padding.
			tab.setPadding(padding, this.maginTop, padding, this.maginBottom);
			tab.setText(this.datas.get(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			tab.setLayoutParams(params);
			tab.setGravity(Gravity.CENTER);
			tab.setId(i);
			// Removing the default background leaves only the text, colored below.
			tab.setBackgroundDrawable(null);
			tab.setOnClickListener(this);
			
			if(i==currentIndex)		
			{
				tab.setTextColor(selectColor);
			}else
			{
				tab.setTextColor(normalColor);
			}
			
			titleLayout.addView(tab);
			
			if(hasBottomLine)
			{
				imageView = new ImageView(mcontext);
				LinearLayout.LayoutParams params2 =new LinearLayout.LayoutParams(bottomLineW,bottomLineH);
				imageView.setBackgroundColor(bottomLineColor);
				imageView.setLayoutParams(params2);
				imageView.setVisibility(View.GONE);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setId(i);
				params2.gravity = Gravity.CENTER_HORIZONTAL;
				imageView.setLayoutParams(params2);
				if(i==currentIndex )
				{
					imageView.setVisibility(View.VISIBLE);
				}
				titleLayout.addView(imageView);
				// bottomLines is non-null here because setBottomLine creates it whenever it
				// enables hasBottomLine.
				bottomLines.add(imageView);
			}
			
			llContent.addView(titleLayout);
			
			
			if(hasHalvingLine)
			{
				// Dividers go only between tabs, so three tabs get two, and the row alternates
				// column, divider, column.
				if(i<this.datas.size() -1)
				{
					imageView = new ImageView(mcontext);
					LinearLayout.LayoutParams params1 =new LinearLayout.LayoutParams(halvingLineW,halvingLineH);
					imageView.setBackgroundColor(halvingLineColor);
					imageView.setLayoutParams(params1);
					llContent.addView(imageView);
				}
			}
			
			tabs.add(tab);
		}
	}
	
	
	public void setItemClickListener(ItemClickListener listener )
	{
		this.listener =  listener;
	}

	@Override
	public void onClick(View v)
	{
		// The matching index equals the id, since ids are positions. The listener gets the row as
		// groupView and the Button as view.
		for(int i=0;i<tabs.size();i++)
		{
			if(tabs.get(i).getId() == v.getId() )
			{
				if(listener!=null)
				listener.onItemClick(i, llContent, v);
				break;
			}
		}
	}
	
	
	public interface ItemClickListener
	{
		public void onItemClick(final int position , ViewGroup groupView ,final View view);
	}
	
	

}
