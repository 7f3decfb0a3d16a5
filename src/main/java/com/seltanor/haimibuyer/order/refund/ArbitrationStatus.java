/*
 * Status codes that RefundActivity's updateView compares against both the refund status and the
 * arbitration status.
 */
package com.seltanor.haimibuyer.order.refund;

public class ArbitrationStatus {
	public static final String PENDING = "PENDING";
	public static final String REJECTED = "REJECTED";
	public static final String ACCEPTED = "ACCEPTED";
	public static final String NONEED = "NONEED";
	public static final String GIVEUP = "GIVEUP";
	
}
