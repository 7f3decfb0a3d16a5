/*
 * Runs version checks and decides how to react to them. checkUpdate sends a request to the update
 * url, and on success handleUpdateRequest passes the result to the single registered listener. It
 * then picks from the server's decision code and the check type whether to launch
 * UpdateDialogActivity or show a no-update message. The dialog reports back through
 * setUpdateDialogShowTime, and that time limits automatic suggested-update prompts to one per 12
 * hours. All of this state lives in a process-wide singleton.
 */
package com.seltanor.haimibuyer.update;

import android.content.Context;
import android.content.Intent;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.seltanor.haimibuyer.update.entity.UpdateVersionEntity;
import com.daldalia.activity.R;

/**
 * 版本升级controller
 */

public class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * Created on the first getInstance call.
     */
    private static UpdateManager mInstance;

    /**
     * Only one listener is held, so a new registration replaces the previous one.
     */
    private OnUpdateVersionListener mListener;

    /**
     * Epoch millis of the last dialog display, held only in memory. It starts at 0, so the first
     * automatic check passes the 12 * 60 * 60 * 1000 = 43,200,000 ms gap.
     */
    private long mDialogShowTime;

    //两次更新弹出对话框的时间间隔
    private final static long DIALOG_SHOW_TIME_GAP = 12 * 60 * 60 * 1000;

    private UpdateManager() { }

    public static UpdateManager getInstance() {
        if (mInstance == null) {
            synchronized (UpdateManager.class) {
                mInstance = new UpdateManager();
            }
        }
        return mInstance;
    }

    public void registerUpdateListener(OnUpdateVersionListener listener) {
       this.mListener = listener;
    }

    /**
     * Clears whatever listener is registered; the argument is not compared with it.
     */
    public void removeUpdateListener(OnUpdateVersionListener listener) {
        this.mListener = null;
    }

    /**
     * 检查APP版本
     * @param context
     * @param needHandle 是否需要处理成功request的回调
     */
    public void checkUpdate(final Context context, final boolean needHandle, final CheckUpdateType updateType) {
        // The success result is cast to UpdateVersionEntity before it is handled.
        RequestFactory.getRequest(context).startRequest(BliUrlConstant.getUpdateUrl(),
        new BaseRequestResultListener(context, UpdateVersionEntity.class, false) {
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                UpdateVersionEntity updateVersionEntity = (UpdateVersionEntity) requestResult;
                DebugLog.w(TAG, "UpdateVersionEntity = " + updateVersionEntity);
                handleUpdateRequest(context, updateVersionEntity, needHandle, updateType);
                return false;
            }

            @Override
            public boolean onRequestError(int errorCode, String des) {
                // Request errors go only to the listener, and no dialog or message is shown.
                if (mListener != null) {
                    mListener.onVersionRequestError(errorCode, des);
                }
                return false;
            }

        });
    }

    private void handleUpdateRequest(final Context context, UpdateVersionEntity updateVersionEntity, boolean needHandleSuccess, CheckUpdateType updateType) {
        // A response without data or without an update body ends handling silently, and the
        // listener is not called either.
        if (updateVersionEntity.getData() == null
                || updateVersionEntity.getData().getUpdate() == null) {
            return;
        }

        if (mListener != null) {
            mListener.onVersionRequestSuccess(updateVersionEntity);
        }

        // When needHandleSuccess is false, only the listener sees the result.
        if (needHandleSuccess) {
            // FORCE_UPDATE always shows the dialog. SUGGEST_UPDATE shows it on a manual check, or
            // on an automatic one only after the gap. NO_NEED shows a tip only on a manual check,
            // and any other code shows nothing.
            if (updateVersionEntity.getData().getUpdate().getDecision() == UpdateType.FORCE_UPDATE) {//强制升级
                showUpdateDialog(context, updateVersionEntity);
            } else if (updateVersionEntity.getData().getUpdate().getDecision() == UpdateType.SUGGEST_UPDATE) {//建议升级
                if (updateType == CheckUpdateType.AUTO) {
                    // With the last display at time t, an automatic check at t+11h shows nothing
                    // and one at t+13h shows the dialog.
                    if (System.currentTimeMillis() - mDialogShowTime > DIALOG_SHOW_TIME_GAP) {
                        //大于12小时弹出更新对话框
                        showUpdateDialog(context, updateVersionEntity);
                    }
                } else if (updateType == CheckUpdateType.MAMUALLY) {
                    showUpdateDialog(context, updateVersionEntity);
                }
            } else if (updateVersionEntity.getData().getUpdate().getDecision() == UpdateType.NO_NEED) {//不需要升级
                if (updateType == CheckUpdateType.MAMUALLY) {
                    CommDialog.showMessage(R.string.noNeedUpdateTips);
                }
            }
        }
    }

    private void showUpdateDialog(Context context, UpdateVersionEntity updateVersionEntity) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        // Same key that UpdateDialogActivity reads; the entity and everything it holds must stay
        // Serializable to travel in the extra.
        intent.putExtra("update_entity", updateVersionEntity);
        context.startActivity(intent);
    }

    /**
     * Called from UpdateDialogActivity.onCreate each time the dialog appears.
     */
    public void setUpdateDialogShowTime(long time) {
        this.mDialogShowTime = time;
    }


    public interface OnUpdateVersionListener {

        public void onVersionRequestSuccess(UpdateVersionEntity versionEntity);

        public void onVersionRequestError(int errorCode, String description);
    }


}
