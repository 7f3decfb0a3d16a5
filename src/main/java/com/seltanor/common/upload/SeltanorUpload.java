/*
 * Uploads a file to the app's own server as a multipart POST with the async HTTP client. The file
 * goes under the "uploadfile" form field, next to any extra params. The response handler turns the
 * server's JSON into either a file URL or an error code for the listener. It also turns byte
 * counts into percentages. Cancelling cancels the client's requests tied to the stored Context.
 */
package com.seltanor.common.upload;

import android.content.Context;

import com.seltanor.common.log.DebugLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职责： 用于实现自己的服务器上传类
 */
class SeltanorUpload extends AbsBaseUpload {
    private static final String TAG = SeltanorUpload.class.getSimpleName();

    private AsyncHttpClient mUploadClient;

    public SeltanorUpload(Context context) {
        super(context);
        mUploadClient = new AsyncHttpClient();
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

        RequestParams requestParams = new RequestParams(params);
        File file = new File(file_path);
        try {
            // put throws if the file cannot be read. The exception is only logged, and the POST
            // still goes out, without the file.
            requestParams.put("uploadfile", file);
        } catch (Exception e) {
            DebugLog.w(TAG, "", e);
        }
        mUploadClient.post(mContext, UploadFactory.SELTANOR_UPLOAD_URL, requestParams,
                mUploadResutHandler);
    }

    @Override
    public void cancelUpload() {
        // The false flag asks the client not to interrupt requests that are already running.
        mUploadClient.cancelRequests(mContext, false);
    }

    private JsonHttpResponseHandler mUploadResutHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                JSONObject response) {
            DebugLog.w(TAG, "response = " + response);
            try {
                // Success needs both HTTP 200 and a positive "flag". The URL is read from
                // "data"."uploadfile" before the flag is checked. A missing field therefore gives
                // error 70000007 rather than 70000001.
                String upload_server_url = response.getJSONObject("data")
                        .getString("uploadfile");
                int flag = response.getInt("flag");
                DebugLog.w(TAG, "flag = " + flag);
                DebugLog.w(TAG, "url = " + upload_server_url);
                if (statusCode == 200 && flag > 0) {
                    mUploadListener.onUploadComplete(upload_server_url);
                } else {
                    mUploadListener.onUploadError(
                            70000001,
                            "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38");
                }
            } catch (JSONException e) {
                DebugLog.w(TAG, "", e);
                mUploadListener.onUploadError(70000007,
                        "\u89e3\u6790\u51fa\u9519");
            }

            super.onSuccess(statusCode, headers, response);
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            DebugLog.w(TAG, "onProgress | bytesWritten = " + bytesWritten
                    + " totalSize = " + totalSize);
            // Computed in double arithmetic, so 512 of 2048 bytes gives 25. Values above 100 are
            // dropped rather than clamped.
            int progress = (int) ((100 * 1.0 * bytesWritten) / (totalSize));
            if (progress <= 100) {
                mUploadListener.onLoadProgress(progress);
            }
            super.onProgress(bytesWritten, totalSize);
        }
    };
}
