/*
 * Supplies uploader objects, the upload endpoints and the Qiniu upload token, which is shared by
 * every uploader through static fields. UploadImp fills the token after a token request, and
 * clears it when it expires or is rejected.
 */
package com.seltanor.common.upload;

import android.content.Context;

import com.seltanor.haimibuyer.constant.BliUrlConstant;

/**
 * 职责： 用于实现获取上传对象的工厂
 */
public class UploadFactory {
    /**
     * Each call builds a new UploadImp, so no uploader state is shared between callers except the
     * static token.
     */
    public static IUpload getUploadEntity(Context context) {
        IUpload upload = new UploadImp(context);
        return upload;
    }

    public static String getQiniuUrl(String mime_type) {
        String url = "http://img.market.example/";
        return url;
    }

    public static String TOKEN_URL = BliUrlConstant.SERVER_HOST + "api/system/get-qiniu-token";

    /**
     * Null or empty means no usable token. UploadImp then requests one before a Qiniu upload.
     */
    public static String mToken = null;

    public static String SELTANOR_UPLOAD_URL = BliUrlConstant.SERVER_HOST + "api/system/upload";

    public static String getToken() {
        return mToken;
    }

    public static void setToken(String token) {
        UploadFactory.mToken = token;
    }
}
