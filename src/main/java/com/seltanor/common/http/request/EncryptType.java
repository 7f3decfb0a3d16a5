/*
 * Two content encodings a request can name: ENCRYPT_NULL and ENCRYPT_BASE64.
 */
package com.seltanor.common.http.request;

/**
 * 请求内容的加密类型
 */
public enum EncryptType {
	ENCRYPT_NULL, ENCRYPT_BASE64
}
