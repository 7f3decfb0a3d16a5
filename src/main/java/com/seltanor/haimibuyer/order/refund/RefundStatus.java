/*
 * String codes for refund states; RefundHtmlHelper compares arbitration results against ACCEPTED
 * and REJECTED.
 */
package com.seltanor.haimibuyer.order.refund;

public class RefundStatus {
	public static final String PENDING = "PENDING";
	public static final String ACCEPTED = "ACCEPTED";
	public static final String REJECTED = "REJECTED";
	public static final String CANCELED = "CANCELED";
}
