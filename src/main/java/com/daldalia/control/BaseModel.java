/*
 * Builds the shared HTTP client for subclasses. setCookie shows a progress dialog and makes a
 * fresh AsyncHttpClient with a persistent cookie store. It seeds the store from the saved
 * PHPSESSID and DM_Auth config values, writes the store's current values of those two cookies back
 * to config, and then sets the connect timeout. Subclasses must call setCookie before they use
 * client.
 */
package com.daldalia.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.lanvarex.comm.AppGloby;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.tool.CommDialog;

import java.util.List;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

/**
 * 
 * @brief HTTP通讯共通类
 */
public class BaseModel {
	/**
	 * Milliseconds passed to setConnectTimeout; it is static and not final, so a change applies to
	 * every later setCookie call.
	 */
	public static int CONNECTION_TIMEOUT = 10000; // 连接超时
	private Context context;
	/**
	 * Null until setCookie runs; each call replaces it with a new client.
	 */
	protected AsyncHttpClient client;

	public BaseModel(Context context) {

		this.context = context;

	}

	public void setCookie() {
		CommDialog.startProgressDialog(context, true);
		client = new AsyncHttpClient();

		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);

		client.setCookieStore(myCookieStore);
		CookieStore cookies = (CookieStore) client.getHttpContext()
				.getAttribute("http.cookie-store");

		String PHPSESSID = ToolBox.getConfigKey(AppGloby.appContext,
				"PHPSESSID");
		String DM_Auth = ToolBox.getConfigKey(AppGloby.appContext, "DM_Auth");
		// Both values must be present and non-empty; if only one is saved, neither cookie is
		// added.
		if (PHPSESSID != null && !PHPSESSID.equals("") && DM_Auth != null
				&& !DM_Auth.equals("")) {

			BasicClientCookie newCookie = new BasicClientCookie("PHPSESSID",
					PHPSESSID);

			myCookieStore.addCookie(newCookie);

			BasicClientCookie dm_Auth = new BasicClientCookie("DM_Auth", DM_Auth);

			myCookieStore.addCookie(dm_Auth);

			client.setCookieStore(myCookieStore);
		}
		if (cookies != null) {
			// Other cookie names are ignored; a name seen twice leaves the later value in config.
			List<Cookie> storedCookies = cookies.getCookies();
			for (int i = 0; i < storedCookies.size(); i++) {
				if ("PHPSESSID".equals(storedCookies.get(i).getName())) {
					String currentPHPSESSID = storedCookies.get(i).getValue();
					ToolBox.setConfigKey(AppGloby.appContext, "PHPSESSID",
							currentPHPSESSID);

				} else if ("DM_Auth".equals(storedCookies.get(i).getName())) {
					String currentDM_Auth = storedCookies.get(i).getValue();
					ToolBox.setConfigKey(AppGloby.appContext, "DM_Auth",
							currentDM_Auth);
				}
			}
		}

		client.setConnectTimeout(CONNECTION_TIMEOUT);
	}

}
