/*
 * Binds TicketsItem entries into rows showing the creator's name, a time text and the content.
 * Rows are recycled through a ViewHolder kept in the view tag, and rows have no click handling.
 */
package com.daldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.daldalia.common.AppConst;
import com.daldalia.entity.TicketsItem;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.tool.DateUtil;

import java.util.ArrayList;

public class QueAndAnsDetailListAdapter extends ListBaseAdapter<TicketsItem> {
	private Context mContext;
	private Activity queAndAnsDetailActivity;
	private int userID;


	@SuppressWarnings("unused")
	public QueAndAnsDetailListAdapter(Activity queAndAnsDetailActivity, Context context, ArrayList<TicketsItem> list) {
		super(context, list);
		this.list=list;
		this.mContext=context;
		this.queAndAnsDetailActivity=queAndAnsDetailActivity;
		// userID is read from saved config under AppConst.USERID and stays 0 when that key has no
		// value; a non-numeric value makes parseInt throw NumberFormatException out of the
		// constructor.
		if (ToolBox.getValueByConfigKey(context, AppConst.USERID)!=null) {
			userID=Integer.parseInt(ToolBox.getValueByConfigKey(context, AppConst.USERID));
		}
		
	}

	@Override
	public View initView(int position, View convertView) {
		final ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflate.inflate(R.layout.item_question_list, null);
			holder.item_question_rl=(RelativeLayout)convertView.findViewById(R.id.item_question_rl);
			holder.item_question_title=(TextView)convertView.findViewById(R.id.item_question_title);
			holder.item_question_time=(TextView)convertView.findViewById(R.id.item_question_time);
			holder.item_question_content=(TextView)convertView.findViewById(R.id.item_question_content);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
				// Out-of-range positions and null items keep the recycled row's previous text.
				if (list.size()>position) {
					TicketsItem result=list.get(position);
					if (result!=null) {
						holder.item_question_title.setText(result.getTicket_CreateUserName());
						// The time text is built from the item's add time, not the update time
						// that the ticket list shows.
						String strData = DateUtil.getResidueTime(result.getAddtime());
						holder.item_question_time.setText(strData);
						holder.item_question_content.setText(result.getTicket_content());
					}
				}
		return convertView;
	}

	public static class ViewHolder {
		RelativeLayout item_question_rl;
		TextView item_question_title;
		TextView item_question_time;
		TextView item_question_content;
	}

}
