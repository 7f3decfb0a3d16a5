package com.seltanor.haimibuyer.order.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltanor.haimibuyer.order.list.entity.OrderData;
import com.seltanor.haimibuyer.order.list.view.OrderItemView;

import java.util.ArrayList;

/**
 * Orders of one list page. Each row is an OrderItemView, reused when the list hands one back.
 */
public class OrderListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderData> mOrderDatas = new ArrayList<OrderData>();

    public OrderListAdapter(Context context) {
        mContext = context;
    }

    public void clearListData() {
        mOrderDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the orders of the next page after those already shown. A null list adds nothing.
     */
    public void appendData(ArrayList<OrderData> orderDatas) {
        if (orderDatas != null) {
            mOrderDatas.addAll(orderDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOrderDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemView itemView;
        if (convertView instanceof OrderItemView) {
            itemView = (OrderItemView) convertView;
        } else {
            itemView = new OrderItemView(mContext);
        }
        itemView.updateOrderItem(mOrderDatas.get(position));
        return itemView;
    }
}
