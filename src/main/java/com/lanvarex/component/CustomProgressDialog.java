/*
 * Builds the waiting dialog: createDialog makes a dialog with no title whose only content is a
 * spinning ProgressBar on a transparent window background.
 */
package com.lanvarex.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The waiting dialog of CommDialog.startProgressDialog: a spinning progress bar on a clear window.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// The title feature has to be requested before setContentView, because the platform throws
		// if it is requested afterwards.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}
}
