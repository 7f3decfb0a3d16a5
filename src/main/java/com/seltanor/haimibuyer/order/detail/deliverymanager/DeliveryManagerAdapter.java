/*
 * Feeds DeliveryEntity rows to a ListView, showing the carrier name and a labelled tracking
 * number. Row views are reused through a ViewHolder kept in each view's tag. The list it is given
 * is kept by reference, so the owning activity can change that list and call notifyDataSetChanged.
 * A null list counts as empty.
 */
package com.seltanor.haimibuyer.order.detail.deliverymanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.activity.R;

import java.util.List;

public class DeliveryManagerAdapter extends BaseAdapter {
    
    private List<DeliveryEntity> mDeliveryEntities;
    private Context mContext;
    private String mEsrowId;
    
    public DeliveryManagerAdapter(Context context, String esrowId, List<DeliveryEntity> deliveryEntities) {
        mDeliveryEntities = deliveryEntities;
        mContext = context;
        mEsrowId = esrowId;
    }
    
    public void setEsrowId(String esrowId) {
        mEsrowId = esrowId;
    }
    
    public void setData(List<DeliveryEntity> deliveryEntities) {
        mDeliveryEntities = deliveryEntities;
    }

    @Override
    public int getCount() {
        return mDeliveryEntities == null ? 0 : mDeliveryEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeliveryEntities == null ? null : mDeliveryEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no view is offered for reuse; otherwise its holder comes
        // back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.delivery_manager_item, null);
            viewHolder.mCompany = (TextView)view.findViewById(R.id.tvDeliveryManagerCompany);
            viewHolder.mNum = (TextView)view.findViewById(R.id.tvDeliveryManagerNum);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        
        // Skips binding for a null list, an out-of-range position or a null entry; a recycled row
        // then keeps the text it last showed.
        if (mDeliveryEntities != null && position < mDeliveryEntities.size()) {
            DeliveryEntity deliveryEntity = mDeliveryEntities.get(position);
            if (deliveryEntity != null) {
                viewHolder.mCompany.setText(deliveryEntity.getShipName());
                // Shows the deliveryInputTitle string, a colon, then the number; an empty number
                // leaves only the label and the colon.
                viewHolder.mNum.setText(mContext.getString(R.string.deliveryInputTitle) + ":" + deliveryEntity.getShipNum());
            }
        }
        
        return view;
    }
    
    public static class ViewHolder {
        private TextView mCompany;
        private TextView mNum;
    }
}
