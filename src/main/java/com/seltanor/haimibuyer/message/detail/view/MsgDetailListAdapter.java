/*
 * List adapter that turns message rows into views showing the sender name, the text and a
 * converted time. Rows only grow through appendData, which copies the given items in and notifies
 * the list. clearListData empties the backing list without notifying, so MsgDetailListPage clears
 * before appending the first page and relies on that append's notification.
 */
package com.seltanor.haimibuyer.message.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.DateUtil;
import com.seltanor.haimibuyer.message.detail.entity.MsgDetialData;
import com.daldalia.activity.R;

import java.util.ArrayList;
import java.util.List;

public class MsgDetailListAdapter extends BaseAdapter{

    private static final String TAG = MsgDetailListAdapter.class.getSimpleName();
    
    private Context mContext;
    /**
     * Created lazily by appendData; while it is null, getCount reports 0 and getItem returns null.
     */
    private List<MsgDetialData> mMsgDatas;
    
    public MsgDetailListAdapter(Context context){
        mContext = context;
    }
    
    @Override
    public int getCount() {
        return mMsgDatas == null ? 0 : mMsgDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgDatas == null ? null : mMsgDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a clear and reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are recycled: a fresh row is inflated with its ViewHolder stored as the tag, and a
        // reused row gets its holder back from the tag, which avoids findViewById on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_list_item, null);
            viewHolder.mHeadImage = (ImageView) convertView.findViewById(R.id.msg_img_head);
            viewHolder.mMsgImage = (ImageView) convertView.findViewById(R.id.msg_image);
            viewHolder.mMsgContent = (TextView) convertView.findViewById(R.id.msg_content);
            viewHolder.mMsgTime = (TextView) convertView.findViewById(R.id.msg_time);
            viewHolder.mMsgTitle = (TextView) convertView.findViewById(R.id.msg_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mMsgDatas != null && mMsgDatas.size() > 0) {
            MsgDetialData msgData = mMsgDatas.get(position);
            // Every field is reset before binding because a recycled row still shows the previous
            // message; the head image is always hidden, and the message image is kept invisible
            // but still takes up space.
            viewHolder.mHeadImage.setVisibility(View.GONE);
            viewHolder.mMsgImage.setVisibility(View.INVISIBLE);
            viewHolder.mMsgTitle.setText("");
            viewHolder.mMsgContent.setText("");
            viewHolder.mMsgTime.setText("");
            if (msgData != null) {
                if (!TextUtils.isEmpty(msgData.getCreateName())) {
                    viewHolder.mMsgTitle.setText(msgData.getCreateName());
                }
                if (!TextUtils.isEmpty(msgData.getMessage())) {
                    viewHolder.mMsgContent.setText(msgData.getMessage());
                }
                if (!TextUtils.isEmpty(msgData.getCreateTime())) {
                        try {
                            // DateUtil.getResidueTime converts the raw time text; if it throws,
                            // the failure is logged and the time stays empty as reset above.
                            String updateTime = DateUtil.getResidueTime(msgData.getCreateTime());
                            viewHolder.mMsgTime.setText(updateTime);
                        } catch (Exception e) {
                            DebugLog.w(TAG, "",e);
                        }
                }
            }
        }
        
        return convertView;
    }
    
    public static class ViewHolder{
        ImageView mHeadImage,mMsgImage;
        TextView mMsgTitle,mMsgContent,mMsgTime;
    }

    public void appendData( List<MsgDetialData> msgDatas) {
        // Null input still creates the list and triggers a notification, so getCount switches from
        // the null branch to the list size.
        if (mMsgDatas == null) {
            mMsgDatas = new ArrayList<MsgDetialData>();
        }
        if (msgDatas != null) {
            mMsgDatas.addAll(msgDatas);
        }
        this.notifyDataSetChanged();
    }

    public void clearListData() {
        if (mMsgDatas != null) {
            mMsgDatas.clear();
        }
    }
}
