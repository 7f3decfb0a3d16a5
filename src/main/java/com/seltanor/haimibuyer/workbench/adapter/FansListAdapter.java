package com.seltanor.haimibuyer.workbench.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltanor.haimibuyer.workbench.entity.FansData;
import com.seltanor.haimibuyer.workbench.view.FansItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表的适配器，每行一个 FansItemView
 */
public class FansListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FansData> mFansList = new ArrayList<FansData>();

    public FansListAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list passed in is everything loaded so far (FansActivity keeps adding each new page to
     * it), so it replaces what the adapter showed. A copy is kept, so later changes to the
     * caller's list show only after the next call.
     */
    public void appendData(ArrayList<FansData> fansList) {
        mFansList.clear();
        if (fansList != null) {
            mFansList.addAll(fansList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFansList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansItemView itemView;
        if (convertView instanceof FansItemView) {
            itemView = (FansItemView) convertView;
        } else {
            itemView = new FansItemView(mContext);
        }
        itemView.updateFansItem(mFansList.get(position));
        return itemView;
    }
}
