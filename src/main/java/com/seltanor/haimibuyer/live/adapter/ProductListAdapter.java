package com.seltanor.haimibuyer.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltanor.haimibuyer.live.entity.GoodsListItem;
import com.seltanor.haimibuyer.live.view.ProductItemVeiw;

import java.util.List;

/**
 * Rows of one product status tab. The list is the caller's and is changed in place, followed by
 * notifyDataSetChanged. Rows are built with the screen's context, which the row's on/off shelf and
 * stock actions use to reload the lists.
 */
public class ProductListAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsListItem> mProductList;

	public ProductListAdapter(Context context) {
		mContext = context;
	}

	public void setProductList(List<GoodsListItem> productList) {
		mProductList = productList;
	}

	@Override
	public int getCount() {
		return mProductList != null ? mProductList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mProductList != null && position >= 0 && position < mProductList.size() ? mProductList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductItemVeiw row;
		if (convertView instanceof ProductItemVeiw) {
			row = (ProductItemVeiw) convertView;
		} else {
			row = new ProductItemVeiw(mContext);
		}
		// update() also makes the item the row's tag, which the list's item click reads.
		row.update(mProductList.get(position));
		return row;
	}
}
