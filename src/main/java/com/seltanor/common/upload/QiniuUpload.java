/*
 * Uploads a file to Qiniu cloud storage with the Qiniu UploadManager, using the shared token held
 * by UploadFactory. The shorter upload overloads pass null for the listener and params and reach
 * the five-argument form. That form saves the request and then hands the file to the SDK along
 * with three handler fields. The SDK then calls back into them: one maps the result to a URL or an
 * error code, one reports progress as a percentage, and one polls the cancel flag.
 */
package com.seltanor.common.upload;

import android.content.Context;

import com.seltanor.common.log.DebugLog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.Map;

import org.json.JSONObject;

/**
 * 职责： 用于实现上传七牛
 */
class QiniuUpload extends AbsBaseUpload {
    private static final String TAG = QiniuUpload.class.getSimpleName();

    private UploadManager mUploadManager;

    private boolean mCancel;

    public QiniuUpload(Context context) {
        super(context);
        mUploadManager = new UploadManager();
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
        initParams(file_path, params, file_key, mime_type, uploadListener);
        // The token comes straight from UploadFactory. UploadImp only calls this after it has
        // obtained a token, unless the server is not Qiniu. The handler fields used here are
        // initialised as instance fields, so they already exist when this runs.
        mUploadManager.put(file_path, file_key, UploadFactory.getToken(),
                mUpCompletionHandler, new UploadOptions(null, mime_type, false,
                        mUpProgressHandler, mUpCancellationSignal));
    }

    @Override
    public void cancelUpload() {
        // Cancellation only takes effect when the SDK next polls isCancelled on the signal passed
        // in the UploadOptions.
        mCancel = true;
    }

    /*************** 基础内部事件 start  ***************/

    private UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {

        @Override
        public void complete(String arg0, ResponseInfo arg1, JSONObject arg2) {
            DebugLog.w(TAG, "complete | arg0 = " + arg0 + " arg1 = " + arg1
                    + " arg2 = " + arg2);
            if (mUploadListener != null) {
                if (arg1.isOK()) {
                    try {
                        String response = arg2.getString("hash");
                        String upload_server_url = UploadFactory
                                .getQiniuUrl("") + response;
                        DebugLog.w(TAG, "upload_server_url = "
                                + upload_server_url);
                        mUploadListener.onUploadComplete(upload_server_url);
                    } catch (Exception e) {
                        mUploadListener.onUploadError(80000001,
                                "\u89e3\u6790\u51fa\u9519");
                        DebugLog.w(TAG, "", e);
                    }

                } else {
                    // Any status not listed below keeps this default code and message.
                    int error_code = 70000001;
                    String error_des = "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38";

                    switch (arg1.statusCode) {
                        case 400:
                            error_code = 80000400;
                            error_des = "\u8bf7\u6c42\u62a5\u6587\u683c\u5f0f\u9519\u8bef";
                            break;
                        // UploadImp treats 80000401 as an expired token: it clears the token,
                        // fetches a new one and retries instead of passing the error on.
                        case 401:
                            error_code = 80000401;
                            error_des = "\u8bf7\u6c42token\u8fc7\u671f\u6216\u8005\u51fa\u9519";
                            break;
                        case 413:
                            error_code = 80000413;
                            error_des = "\u8bf7\u6c42\u5185\u5bb9\u8fc7\u957f";
                            break;
                        // Status 579 reports the same code and message as 413.
                        case 579:
                            error_code = 80000413;
                            error_des = "\u8bf7\u6c42\u5185\u5bb9\u8fc7\u957f";
                            break;
                        case 614:
                            error_code = 80000614;
                            error_des = "\u6587\u4ef6\u5df2\u7ecf\u4e0a\u4f20\u8fc7";
                            break;
                        default:
                            break;
                    }
                    mUploadListener.onUploadError(error_code, error_des);
                }
            }

        }
    };

    private UpProgressHandler mUpProgressHandler = new UpProgressHandler() {

        @Override
        public void progress(String arg0, double arg1) {
            DebugLog.w(TAG, "arg1 = " + arg1);
            if (mUploadListener != null) {
                // The SDK gives progress as a fraction from 0 to 1. The cast truncates the
                // percentage, so 0.456 becomes 45.
                mUploadListener.onLoadProgress((int) (arg1 * 100));
            }
        }
    };

    private UpCancellationSignal mUpCancellationSignal = new UpCancellationSignal() {

        @Override
        public boolean isCancelled() {
            // Read by the SDK during the transfer, so it shows any cancelUpload call made after
            // put started.
            return mCancel;
        }
    };

    /*************** 基础内部事件 end  ***************/
}
