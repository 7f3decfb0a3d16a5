/*
 * Fills rows from ListBaseAdapter's shared list of support tickets, reusing each row's views
 * through a ViewHolder kept in the row's tag, and opens QueAndAnsDetailActivity when a row is
 * tapped. The tapped ticket is read back from the row layout's tag, so each bind must reset that
 * tag for a recycled row.
 */
package com.daldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.activity.QueAndAnsDetailActivity;
import com.daldalia.activity.R;
import com.daldalia.entity.TicketsItem;

import java.util.ArrayList;

public class GetSupportTicketListAdapter extends ListBaseAdapter<TicketsItem> {
	private Activity mContext;
	private LinearLayout supportTicketsActivity;
	int userID;
	private String read;

	public GetSupportTicketListAdapter(LinearLayout tickets, Context context, ArrayList<TicketsItem> list, String read) {
		super(context, list);
		this.list = list;
		// The context is cast here, so it must be an Activity; this also lets a tap start the
		// detail screen for a result.
		this.mContext = (Activity) context;
		this.supportTicketsActivity = tickets;
		this.read=read;

	}

	@Override
	public View initView(int position, View convertView) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate.inflate(R.layout.item_ticket_list, null);
			holder.ticket_ll = (LinearLayout) convertView.findViewById(R.id.ticket_ll);
			holder.ticket_image = (ImageView) convertView.findViewById(R.id.ticket_image);
			holder.ticket_title = (TextView) convertView.findViewById(R.id.ticket_title);
			holder.ticket_time = (TextView) convertView.findViewById(R.id.ticket_time);
			holder.ticket_content = (TextView) convertView.findViewById(R.id.ticket_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions past the end of the list keep whatever the recycled row last showed.
		if (list.size() > position) {
			TicketsItem result = list.get(position);
			if (result != null) {
				
				
				// Status 2 hides the icon and 0 or 1 show it; any other value leaves the recycled
				// row's visibility unchanged.
				if (2 == result.getStatus()) {
					holder.ticket_image.setVisibility(View.GONE);
				} else if (1 == result.getStatus()) {
					holder.ticket_image.setVisibility(View.VISIBLE);
				} else if (result.getStatus() == 0) {
					holder.ticket_image.setVisibility(View.VISIBLE);
				}
				holder.ticket_title.setText(result.getTicket_user());
				holder.ticket_time.setText(result.getUpdatetime());
				holder.ticket_content.setText(result.getTicket_content());
				holder.ticket_ll.setTag(result);
				final ViewHolder clickHolder=holder;
				holder.ticket_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TicketsItem item = (TicketsItem) clickHolder.ticket_ll.getTag();
						Intent intent = new Intent();
						intent.setClass(mContext, QueAndAnsDetailActivity.class);
						// The read flag given to the constructor is passed on unchanged for every
						// row.
						intent.putExtra("Read", read);
						intent.putExtra("Title", item.getTicket_title());
						// Appending to an empty string sends the session id as a String extra.
						intent.putExtra("SessionID", item.getSessionID()+"");
						// Request code 0 is the code the host Activity's onActivityResult will
						// receive.
						mContext.startActivityForResult(intent,0);
					}
				});
			}

		}
		return convertView;
	}

	public static class ViewHolder {
		LinearLayout ticket_ll;
		ImageView ticket_image;
		TextView ticket_title;
		TextView ticket_time;
		TextView ticket_content;
	}

}
