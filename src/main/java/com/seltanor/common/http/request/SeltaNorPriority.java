package com.seltanor.common.http.request;

/**
 * 请求优先级，与 Volley 的优先级一一对应
 */
public enum SeltaNorPriority {
	LOW, NORMAL, HIGH, IMMEDIATE
}
