/*
 * A tab button that inflates a layout into itself and sets its icon and title through two
 * looked-up views.
 */
package com.seltanor.haimibuyer.entry.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.activity.R;

/**
 * 主界面底部的 tab 按钮：图标和标题
 */
public class CustomButtonView extends LinearLayout {

    private ImageView mButtonIcon;
    private TextView mButtonTitle;

    public CustomButtonView(Context context) {
        this(context, R.layout.item_button_layout);
    }

    /**
     * Subclasses pass their own layout; it must hold buttonIcon and buttonTitle views, or the
     * setters fail on a null view.
     */
    protected CustomButtonView(Context context, int layoutId) {
        super(context);
        // Attaching to this makes the layout's views children of the button.
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mButtonIcon = (ImageView) findViewById(R.id.buttonIcon);
        mButtonTitle = (TextView) findViewById(R.id.buttonTitle);
    }

    public void setButtonIcon(int drawableId) {
        mButtonIcon.setImageResource(drawableId);
    }

    public void setButtonTitle(int stringId) {
        mButtonTitle.setText(stringId);
    }
}
