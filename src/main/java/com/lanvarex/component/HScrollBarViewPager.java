/*
 * Stacks a tab strip above a ViewPager in a vertical layout and keeps the two in step: a tab click
 * selects that tab and moves the pager to the same position, and a page change selects the
 * matching tab. Call setDatas to build the tabs and setViewPagerAdapter to fill the pager. The
 * page-change listener is installed only by setViewPagerAdapter, so swiping updates the tabs only
 * after it runs. The context must be an Activity, because HScrollActionBar casts it to one.
 */
package com.lanvarex.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.base.view.HScrollActionBar;

import java.util.ArrayList;

/**
 * HorizontalScrollbar +ViewPager 
 *
 */


public class HScrollBarViewPager extends LinearLayout {
	
	 private HScrollActionBar hScrollActionBar =null;
	 private ViewPager viewPager =null;
	 private MyViewPagerAdapter adapter =null;
	 private Context context =null;
	 
	 /**
	  * This constructor creates the same children as the attribute-set constructor.
	  */
	 public HScrollBarViewPager(Context context) {
		 this(context, null);
	 }
	
	public HScrollBarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context =context;
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		hScrollActionBar=new HScrollActionBar(context);
		LayoutParams hScrollParams =new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		hScrollActionBar.setLayoutParams(hScrollParams);
		hScrollActionBar.setBackgroundColor(Color.BLACK);
		this.addView(hScrollActionBar);
		
		viewPager =new ViewPager(context);
		LayoutParams viewPagerParams =new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		viewPager.setLayoutParams(viewPagerParams);
		this.addView(viewPager);
	}
	
	public void setDatas(ArrayList<String> datas)
	{
		// Colors, text size and padding must be set before setDatas, because the bar reads them
		// only while it builds its buttons.
		hScrollActionBar.setColorSizeAndPadding(0xFF666666, 0xFFFE730D,14.0f ,UIUtil.dip2px(context, 14.0f));
		hScrollActionBar.setDatas(datas);
		setItemClickListener();
	}
	
	public void setItemClickListener()
	{
		hScrollActionBar.setItemClickListener(new HScrollActionBar.ItemClickListener() {
			
			@Override
			public void onItemClick(final int position, ViewGroup groupView,final View view) {
				// When setCurrentItem changes the page, onPageSelected selects the same index
				// again, so the bar receives this selection twice for one click.
				hScrollActionBar.setSelectedIndex(position);
				viewPager.setCurrentItem(position);
				
			}
		});
	}
	
	/**
	 * 设置选中的Index,触发ScrollView和ViewPager联动.
	 */
	public void setSelectedIndex(int selectIndex) {
		// Only the tab bar is updated here; the pager keeps its current page.
		hScrollActionBar.setSelectedIndex(selectIndex);
	}
	
	public void setViewPagerAdapter(MyViewPagerAdapter adapter)
	{
		this.adapter =adapter;
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	/**
	 * Viewpager适配器
	 *
	 */
    public static class MyViewPagerAdapter extends PagerAdapter{
		
		ArrayList<View> lists;
		
    	public MyViewPagerAdapter(ArrayList<View> lists)
    	{
    		this.lists =lists;
    	}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(lists!=null&& lists.size() > position)
			container.removeView(lists.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
	        Object result;
			// Views stay in the list and are added at index 0 of the container. The view itself is
			// returned as the page key, which isViewFromObject then matches by identity.
			if(lists!=null&& lists.size() > position)
		    {
	           container.addView(lists.get(position),0);
	           result = lists.get(position);
	        }else{
	           // A position past the end of the list returns the first view without adding it to
	           // the container.
	           result = lists.get(0);
	        }
	        return result;
	  
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

    
    /**
     * Only onPageSelected acts; scroll progress and scroll state changes are ignored.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) 
		{
			
		}

		@Override
		public void onPageSelected(int position) 
		{
			hScrollActionBar.setSelectedIndex(position);
		}
	}
    
    
}
