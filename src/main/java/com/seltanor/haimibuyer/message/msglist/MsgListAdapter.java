package com.seltanor.haimibuyer.message.msglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.image.IImageRequest;
import com.seltanor.common.http.image.OnImageLoadListener;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.DateUtil;
import com.seltanor.common.tools.ImageUtil;
import com.seltanor.haimibuyer.global.UserInfoManager;
import com.seltanor.haimibuyer.message.msglist.entity.CreaterData;
import com.seltanor.haimibuyer.message.msglist.entity.MsgData;
import com.daldalia.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** 消息列表Adapter */

public class MsgListAdapter extends BaseAdapter {

	private static final String TAG = MsgListAdapter.class.getSimpleName();

	private Context mContext;
	
	/**
	 * Null until the first appendData; getCount and getItem treat null as empty.
	 */
	private List<MsgData> mMsgDatas;
	
	public MsgListAdapter(Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_list_item,
					null);
			viewHolder.mHeadImage = (ImageView) convertView
					.findViewById(R.id.msg_img_head);
			viewHolder.mMsgImage = (ImageView) convertView
					.findViewById(R.id.msg_image);
			viewHolder.mMsgContent = (TextView) convertView
					.findViewById(R.id.msg_content);
			viewHolder.mMsgTime = (TextView) convertView
					.findViewById(R.id.msg_time);
			viewHolder.mMsgTitle = (TextView) convertView
					.findViewById(R.id.msg_title);
			// Keeps each row's content preview to one line.
			viewHolder.mMsgContent.setMaxLines(1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mMsgDatas != null && mMsgDatas.size() > 0) {
			MsgData msgData = mMsgDatas.get(position);
			if (msgData != null) {
				// The row's data is kept on the holder so MessageFragment.onItemClick can read it
				// from the view tag.
				viewHolder.mMsgData = msgData;
				viewHolder.mMsgTitle.setText("");
				viewHolder.mMsgContent.setText("");
				viewHolder.mMsgTime.setText("");
				// 如果当前用户就是消息创建人，则展示消息接收人的头像和昵称
				// 反之，展示消息创建人的头像和昵称
				CreaterData createrData = msgData.getCreater();
				// Ids are compared as strings. If the current user created the message, the
				// receiver is shown; otherwise the creator is.
				if (createrData != null && UserInfoManager.getUserId().equals(String.valueOf(createrData.getMemberID()))) {
					if (msgData.getReceiver() != null) {
						viewHolder.mMsgTitle.setText(msgData.getReceiver().getNickName());
						RequestFactory.getImageRequest(mContext)
						.startImageRequest(msgData.getReceiver().getAvatar(), viewHolder.mHeadImage, R.drawable.com_morentx_default, R.drawable.com_morentx_default, new OnImageLoadListener() {
		                    @Override
		                    public void onloadFail() {
		                    }
		                    @Override
		                    public void onPreHandle(IImageRequest request) {
		                    }
		                    @Override
		                    public void onLoadFinish(Bitmap loadedImage) {
		                    	viewHolder.mHeadImage.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage));
		                    }
						});
					}
				} else {
					if (msgData.getCreater() != null) {
						viewHolder.mMsgTitle.setText(msgData.getCreater()
								.getNickName());
						RequestFactory.getImageRequest(mContext)
						.startImageRequest(msgData.getCreater().getAvatar(), viewHolder.mHeadImage, R.drawable.com_morentx_default, R.drawable.com_morentx_default, new OnImageLoadListener() {
		                    @Override 
		                    public void onloadFail() {
		                    }
		                    @Override
		                    public void onPreHandle(IImageRequest request) {
		                    }
		                    @Override
		                    public void onLoadFinish(Bitmap loadedImage) {
								viewHolder.mHeadImage.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage));
		                    }
						});
					}
				}
				if (!TextUtils.isEmpty(msgData.getMessage())) {
					viewHolder.mMsgContent.setText(msgData.getMessage());
				}
				if (!TextUtils.isEmpty(msgData.getUpdateTimeStamp())) {
					// The timestamp must parse as a long. On failure it is logged and the time
					// text stays empty. It is written out as GMT+8 wall time, as
					// getResidueTime reads it (and the conversation's CreateTime is).
					try {
						SimpleDateFormat gmt8 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						gmt8.setTimeZone(TimeZone.getTimeZone("GMT+08"));
						String timeShowString = DateUtil.getResidueTime(gmt8.format(new Date(Long
								.parseLong(msgData.getUpdateTimeStamp()) * 1000)));
						viewHolder.mMsgTime.setText(timeShowString);
					} catch (Exception e) {
						DebugLog.w(TAG, "", e);
					}
				}
				// Only "Y" hides the unread dot; any other value, null included, shows it.
				// INVISIBLE keeps its space, so the row layout doesn't shift.
				if("Y".equals(msgData.getReadMyself())) {
					viewHolder.mMsgImage.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.mMsgImage.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}

	/**
	 * mMsgData is public because MessageFragment reads it when a row is clicked.
	 */
	public static class ViewHolder {
		public MsgData mMsgData;
		ImageView mMsgImage;
		TextView mMsgTitle;
		TextView mMsgContent;
		ImageView mHeadImage;
		TextView mMsgTime;
	}
	
	/**
	 * msgDatas must not be null. This method notifies by itself.
	 */
	public void appendData(ArrayList<MsgData> msgDatas) {
		if(mMsgDatas == null) {
			mMsgDatas = new ArrayList<MsgData>();
		}
		mMsgDatas.addAll(msgDatas);
		notifyDataSetChanged();
	}
	
	/**
	 * Only the first row with a matching session is marked. The adapter notifies even when nothing
	 * matched.
	 */
	public void updateReadFlagBySession(int session) {
		if(mMsgDatas != null) {
			for (MsgData msgData : mMsgDatas) {
				if(msgData != null && session == msgData.getSessionID()) {
					msgData.setReadMyself("Y");
					break;
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Does not notify; callers call notifyDataSetChanged when the change must show.
	 */
	public void clearListData() {
		if(mMsgDatas != null) {
			mMsgDatas.clear();
		}
	}

}
