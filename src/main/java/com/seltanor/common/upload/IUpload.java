package com.seltanor.common.upload;

import java.util.Map;

/**
 * 职责： 上传接口，UploadFactory.getUploadEntity 返回它的实现
 */
public interface IUpload {
    /**
     * 上传文件，不关心结果
     */
    void upload(String file_path, String file_key, String mime_type);

    /**
     * 上传文件，结果交给 uploadListener
     */
    void upload(String file_path, String file_key, String mime_type,
            OnUploadListener uploadListener);

    /**
     * 上传文件，params 随文件一起提交（可为 null）
     */
    void upload(String file_path, Map<String, String> params, String file_key,
            String mime_type, OnUploadListener uploadListener);

    /**
     * 取消正在进行的上传
     */
    void cancelUpload();
}
