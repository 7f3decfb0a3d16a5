/*
 * Renders order line items in a list. Each row shows a rounded product picture loaded through the
 * shared image request, the title, the formatted price after the rmb_mark string, the quantity
 * after the multiplicateMark string, and the variant text. Rows are recycled through a ViewHolder
 * in the view's tag, and image styling runs only when a row is first inflated. setData replaces
 * the list and addData appends to it; neither notifies, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.seltanor.haimibuyer.order.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.tools.NumberUtil;
import com.seltanor.haimibuyer.base.view.RoundedImageView;
import com.seltanor.haimibuyer.order.list.entity.OrderProductsInfo;
import com.seltanor.haimibuyer.request.BaseRequest;
import com.daldalia.activity.R;

import java.util.ArrayList;
import java.util.List;

public class OrderProductInfoAdapter extends BaseAdapter {
    
    private List<OrderProductsInfo> mList;
    private Context mContext;
    
    public OrderProductInfoAdapter(Context context) {
        mContext = context;
        // Starts empty so getCount and addData work before setData. setData must not be given
        // null, because getCount calls size unchecked.
        mList = new ArrayList<OrderProductsInfo>();
    }
    
    public void setData(List<OrderProductsInfo> list) {
        // Keeps the caller's list by reference; later addData calls append to that same list.
        mList = list;
    }
    
    public void addData(OrderProductsInfo orderProductsInfo) {
        mList.add(orderProductsInfo);
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.order_product_info_item, null);
            // Tagging before the fields are filled is fine, since the tag holds this same holder
            // object.
            view.setTag(holder);
            holder.mProductImage = (RoundedImageView)view.findViewById(R.id.tvGoodsPic);
            holder.mTitle = (TextView)view.findViewById(R.id.tvGoodsTitle);
            holder.mProductStyle = (TextView)view.findViewById(R.id.tvColor);
            holder.mProductCount = (TextView)view.findViewById(R.id.tvCount);
            holder.mProductPrice = (TextView)view.findViewById(R.id.tvUnitPrice);
            
            // Styling is applied once per inflated view; recycled rows keep it because the view
            // object is the same.
            setCircleImageProperty(holder.mProductImage);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        
        // Checks only that the list is non-empty; the ListView supplies positions below getCount.
        if (mList != null && mList.size() > 0) {
            OrderProductsInfo orderProductsInfo = mList.get(position);
            // Each bind starts an image request for this row's picture into the holder's view,
            // using the default image options.
            RequestFactory.getImageRequest(mContext).startImageRequest(orderProductsInfo.getPicture(), holder.mProductImage, BaseRequest.getDefaultImageOption(mContext));
            holder.mTitle.setText(orderProductsInfo.getSubject());
            // NumberUtil.FormatPrice formats the raw price, and the rmb_mark string is prefixed to
            // the result.
            holder.mProductPrice.setText(mContext.getResources().getString(R.string.rmb_mark) + NumberUtil.FormatPrice(orderProductsInfo.getPrice()));
            // For example, a quantity of 2 shows as the multiplicateMark string followed by 2.
            holder.mProductCount.setText(mContext.getResources().getString(R.string.multiplicateMark) + orderProductsInfo.getQuantity());
            holder.mProductStyle.setText(orderProductsInfo.getSpecific());
        }
        
        return view;
    }
    
    private void setCircleImageProperty(RoundedImageView image) {
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setCornerRadius(8.0f);
        image.setBorderWidth(1.0f);
        image.setBorderColor(mContext.getResources().getColor(R.color.gray2));
        image.setMutateBackground(true);
    }
    
    public static class ViewHolder {
        RoundedImageView mProductImage;
        TextView mTitle;
        TextView mProductPrice;
        TextView mProductCount;
        TextView mProductStyle;
    }
}
