/*
 * Shows a platform toast built from the given text and duration, such as Toast.LENGTH_SHORT.
 */
package com.seltanor.haimibuyer.base.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示条
 */
public class CustomToast {

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
