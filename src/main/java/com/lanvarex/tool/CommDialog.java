/*
 * Shows long toasts and manages a single static progress dialog. startProgressDialog creates the
 * dialog on first use and shows it. stopProgressDialog dismisses it and nulls the field, so the
 * next start builds a fresh dialog.
 */
package com.lanvarex.tool;

import android.content.Context;
import android.widget.Toast;

import com.lanvarex.component.CustomProgressDialog;
import com.seltanor.haimibuyer.base.dialog.CustomToast;

public class CommDialog {
	static CustomProgressDialog progressDialog = null;

	public static void ShowMessage(Context context, String msg) {

		CustomToast.showToast(context, msg, Toast.LENGTH_LONG);

	}

	/**
	 * 显示Dialog
	 * 
	 * @param context
	 * @param flag
	 */
	public static void startProgressDialog(Context context, boolean flag) {
		try {
			// The cancel settings apply only when the dialog is created; while an existing dialog
			// is reused, later flag values are ignored.
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(context);

				// 允许使用返回键， 取消progressDialog
				progressDialog.setCancelable(flag);
				// 与取消键类似
				progressDialog.setCanceledOnTouchOutside(flag);
			}

			progressDialog.show();
		} catch (Exception ex) {

			LogUtil.info("progressDialog", ex.getMessage());

		}
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null; // 因为是static要置为空
		}
	}

}
