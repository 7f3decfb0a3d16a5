/*
 * Shows a confirm/cancel dialog that inflates its own layout in onCreate and binds the buttons and
 * their click handlers with xUtils injection. It sizes itself to 80% of the screen width. Confirm
 * calls the listener given to the two-argument constructor, if there is one, and then dismisses.
 * Cancel only dismisses, so the listener is the only way a caller learns that the user confirmed.
 */
package com.seltanor.haimibuyer.order.detail.delay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanor.common.enviroment.Environment;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DelayDeliveryDialog extends Dialog {
    private static final String TAG = DelayDeliveryDialog.class.getSimpleName();

    @ViewInject(R.id.confirm)
    public TextView mConfirm;

    @ViewInject(R.id.cancel)
    public TextView mCancel;

    private Context mContext;

    private OnConfirmDelayListener mOnConfirmDelayListener;

    /**
     * Chains to the theme constructor with R.style.version_dialog, which already sets mContext;
     * the assignment here stores the same value again.
     */
    public DelayDeliveryDialog(Context context, OnConfirmDelayListener onConfirmDelayListener) {
        this(context, R.style.version_dialog);
        mContext = context;
        mOnConfirmDelayListener = onConfirmDelayListener;
    }

    public DelayDeliveryDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(mContext).inflate(R.layout.delay_delivery_dialog, null);
        // Injection targets the inflated view, so it has to come after inflation; it also wires
        // the @OnClick handlers, so without it neither button does anything.
        ViewUtils.inject(this, view);

        // Dialog takes 80% of the screen width
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(Environment.getInstance(mContext).getScreenWidth(mContext) * 0.8),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    
    @OnClick(value = { R.id.confirm })
    public void handleConfirmClick(View parent) {
        // Null when the dialog was built with the theme-only constructor; confirm then just
        // dismisses.
        if (mOnConfirmDelayListener != null) {
            mOnConfirmDelayListener.onConfirmDelay();
        }
        dismiss();
    }
    
    @OnClick(value = { R.id.cancel })
    public void handleCancelClick(View parent) {
        dismiss();
    }

    public interface OnConfirmDelayListener {
        public void onConfirmDelay();
    }
}
