package com.seltanor.common.upload;

/**
 * 职责： 上传服务器的种类；获取token的应答里 "server" 字段给出名称
 */
enum UploadServer {
    /** 七牛云存储 */
    QINIU,
    /** 自己的服务器 (UploadFactory.SELTANOR_UPLOAD_URL) */
    LOCAL
}
