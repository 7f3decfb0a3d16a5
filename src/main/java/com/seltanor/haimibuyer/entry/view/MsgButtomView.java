/*
 * A message tab button that adds an unread-count badge to the shared icon and title.
 */
package com.seltanor.haimibuyer.entry.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.push.entity.UnreadMsgNumEntity;

/**
 * 消息 tab 按钮：显示未读消息数
 */
public class MsgButtomView extends CustomButtonView {

    private TextView mMsgCount;

    public MsgButtomView(Context context) {
        super(context, R.layout.item_msg_button);
        setButtonIcon(R.drawable.main_buttom_message_selector);
        setButtonTitle(R.string.button_message);
        mMsgCount = (TextView) findViewById(R.id.msgCount);
    }

    public void handleMsg(UnreadMsgNumEntity entity) {
        int count = entity.getUnreadCount();
        // Counts above 99 show 99+, so 150 reads 99+ while 42 reads 42.
        mMsgCount.setText(count > 99 ? "99+" : String.valueOf(count));
        // A count of zero or below hides the badge.
        mMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
