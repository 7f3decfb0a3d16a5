package com.seltanor.common.http;

import android.content.Context;
import android.os.Environment;

import com.seltanor.common.http.image.IImageRequest;
import com.seltanor.common.http.request.IBusinessRequest;

import java.io.File;
import java.util.Map;

/**
 * 工厂创建实例
 * 
 * @Title: RequestFactory.java
 */

public class RequestFactory {

    /**
     * Shared by every caller. setBaseParms stores the caller's map itself, so later changes to
     * that map show through getBaseParams. It is null until setBaseParms is called.
     */
    private static Map<String, String> mBaseRequestParams;

    /**获得一个网络请求对象
     * @param context 上下文
     * @return 网络请求对象
     */
    public static IBusinessRequest getRequest(Context context) {
        IBusinessRequest request;

        // Only the application context is held, so a pending request does not keep an Activity
        // alive.
        request = new BusinessRequestImp(context.getApplicationContext());

        return request;
    }

    /**获得一个网络请求对象，并将其标记并加入临时请求列表
     * @param context 上下文
     * @param tag 标记
     * @return 网络请求对象
     */
    public static IBusinessRequest getRequest(Context context, String tag) {
        IBusinessRequest request;
        request = new BusinessRequestImp(context.getApplicationContext(), tag);
        // Registered under the tag so that cancelRequestByTag(tag) can cancel it later together
        // with the rest of its group.
        RequestGroupManager.getInstance().addRequestByTag(tag, request);
        return request;
    }

    /**
     * 获取一个图片请求实例
     * 
     * @Title: getImageRequest
     * @param context
     * @return IImageRequest
     */
    public static IImageRequest getImageRequest(Context context) {
        // Unlike getRequest, the caller's context is passed on unchanged here.
        IImageRequest request = new ImageRequestImp(context);
        return request;
    }

    /**
     * 获取一个图片请求实例，并将该实例依照tag加入临时线程组
     * 
     * @Title: getImageRequest
     * @param groupTag 组别
     * @param context
     * @return IImageRequest
     */
    public static IImageRequest getImageRequest(Context context, String groupTag) {
        IImageRequest request = new ImageRequestImp(context);
        RequestGroupManager.getInstance().addRequestByTag(groupTag, request);
        return request;
    }

    /**
     * 通过tag取消线程
     * 
     * @Title: cancelRequestByTag
     * @param tag
     * @return void
     */
    public static void cancelRequestByTag(String tag) {
        RequestGroupManager.getInstance().cancelRequestsByTag(tag);
    }

    /**
     * 获得所有的cookies
     * 
     * @Title: getAllCookies
     * @return String
     */
    public static String getAllCookies() {
        return CookieHelper.getCookieHelper().getCookies();
    }

    /**
     * 保存所有的cookies
     * 
     * @Title: setAllCooKies
     * @return void
     */
    public static void setAllCooKies(String cookie) {
        CookieHelper.getCookieHelper().saveCookies(cookie);
    }

    /**
     * 
     * @Title: setBaseParms
     * @param baseParams
     * @return void
     */
    public static void setBaseParms(Map<String, String> baseParams) {
        mBaseRequestParams = baseParams;
    }

    public static Map<String, String> getBaseParams() {
        return mBaseRequestParams;
    }

    /**
     * This is the app-specific pictures directory on external storage. The platform returns null
     * when that storage is unavailable.
     */
    public static File getCachePathFile(Context context) {
        return context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES);
    }
}
