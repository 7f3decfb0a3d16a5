/*
 * Shows the upgrade prompt as a dialog-styled activity, started by UpdateManager with a serialized
 * UpdateVersionEntity under the "update_entity" extra. onCreate first records the current time in
 * UpdateManager, which uses it to space out automatic suggested-update prompts. It then builds the
 * message from a string resource plus the release note. Confirm opens the download url, and cancel
 * or back closes the screen. For a forced update the cancel button is hidden and back also kills
 * the process. Touches outside the window are consumed, so the prompt cannot be dismissed that
 * way.
 */
package com.seltanor.haimibuyer.update;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanor.common.enviroment.Environment;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.utils.HaimiBuyerHelper;
import com.seltanor.haimibuyer.update.entity.UpdateVersionEntity;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 版本升级对话框
 * 
 */

public class UpdateDialogActivity extends Activity {

    private static final String TAG = UpdateDialogActivity.class.getSimpleName();
    /**
     * Read from the "update_entity" extra in onCreate; if it is null or has no data, the message
     * text is never set.
     */
    private UpdateVersionEntity mUpdateVersionEntity;

    /**
     * These views are filled by ViewUtils.inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.cancel)
    public TextView mCancel;

    @ViewInject(R.id.confirm)
    public TextView mConfirm;

    @ViewInject(R.id.versionMessage)
    public TextView mVersionMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //记录弹出对话框的时间
        UpdateManager.getInstance().setUpdateDialogShowTime(System.currentTimeMillis());

        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the inflated layout visible.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        mUpdateVersionEntity = (UpdateVersionEntity) getIntent().getSerializableExtra("update_entity");
        // Inflated without a parent, so its size comes only from the LayoutParams passed to
        // setContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.version_dialog, null);
        ViewUtils.inject(this, view);
        String versionDetail = getString(R.string.info_update_version);
        // The width is 90% of the screen, for example (int)(1080 * 0.9) = 972 px, and the height
        // wraps the content.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                (int) (Environment.getInstance(this).getScreenWidth(this) * 0.9),
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (mUpdateVersionEntity != null && mUpdateVersionEntity.getData() != null) {
            // With a forced update only the confirm button remains.
            if (mUpdateVersionEntity.getData().getUpdate().getDecision() == UpdateType.FORCE_UPDATE) {
                //强制升级，隐藏取消按钮
                mCancel.setVisibility(View.GONE);
            }
            String detail = mUpdateVersionEntity.getData().getUpdate().getReleaseNote();
            if (!TextUtils.isEmpty(detail)) {
                // Each '#' in the release note becomes a line break, so "a#b" shows as two lines
                // under the heading text.
                versionDetail += "\n" + detail.replace("#", "\n");
            }
            mVersionMsg.setText(versionDetail);
        }
        setContentView(view, p);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.w(TAG, "onKeyDown | keycode = " + keyCode);
        // Back always finishes the screen; for a forced update it also ends the process, so the
        // app is not used without upgrading.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (mUpdateVersionEntity.getData().getUpdate().getDecision() == UpdateType.FORCE_UPDATE) {
                //强制升级，关闭app
                HaimiBuyerHelper.killProcessMySelf(this);
            }
        }
        // The key is still passed to the default handling after the checks above.
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.confirm)
    public void handleConfirmClick(View v) {
        // The url opens through ACTION_VIEW, and the dialog stays open behind the launched screen.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(mUpdateVersionEntity.getData().getUpdate().getUrl());
        intent.setData(content_url);
        startActivity(intent);
    }

    @OnClick(R.id.cancel)
    public void handleCancelClick(View v) {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on an outside ACTION_DOWN keeps Activity's default touch handling from
        // closing the window.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The slop widens the bounds on every side; with slop 16 and width 500, x from -16 to 516
        // still counts as inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Overridden only to log; the finishing itself is unchanged.
     */
    @Override
    public void finish() {
        super.finish();
        DebugLog.w(TAG, "finish");
    }
}
