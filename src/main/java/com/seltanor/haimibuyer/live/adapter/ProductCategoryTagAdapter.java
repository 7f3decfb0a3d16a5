/*
 * Binds CategoryTagItem entries to check-box rows inflated from the shared product_category_item
 * layout, using the item's tag name as the label and the item itself as the box's tag. While the
 * inherited first-pass flag is set, each box is passed to the first-init callback. The flag clears
 * once the last position has been bound, and clicks are relayed to the item-click callback.
 */
package com.seltanor.haimibuyer.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.seltanor.haimibuyer.live.entity.CategoryTagItem;
import com.daldalia.activity.R;

import java.util.List;

public class ProductCategoryTagAdapter extends CheckBoxAdapter {
	private Context mContext;
	private List<CategoryTagItem> mCategoryTagItems;

	public ProductCategoryTagAdapter(Context context, List<CategoryTagItem> categoryTagItems) {
		mContext = context;
		mCategoryTagItems = categoryTagItems;
	}

	@Override
	public int getCount() {
		return mCategoryTagItems != null ? mCategoryTagItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCategoryTagItems != null && position < mCategoryTagItems.size() ? mCategoryTagItems.get(position)
		        : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CheckBox categoryItem;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.product_category_item, null);
			categoryItem = (CheckBox) view.findViewById(R.id.categoryCheckBox);
			// The row view keeps its check box as its tag for reuse; the box's own tag is
			// overwritten below with the bound data item.
			view.setTag(categoryItem);
		} else {
			view = convertView;
			categoryItem = (CheckBox) convertView.getTag();
		}

		CategoryTagItem categoryTagItem  = mCategoryTagItems.get(position);
		categoryItem.setText(categoryTagItem.getTagName());
		categoryItem.setTag(categoryTagItem);

		// -------------------init item when first create-------------------
		if (mIsFristInit && mOFirstInitCallback != null) {
			mOFirstInitCallback.onFristInit(categoryItem);
		}
		// The first pass ends when the last index is bound. For three items, position 2 clears the
		// flag, and later binds of any row no longer call the init callback.
		if (position == mCategoryTagItems.size() -1) {
			mIsFristInit = false;
		}
		
		// A new click listener is set on every bind, so a recycled box never reports through a
		// stale callback.
		categoryItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mOnItemClickCallback) {
					mOnItemClickCallback.onItemCheckedChanage(v);
				}
			}
		});

		return view;
	}

}
