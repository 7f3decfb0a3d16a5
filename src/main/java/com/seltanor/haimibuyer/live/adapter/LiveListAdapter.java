/*
 * Feeds a list view with LiveListItem rows, each drawn by a LiveProductItemVeiw that is created
 * once and then reused. When a row reports a successful close, the adapter removes that item from
 * the list it was given and asks the view to redraw.
 */
package com.seltanor.haimibuyer.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltanor.haimibuyer.live.entity.LiveListItem;
import com.seltanor.haimibuyer.live.view.LiveProductItemVeiw;

import java.util.List;

public class LiveListAdapter extends BaseAdapter {
	private Context mContext;
	private List<LiveListItem> mLiveProductList;

	public LiveListAdapter(Context context, List<LiveListItem> liveProductList) {
		mContext = context;
		mLiveProductList = liveProductList;
	}
	
	@Override
	public int getCount() {
		return mLiveProductList != null ? mLiveProductList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null; for example, position 3 on a three-item list returns
		// null rather than throwing.
		return position >= 0 && position < mLiveProductList.size() ? mLiveProductList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		LiveProductItemVeiw holder;
		if (convertView == null) {
			v = new LiveProductItemVeiw(mContext);
		} else {
			v = convertView;
		}
		
		holder = (LiveProductItemVeiw) v;
		// A fresh listener is attached on every bind, replacing the one from the row's earlier
		// use. Removal edits the same list object passed to the constructor, so the caller's list
		// shrinks too.
		holder.setOnLiveCloseListener(new LiveProductItemVeiw.OnLiveCloseListener() {
			
			@Override
			public void onCloseSuccess(LiveListItem liveItem) {
				if (mLiveProductList.contains(liveItem)) {
					mLiveProductList.remove(liveItem);
					LiveListAdapter.this.notifyDataSetChanged();
				}
			}
		});
		holder.update(mLiveProductList.get(position));
		// The row's tag carries its data item so that click handlers on the list can read it back.
		holder.setTag(getItem(position));
		return v;
	}
	
	
}
