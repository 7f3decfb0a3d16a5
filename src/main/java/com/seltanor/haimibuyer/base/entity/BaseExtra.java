/*
 * Holds the server's paging figures as strings for callers to parse; only this package can set
 * them.
 */
package com.seltanor.haimibuyer.base.entity;

/**
 * 分页信息：总数和每页条数（服务器以字符串返回）
 */
public class BaseExtra {

	String total;

	String pageSize;

	public String getTotal() {
		return total;
	}

	public String getPageSize() {
		return pageSize;
	}

	@Override
	public String toString() {
		return "BaseExtra [total=" + total + ", pageSize=" + pageSize + "]";
	}
}
