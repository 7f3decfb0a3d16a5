package com.seltanor.haimibuyer.order.list;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.seltanor.haimibuyer.base.view.PullToRefreshWithNoDataView;

import java.util.ArrayList;

/**
 * One pull-to-refresh list per order page. The lists are built up front and reused, so the pager
 * only adds and removes them.
 */
public class OrderViewPageAdapter extends PagerAdapter {

    private ArrayList<PullToRefreshWithNoDataView> mViews;

    public OrderViewPageAdapter(ArrayList<PullToRefreshWithNoDataView> views) {
        mViews = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the pager drops the view; the list keeps it so it can be added again.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
