package com.lanvarex.entity;

/**
 * Base of the answers that carry a retcode (BaseManage.httpAccessServer), where
 * BaseHaitaoEntity carries a flag.
 */
public class BaseEntity {

	public int retcode;
	public String msg;

	/**
	 * Sets both fields; BaseManage calls it by reflection to report an error (-999, 999).
	 */
	public void execute(int retcode, String msg) {
		this.retcode = retcode;
		this.msg = msg;
	}
}
