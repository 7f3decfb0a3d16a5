/*
 * Shows CategoryTag entries as check boxes inflated from a shared row layout, labelled with the
 * tag name and carrying the tag object as the box's own tag. During the first pass over the rows,
 * each box is handed to the first-init callback from CheckBoxAdapter, for example to restore a
 * checked state. Every click on a box is then forwarded to the item-click callback.
 */
package com.seltanor.haimibuyer.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.seltanor.haimibuyer.live.entity.CategoryTag;
import com.daldalia.activity.R;

import java.util.List;

public class ProductCategoryAdapter extends CheckBoxAdapter {
	private Context mContext;
	private List<CategoryTag> mCategoryTags;

	public ProductCategoryAdapter(Context context, List<CategoryTag> categoryTags) {
		mContext = context;
		mCategoryTags = categoryTags;
	}

	@Override
	public int getCount() {
		return mCategoryTags != null ? mCategoryTags.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCategoryTags != null && position < mCategoryTags.size() ? mCategoryTags.get(position)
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
			// The row view's tag holds its check box, so recycled rows skip findViewById; the
			// box's own tag is then used for the data item.
			view.setTag(categoryItem);
		} else {
			view = convertView;
			categoryItem = (CheckBox) convertView.getTag();
		}

		CategoryTag categoryTag = mCategoryTags.get(position);
		categoryItem.setText(categoryTag.getName());
		categoryItem.setTag(categoryTag);

		// -------------------init item when first create-------------------
		if (mIsFristInit && mOFirstInitCallback != null) {
			mOFirstInitCallback.onFristInit(categoryItem);
		}
		// Binding the last position ends the first pass. With five tags, binding position 4 clears
		// the flag, so any later binds skip the callback.
		if (position == mCategoryTags.size() -1) {
			mIsFristInit = false;
		}
		// The listener is reattached on each bind, so a recycled box always reports through the
		// current callback.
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
