/*
 * Builds a form row with a title at the top left, an optional tip below it, and a checkbox and
 * edit text on the right; callers read the input either through the exposed widgets or through
 * getEditTextContent and isChecked.
 */
package com.seltanor.haimibuyer.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PublishViewItem extends RelativeLayout {

    @ViewInject(R.id.leftTopTitle)
    private TextView mLeftTopTextView;

    @ViewInject(R.id.leftBottomTip)
    private TextView mLeftBottomTextView;

    @ViewInject(R.id.rightCheckBox)
    private CheckBox mRightCheckBox;

    @ViewInject(R.id.rightEditText)
    private EditText mRightEditText;

    private Context mContext;

    public PublishViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public PublishViewItem(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating into this view and then injecting binds the four widget fields; until then
        // they are null.
        View view = inflate(mContext, R.layout.publish_view_item_layout, this);
        ViewUtils.inject(this, view);
    }

    public void setLeftTopText(String leftTopText) {
        mLeftTopTextView.setText(leftTopText);
    }

    public void setLeftBottomText(String leftBottomText) {
        // The tip is made visible only when text is set, so a row that never calls this keeps the
        // layout's own visibility for it.
        mLeftBottomTextView.setVisibility(View.VISIBLE);
        mLeftBottomTextView.setText(leftBottomText);
    }

    /**
     * Returns the live widget, so callers can attach listeners or change input settings directly.
     */
    public EditText getRightEditText() {
        return mRightEditText;
    }

    public String getEditTextContent() {
        return mRightEditText.getText().toString();
    }

    public CheckBox getRightCheckBox() {
        return mRightCheckBox;
    }

    public boolean isChecked() {
        return mRightCheckBox.isChecked();
    }
}
