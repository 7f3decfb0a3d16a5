/*
 * Hosts the order list screen, where a horizontal tab bar, a top view and a paged order list are
 * kept in step. Swiping the list reports the new page through onPageChange, which moves the tab
 * highlight. Tapping a tab asks the list to switch and highlights that tab. Actions from the top
 * view go straight to the list. The views exist only after createContentView has run, so setParams
 * and the listener callbacks rely on it having been called first.
 */
package com.seltanor.haimibuyer.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.base.fragment.BaseFragment;
import com.seltanor.haimibuyer.base.view.HScrollActionBar;
import com.seltanor.haimibuyer.entry.MainEntryFragmentSwitcherHolder;
import com.seltanor.haimibuyer.order.list.OrderPage;
import com.seltanor.haimibuyer.order.list.view.OrderListPage;
import com.seltanor.haimibuyer.order.list.view.OrderTopView;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Map;

public class OrderFragment extends BaseFragment implements OrderListPage.IPageScrollChangeListener, HScrollActionBar.ItemClickListener {

	@ViewInject(R.id.order_list_page)
	public OrderListPage mOrderListPage;
	
	@ViewInject(R.id.order_topView)
	public OrderTopView mOrderTopView;
	
	@ViewInject(R.id.order_scroller_bar)
	public HScrollActionBar mHscrollBar;
	
	

	private static final String TAG = OrderFragment.class.getSimpleName();

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container) {
	    View convertView = LayoutInflater.from(this.getActivity()).inflate(R.layout.order_layout, null);
	    
	    // Injection must come before initScrollBar and the listener wiring below, since the
	    // annotated fields stay null until it runs.
	    ViewUtils.inject(this, convertView);
	    
	    this.initScrollBar();
	    
	    mOrderListPage.setPageScrollListener(this);
	    mHscrollBar.setItemClickListener(this);
	    mOrderTopView.setTopActionListener(mOrderListPage);
	    
	    return convertView;
    }

    @Override
    public void recycle() {

    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Tells the shared fragment switcher which fragment is now showing, keyed by this
		// fragment's tag.
		MainEntryFragmentSwitcherHolder.getFragmentSwicher().onFragmentResumed(getTag());
	}
	
	@Override
	public void setParams(Map<?, ?> params) {
		// The caller passes an OrderPage under the key home_to_order, and its ordinal is used
		// directly as the list page index, so the enum's declaration order must match the order of
		// the pages and tabs.
		OrderPage page = (OrderPage) params.get("home_to_order");
		int pageNum = page.ordinal();
		mOrderListPage.switchPage(pageNum);
	}
	
	@Override
	public String getPageName() {
		return OrderFragment.class.getSimpleName();
	}
	
	private void initScrollBar() {
		// Each entry of the order_title string array becomes one tab, in array order, so that
		// array must line up with the list's pages.
		ArrayList<String> tabs = new ArrayList<String>();
		String titleTab[] = this.getResources().getStringArray(R.array.order_title);
		for (int idx = 0; idx < titleTab.length; ++idx) {
			tabs.add(titleTab[idx]);
		}
		mHscrollBar.setMaginTopAndBottom(UIUtil.dip2px(this.getActivity(), 7), UIUtil.dip2px(this.getActivity(), 7));
		mHscrollBar.setColorSizeAndPadding(0xff999999, 0xffff5657, 14, UIUtil.dip2px(this.getActivity(), 19));
		mHscrollBar.setBottomLine(true, 80, 4, 0xffff5657);
		mHscrollBar.setDatas(tabs);
	}
	
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPageChange(int currentPage) {
		mHscrollBar.setSelectedIndex(currentPage);
	}
	
	@Override
	public void onItemClick(int position, ViewGroup groupView, View view) {
		mOrderListPage.handleTitleClick(position);
		mHscrollBar.setSelectedIndex(position);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
