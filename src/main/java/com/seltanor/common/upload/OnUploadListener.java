package com.seltanor.common.upload;

public interface OnUploadListener {
    /**
     * 当上传成功时执行
     * 
     * @param upload_server_url 上传后的文件地址
     */
    void onUploadComplete(String upload_server_url);

    /**
     * 上传失败回调
     */
    void onUploadError(int error_code, String error_des);

    /**
     * 上传进度
     * 
     * @param progress 0-100
     */
    void onLoadProgress(int progress);
}
