/*
 * A reusable row view made of a left label and three right-side widgets: a text, a button and an
 * edit field. Each getter and setter makes its widget visible before returning or setting it, so
 * callers show a widget by using it. UserInfoActivity builds its profile rows from this view.
 */
package com.seltanor.haimibuyer.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanor.common.tools.UIUtil;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserBottomItemVeiw extends RelativeLayout {

    @ViewInject(R.id.leftTextView)
    private TextView mLeftTextView;
    @ViewInject(R.id.rightTextView)
    private TextView mRightTextView;
    @ViewInject(R.id.rightButton)
    private Button mRightButton;
    @ViewInject(R.id.rightEditText)
    private EditText mRightEditText;

    /**
     * Kept for inflation and for the dip-to-pixel conversion in setWidthHeightInDip.
     */
    private Context mContext;

    public UserBottomItemVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public UserBottomItemVeiw(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout. inject then binds the four
        // fields; both constructors run this before any getter can be called.
        View view = inflate(mContext, R.layout.user_bottom_view_item, this);
        ViewUtils.inject(this, view);
    }

    public TextView getLeftTextView() {
        mLeftTextView.setVisibility(View.VISIBLE);
        return mLeftTextView;
    }

    public void setLeftText(String text) {
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(text);
    }

    public void setLeftText(int id) {
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(id);
    }

    public TextView getRightTextView() {
        mRightTextView.setVisibility(View.VISIBLE);
        return mRightTextView;
    }

    public void setRightText(String text) {
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(text);
    }

    public void setRightText(int id) {
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(id);
    }

    public Button getRightButton() {
        mRightButton.setVisibility(View.VISIBLE);
        return mRightButton;
    }

    public void setRightButtonText(String text) {
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(text);
    }

    public void setRightButtonText(int id) {
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(id);
    }

    /**
     * Converts both sizes with UIUtil.dip2px. If the button has no layout params yet, new
     * RelativeLayout params are created; otherwise the existing ones are changed in place. Unlike
     * the other button methods, this one does not change the button's visibility.
     */
    public void setWidthHeightInDip(int widthInDip, int heightInDip) {
        int width = UIUtil.dip2px(mContext, widthInDip);
        int height = UIUtil.dip2px(mContext, heightInDip);
        ViewGroup.LayoutParams layoutParams = mRightButton.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // Setting the params again, even when they were changed in place, makes the button pick up
        // the new size.
        mRightButton.setLayoutParams(layoutParams);
    }

    public EditText getRightEditText() {
        mRightEditText.setVisibility(View.VISIBLE);
        return mRightEditText;
    }
}
