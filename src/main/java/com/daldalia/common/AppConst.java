/*
 * Holds app-wide constants: activity request codes, result codes, the config key under which the
 * user id is saved, tab indices and refund status strings.
 */
package com.daldalia.common;

public class AppConst {
	
	/**
	 * 运行环境
	 */
	public static int APPLICATION_ENV = 3;

	/**
	 * 超时设定
	 */
	public static int CONNECTION_TIMEOUT = 15000;

	/**
	 * Request codes 2 and 3 must differ from each other and from any other code the same Activity
	 * uses, or results get mixed up.
	 */
	public static final int IDENTITY_IMAGE_REQUEST_CODE = 2;
	public static final int IDENTITY_RESULT_REQUEST_CODE = 3;
	
	// 系统返回结果
	public static final int RETURNDATA_SUCCESS = 1;
	public static final int RETURNDATA_ERROR = -1;
	
	// userid
	public static final String USERID = "USERID";

    public static final class TabType {
      public static final int RADIO_BUTTON_1 = 0;
      public static final int RADIO_BUTTON_2 = 1;
      public static final int RADIO_BUTTON_3 = 2;
      public static final int RADIO_BUTTON_4 = 3;
      public static final int RADIO_BUTTON_5 = 4;
    }
    public static final class RefundStatus {
	    public static final String PENDING = "PENDING";
	    public static final String ACCEPTED = "ACCEPTED";
	    public static final String REJECTED = "REJECTED";
	    public static final String CANCELED = "CANCELED";
    }
}
