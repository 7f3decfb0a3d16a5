/*
 * Static helpers that show a toast through CustomToast on the application context, from either a
 * text or a string resource id.
 */
package com.seltanor.haimibuyer.base.dialog;

import com.seltanor.haimibuyer.HaimiBuyerApplication;

public class CommDialog {

	public static void showMessage(String msg){
		CustomToast.showToast(HaimiBuyerApplication.getApplication(), msg, 1);
	}
	
	public static void showMessage(int  msgId){
		CustomToast.showToast(HaimiBuyerApplication.getApplication(), HaimiBuyerApplication.getApplication().getString(msgId), 1);
	}
}
