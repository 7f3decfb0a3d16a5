/*
 * Holds named string values; SpaceValueManager reads these public fields by reflection, so each
 * field name becomes a lookup key.
 */
package com.seltanor.haimibuyer.base.space.duomaispace;

public class SpaceCommonValues {

	public static final String value_left = "720:200";
	public static final String value_top = "720:200";
	public static final String value_btn1_bottom = "720:200";
	public static final String value_btn2_bottom = "720:200";
}
