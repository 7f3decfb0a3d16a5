/*
 * Static helpers that check network state, hand Msg work to the shared thread pool, add client
 * fields to request JSON, read the app version, hide the keyboard, and read or write strings in
 * the private DATACONFIG preferences file. The config helpers are layered: getConfigKey and
 * setConfigKey wrap getValueByConfigKey and setValueByConfigKey, and clearSession uses both to
 * overwrite stored login values.
 */
package com.lanvarex.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanvarex.tool.CommDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolBox {
	/**
	 * Returns false when there is no active network; otherwise a network that is still connecting
	 * already counts as true.
	 */
	public static boolean isConencting(Context context){
        boolean isSuccess = false;
        //获取手机所有连接管理对象
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取NetworkInfo对象
        NetworkInfo nwInfo = connectionManager.getActiveNetworkInfo();
        if (nwInfo != null) {
            //判断当前网络是否已经连接
            isSuccess = nwInfo.isConnectedOrConnecting();
        }
        return isSuccess;
    }
    
    /**
     * The progress dialog is shown on the calling thread before queueing, so call this from the UI
     * thread when isShowDig is true; the callback then runs on a pool thread.
     */
    public static void submitNewTaskToCoreProcessor(Context context,Msg msg,boolean isShowDig){
    	if(isShowDig == true) CommDialog.startProgressDialog(context,false);
    	ExcetorServiceThread.putThread(msg);
    }
    
    /**
     * Mutates and returns the same object; with org.json a null value removes the key, so an unset
     * sysLanguage leaves no language field.
     */
    public static JSONObject AppendJSONObject(JSONObject js){
    	try {
			js.put("currentVersion", AppGloby.currentVersion);
			js.put("platform", "ANDROID");
			js.put("language",AppGloby.sysLanguage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return js;
    }
    
  //获取版本号
    public static String getVersion(Context contenxt) {
        // Falls back to an empty string if the package lookup throws.
        String value = "";
        try {
            PackageManager manager = contenxt.getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(contenxt.getPackageName(), 0);  
            value = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    public static String getValueByConfigKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(AppConst.DATACONFIG,Context.MODE_PRIVATE);
        // Yields null, not an empty string, for a key that was never stored.
        return sp.getString(key, null);
    }
    
    public static boolean setValueByConfigKey(Context context, String key,String value) {
        boolean flag = true;
        try {
            SharedPreferences sp = context.getSharedPreferences(AppConst.DATACONFIG,Context.MODE_PRIVATE);
            // commit writes synchronously before returning; flag turns false only if this block
            // throws.
            sp.edit().putString(key, value).commit();
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }
    
    /**
     * v should be attached to a window, since its window token selects which input to hide.
     */
    public static void closeKeyboard(Context mcontext,View v){
    	InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    public static boolean setConfigKey(Context context, String key, String value) {
        boolean flag = true;
        try {
            // The result of setValueByConfigKey is ignored, so flag drops to false only for an
            // exception that method lets through.
            setValueByConfigKey(context, key, value);
        } catch(Exception e) {
            flag = false;
        }
        return flag;
    }

    public static String getConfigKey(Context context,String key) {
        String value = "";
        try {
            // The empty-string default survives only if the lookup throws; a missing key still
            // yields null.
            value = getValueByConfigKey(context, key);
        } catch(Exception e) { }
        return value;
    }

    /**
     * Writes empty strings for PHPSESSID, DM_Auth and USERPWD and the text false for AUTOLOGIN, so
     * later reads of these keys return those values rather than null.
     */
    public static void clearSession(Context context){
        setConfigKey(context, AppConst.PHPSESSID, "");
        setConfigKey(context, AppConst.DM_Auth, "");
        setValueByConfigKey(context,AppConst.USERPWD,"");
        setValueByConfigKey(context,AppConst.AUTOLOGIN,"false");
    }
}
