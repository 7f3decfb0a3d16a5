/*
 * Keeps the session cookies as one "name=value; name=value" string in private SharedPreferences.
 * Every call reads or writes through the application context. addCookie merges a server's
 * Set-Cookie into that string, puts the new pair first and drops an older pair with the same name.
 */
package com.seltanor.common.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltanor.haimibuyer.HaimiBuyerApplication;

/**
 * 保存会话 cookies（PHPSESSID、DM_Auth 等），重启后仍在；形如 "PHPSESSID=..; DM_Auth=.."
 */
public class CookieHelper {

    private static final String PREFS = "cookies";

    private static final String KEY = "cookies";

    private static CookieHelper mCookieHelper;

    public static synchronized CookieHelper getCookieHelper() {
        if (mCookieHelper == null) {
            mCookieHelper = new CookieHelper();
        }
        return mCookieHelper;
    }

    private SharedPreferences getPrefs() {
        return HaimiBuyerApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getCookies() {
        return getPrefs().getString(KEY, "");
    }

    public void saveCookies(String cookies) {
        // commit writes synchronously, so the next getCookies sees the new value; null is stored
        // as "".
        getPrefs().edit().putString(KEY, cookies == null ? "" : cookies).commit();
    }

    /**
     * 把服务器 Set-Cookie 中的 name=value 并入保存的 cookies，同名的替换
     */
    public synchronized void addCookie(String setCookie) {
        // Example: Set-Cookie "a=1; Path=/" with saved "b=2; a=0" gives "a=1; b=2", because
        // attributes after the first ';' are dropped and the old a is skipped. An empty saved
        // string splits into one blank piece, which is ignored.
        String pair = setCookie.split(";")[0].trim();
        String name = pair.split("=")[0];
        StringBuilder cookies = new StringBuilder(pair);
        for (String old : getCookies().split(";")) {
            old = old.trim();
            if (!old.isEmpty() && !old.split("=")[0].equals(name)) {
                cookies.append("; ").append(old);
            }
        }
        saveCookies(cookies.toString());
    }
}
