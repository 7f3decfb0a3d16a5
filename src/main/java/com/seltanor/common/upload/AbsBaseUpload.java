/*
 * Shared base for the concrete uploaders. It keeps the last request's file path, extra form
 * fields, key, MIME type and listener. Subclasses save these through initParams at the start of
 * each upload. UploadImp later reads them back through the getters so it can resend the same
 * request after fetching a new token.
 */
package com.seltanor.common.upload;

import android.content.Context;

import java.util.Map;

abstract class AbsBaseUpload implements IUpload {
    protected String mFilePath;

    protected Map<String, String> mParams;

    protected Context mContext;

    protected String mFileKey;

    protected String mMimeType;

    protected OnUploadListener mUploadListener;

    public AbsBaseUpload(Context context) {
        mContext = context;
    }

    /**
     * Each call overwrites the previous request, so the getters only ever describe the most recent
     * upload on this instance.
     */
    protected void initParams(String filePath, Map<String, String> params,
            String fileKey, String mimeType, OnUploadListener uploadListener) {
        this.mFilePath = filePath;
        this.mFileKey = fileKey;
        this.mMimeType = mimeType;
        this.mParams = params;
        this.mUploadListener = uploadListener;
    }

    public String getFileKey() {
        return this.mFileKey;
    }

    public String getMimeType() {
        return this.mMimeType;
    }

    public String getFilePath() {
        return this.mFilePath;
    }

    public Map<String, String> getParams() {
        return this.mParams;
    }
}
