package com.seltanor.haimibuyer.live.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.seltanor.haimibuyer.base.view.PullToRefreshWithNoDataView;

import java.util.List;

/**
 * One page per product status tab. The pages are built up front by the caller and reused, so a
 * page key is the view itself.
 */
public class ProductPagerAdapter extends PagerAdapter {

	private List<PullToRefreshWithNoDataView> mPages;

	public ProductPagerAdapter(List<PullToRefreshWithNoDataView> pages) {
		mPages = pages;
	}

	@Override
	public int getCount() {
		return mPages != null ? mPages.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mPages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the pager lets go of the page; the list keeps it to add it again later.
		container.removeView((View) object);
	}
}
