/*
 * Collects the constants of the space package: layout size keywords, the base View class name, a
 * custom attribute name, a default resolution of 720 in string and int form, and separator
 * strings.
 */
package com.seltanor.haimibuyer.base.space.duomaispace;

public class SpaceConst {

	public static final String FILL_PARENT = "fill_parent";
	public static final String MATCH_PARENT = "match_parent";
	public static final String WRAP_CONTENT = "wrap_content";
	public static final String VIEW_FULL_NAME = "android.view.View";
	/**
	 * 本项目的专用的一个控件属性
	 */
	public static final String SPACE = "space";

	public static final int VALUE_SET = -3;

	public static final String DEFAULT_RESOLUTION_STRING = "720";
	public static final int DEFAULT_RESOLUTION_INT = 720;

	/**
	 * Escaped for regular expressions, so String.split treats it as a literal pipe.
	 */
	public static final String SPLIT_RESOLUTION = "\\|";
	public static final String SPLIT_WIDTH_HEIGHT = "*";
	public static final String SPLIT_RESOLUTION_TO_VALUE = ":";

	public static final boolean START_SPACE = true;
}
