/*
 * Backs a grid of up to nine picture URLs in which the string "add_product_pic_flag" marks an
 * add-picture cell kept at the end. Adds go in before that marker, or replace it once the list is
 * full. A picture's close button removes its URL and brings the marker back. Each getView builds a
 * fresh RoundImageWithCloserView sized by one cached layout-params object.
 */
package com.seltanor.haimibuyer.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.live.view.RoundImageWithCloserView;
import com.daldalia.activity.R;

import java.util.List;

public class ProductPicturesAdapter extends BaseAdapter {
	private static final String TAG = ProductPicturesAdapter.class.getSimpleName();
	/**
	 * Cap on list entries, marker included.
	 */
	private static final int DEFAULT_MAX_PICS = 9;
	private Context mContext;
	private List<String> mImageUrls;
	private AbsListView.LayoutParams mPictrueLayoutParams;

	public ProductPicturesAdapter(Context context, List<String> urls) {
		mContext = context;
		mImageUrls = urls;
	}

	/**
	 * Returns true only if the URL was stored. Below nine entries, it goes just before the last
	 * entry: [a, flag] becomes [a, url, flag]. At nine entries, it is appended after dropping the
	 * last entry, but only when the marker is present. Otherwise the list is full and nothing
	 * changes.
	 */
	public boolean addNewImageUrl(String url) {
		boolean addNewFlag = false;
		if (TextUtils.isEmpty(url)) {
			DebugLog.w(TAG, "addNewImageUrl url is null");
		} else if (mImageUrls.contains(url)) {
			//not allow to add twice
			CommDialog.showMessage(R.string.picture_already_select_tip);
		} else {
			final int limit = mImageUrls.size();
			int lastIndex = limit - 1;
			if (limit >= DEFAULT_MAX_PICS) {
				if (mImageUrls.contains("add_product_pic_flag")) {
					// replace last flag item with url
					mImageUrls.remove(lastIndex);
					mImageUrls.add(url);
					addNewFlag = true;
				}
			} else { // normal add
				mImageUrls.add(lastIndex, url);
				addNewFlag = true;
			}
		}
		return addNewFlag;
	}

	/**
	 * Returns true if at least one URL was added. Each URL passes through the single-URL rules,
	 * including the duplicate check.
	 */
	public boolean addNewImageUrl(List<String> urls) {
		boolean addNewFlag = false;
		if (urls != null && !urls.isEmpty()) {
			boolean added;
			for (String imageUrl : urls) {
				added = addNewImageUrl(imageUrl);
				if (!addNewFlag) {
					addNewFlag = added;
				}
			}
		} else {
			DebugLog.w(TAG, "addNewImageUrl url is null");
		}
		return addNewFlag;
	}

	@Override
	public int getCount() {
		if (mImageUrls != null) {
			// Lists longer than nine are cut to their first eight entries, because subList's end
			// is exclusive. The field then holds a view backed by the original list.
			if (mImageUrls.size() > DEFAULT_MAX_PICS) {
				mImageUrls = mImageUrls.subList(0, DEFAULT_MAX_PICS -1);
			}
			return mImageUrls.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return mImageUrls != null && position < mImageUrls.size() ? mImageUrls.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = new RoundImageWithCloserView(mContext);
		RoundImageWithCloserView viewHolder = (RoundImageWithCloserView) v;
		viewHolder.setLayoutParams(getPictureLayoutParams());

		final String url = mImageUrls.get(position);
		v.setTag(url);
		if ("add_product_pic_flag".equals(url)) {
			// The cell is filled only when the parent's child count equals this position, that is,
			// when this row is the next one being laid out in order.
			if (parent.getChildCount() == position) {
				viewHolder.disableCloseButton();
				viewHolder.getImageView().setImageResource(R.drawable.ic_add);
			}
		} else {
			if (parent.getChildCount() == position) {
				viewHolder.setImageUrl(url);
				viewHolder.setOnCloseButtonClickListener(new RoundImageWithCloserView.OnCloseButtonClickListener() {

					@Override
					public void onCloseButtonClick(View closeButton) {
						if (mImageUrls.contains(url)) {
							mImageUrls.remove(url);
							// A removal frees a slot, so the marker returns unless it is already
							// in the list.
							if (mImageUrls.size() < DEFAULT_MAX_PICS && !mImageUrls.contains("add_product_pic_flag")) {
								mImageUrls.add("add_product_pic_flag");
							}
							notifyDataSetChanged();
						}
					}
				});
			}
		}
		return v;
	}

	/**
	 * Built once on first use as a 100 dp square and shared by every cell.
	 */
	private AbsListView.LayoutParams getPictureLayoutParams() {
		if (mPictrueLayoutParams == null) {
			int pictureWidth = UIUtil.dip2px(mContext, 100.0);
			mPictrueLayoutParams = new AbsListView.LayoutParams(pictureWidth, pictureWidth);
		}
		return mPictrueLayoutParams;
	}

}
