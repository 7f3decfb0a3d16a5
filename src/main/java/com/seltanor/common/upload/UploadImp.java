/*
 * Single entry point for uploads. It checks the file and then picks Qiniu or the app server. It
 * registers itself as listener of the chosen uploader, so every result passes through it first. A
 * Qiniu upload without a token first calls TOKEN_URL. The reply stores the token, arms a
 * ten-minute expiry timer, can switch the server, and then starts the real upload. If Qiniu
 * rejects the token with 80000401, the token is cleared and the stored request is sent again
 * through the same token path. All other callbacks go to the caller's listener.
 */
package com.seltanor.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IBusinessRequest;
import com.seltanor.common.http.request.OnRequestResultListener;
import com.seltanor.common.log.DebugLog;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 职责： 职责对外的统一上传接口
 */
class UploadImp implements IUpload, OnUploadListener {
    private static final String TAG = UploadImp.class.getSimpleName();

    private Context mContext;

    private OnUploadListener mUploadListener;

    /**
     * Qiniu is the default until a token response names another server. The choice then stays on
     * this instance for later uploads.
     */
    private UploadServer mUploadServer = UploadServer.QINIU;

    public UploadImp(Context context) {
        // The application context is kept, so uploads that finish asynchronously do not hold on to
        // the caller's context.
        mContext = context.getApplicationContext();
    }

    @Override
    public void upload(String file_path, String file_key, String mime_type) {
        upload(file_path, file_key, mime_type, null);
    }

    @Override
    public void upload(String file_path, String file_key, String mime_type,
            OnUploadListener uploadListener) {
        upload(file_path, null, file_key, mime_type, uploadListener);
    }

    @Override
    public void upload(String file_path, Map<String, String> params,
            String file_key, String mime_type, OnUploadListener uploadListener) {
        //判断文件合法性

        boolean isValidate = true;
        // An empty path and a path that does not exist report the same code, 80000000. Either way
        // nothing is stored or sent.
        if (TextUtils.isEmpty(file_path)) {
            isValidate = false;
            if (uploadListener != null) {
                uploadListener.onUploadError(80000000,
                        "\u6587\u4ef6\u4e0d\u5b58\u5728");
            }
        } else {
            File file = new File(file_path);
            if (!file.exists()) {
                isValidate = false;
                if (uploadListener != null) {
                    uploadListener.onUploadError(
                            80000000,
                            "\u6587\u4ef6\u4e0d\u5b58\u5728");
                }
            }
        }

        if (isValidate) {
            // The listener is stored only after validation passes, so a rejected call leaves the
            // earlier listener in place.
            this.mUploadListener = uploadListener;
            if (UploadServer.QINIU.equals(mUploadServer)
                    && TextUtils.isEmpty(UploadFactory.getToken())) {
                requestForToken(file_path, params, file_key, mime_type);
            } else {
                getUploadEntity(mUploadServer).upload(file_path, params,
                        file_key, mime_type, this);
            }
        }
    }

    @Override
    public void cancelUpload() {
        // Goes to whichever uploader the current server selects. If the server changed since the
        // upload began, a new uploader is created and it is that one which gets cancelled.
        getUploadEntity(mUploadServer).cancelUpload();
    }

    /**
     * A reply without "data" throws and is only logged. The token and server then stay as they
     * were, and the caller in onResult reports the failure.
     */
    private void filtTokenResult(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            if (data.has("token")) {
                String token = data.getString("token");
                DebugLog.w(TAG, "token = " + token);
                UploadFactory.setToken(token);

                // 10分钟后令token失效
                final Timer timer = new Timer();
                // Each stored token gets its own Timer thread. The thread clears the shared token
                // after TOKEN_VALIDIT_TIME and then stops itself.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        UploadFactory.setToken(null);
                        timer.cancel();
                        DebugLog.w(TAG, "token time is over");
                    }
                }, TOKEN_VALIDIT_TIME);
            }

            if (data.has("server")) {
                String server = data.getString("server");
                DebugLog.w(TAG, "server = " + server);
                // The reply must match the enum name QINIU exactly. Any other value, including
                // different letter case, selects LOCAL.
                if (UploadServer.QINIU.toString().equals(server)) {
                    mUploadServer = UploadServer.QINIU;
                } else {
                    mUploadServer = UploadServer.LOCAL;
                }
            }
        } catch (Exception e) {
            DebugLog.w(TAG, "", e);
        }
    }

    /**
     * 10 * 60 * 1000 = 600000 ms, that is ten minutes.
     */
    private static final long TOKEN_VALIDIT_TIME = 10 * 60 * 1000;

    private void requestForToken(final String file_path,
            final Map<String, String> params, final String file_key,
            final String mime_type) {
        RequestFactory.getRequest(mContext).startRequest(
                UploadFactory.TOKEN_URL, new OnRequestResultListener() {

                    @Override
                    public void onResult(JSONObject result) {
                        DebugLog.w(TAG, "result = " + result);
                        filtTokenResult(result);
                        // After parsing, a Qiniu server with no token cannot upload. This is
                        // reported as parse error 70000007 instead of trying the upload.
                        if (UploadServer.QINIU.equals(mUploadServer)
                                && TextUtils.isEmpty(UploadFactory.getToken())) {
                            if (mUploadListener != null) {
                                mUploadListener.onUploadError(70000007,
                                        "\u89e3\u6790\u51fa\u9519");
                            }
                            return;
                        }

                        // Passing this as the listener sends the uploader's errors back through
                        // onUploadError, where an expired token can be retried.
                        getUploadEntity(mUploadServer).upload(file_path,
                                params, file_key, mime_type, UploadImp.this);
                    }

                    @Override
                    public void onError(int error_code, String error_des) {
                        if (mUploadListener != null) {
                            mUploadListener
                                    .onUploadError(error_code, error_des);
                        }
                    }

                    @Override
                    public void onPreHandle(IBusinessRequest businessRequest) {

                    }
                });
    }

    private AbsBaseUpload mUpload;

    /**
     * Keeps one uploader at a time. It is reused while the server type stays the same, and
     * replaced when the type changes. The getters in onUploadError only see the last request if
     * the server has not changed since it was sent.
     */
    private AbsBaseUpload getUploadEntity(UploadServer uploadServer) {

        if (UploadServer.QINIU.equals(uploadServer)) {
            if (mUpload == null) {
                mUpload = new QiniuUpload(mContext);
            } else if (mUpload instanceof QiniuUpload) {

            } else {
                mUpload = new QiniuUpload(mContext);
            }
        } else {
            if (mUpload == null) {
                mUpload = new SeltanorUpload(mContext);
            } else if (mUpload instanceof SeltanorUpload) {

            } else {
                mUpload = new SeltanorUpload(mContext);
            }
        }
        return mUpload;
    }

    /*************** 基础回调事件 start  ***************/

    @Override
    public void onUploadComplete(String upload_server_url) {
        if (mUploadListener != null) {
            mUploadListener.onUploadComplete(upload_server_url);
        }
    }

    @Override
    public void onUploadError(int error_code, String error_des) {
        if (error_code == 80000401) { // 上传七牛token过期还需要重新进行一次请求
            UploadFactory.setToken(null);
            // The stored request is read back from the current uploader, so the retry uses the
            // same file, params, key and MIME type.
            requestForToken(getUploadEntity(mUploadServer).getFilePath(),
                    getUploadEntity(mUploadServer).getParams(),
                    getUploadEntity(mUploadServer).getFileKey(),
                    getUploadEntity(mUploadServer).getMimeType());
        } else {
            if (mUploadListener != null) {
                mUploadListener.onUploadError(error_code, error_des);
            }
        }
    }

    @Override
    public void onLoadProgress(int progress) {
        // Progress is passed on unchanged, as a percentage already worked out by the uploader.
        if (mUploadListener != null) {
            mUploadListener.onLoadProgress(progress);
        }
    }

    /*************** 基础回调事件 end  ***************/

}
