/*
 * Maps message id 999 to the localized timeout string; every other id gets an empty string.
 */
package com.daldalia.common;

import android.content.Context;

import com.commplatfram.R;

public class ErrorMsg {

	public static String getErrMsg(Context context, int messageId) {
		String msg = "";
		switch (messageId) {
		case 999:
			msg = context.getResources().getString(R.string.net_error_timeout);
			break;

		default:
			break;
		}
		return msg;
	}

}
