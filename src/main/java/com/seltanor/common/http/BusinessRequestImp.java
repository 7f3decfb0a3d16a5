/*
 * Wraps a single Volley string request for a business API call. startRequest merges the shared
 * base parameters with the caller's values, optionally Base64-encoding each value, copies the
 * priority, cache, gzip and header settings onto a new request and queues it on the shared queue;
 * the setters therefore only affect requests started after them. Successful bodies are parsed as a
 * JSON object for OnRequestResultListener, while parse failures and Volley error classes become
 * numeric codes with messages. A tagged instance removes itself from RequestGroupManager when its
 * response or error arrives.
 */
package com.seltanor.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.seltanor.common.http.request.SeltaNorPriority;
import com.seltanor.common.http.request.EncryptType;
import com.seltanor.common.http.request.HttpDeploy;
import com.seltanor.common.http.request.IBusinessRequest;
import com.seltanor.common.http.request.OnRequestExternalListener;
import com.seltanor.common.http.request.OnRequestResultListener;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.HttpUtilTools;
import com.seltanor.haimibuyer.constant.CustomConstant;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：用于发送业务请求<br>
 * 
 * 包含以下功能:<br>
 * 1、可设置加密标记<br>
 * 2、可设置gzip标记<br>
 * 3、是否需要缓存<br>
 * 4、设置网络请求优先级<br>
 */

public class BusinessRequestImp implements IBusinessRequest {

    private static final String TAG = BusinessRequestImp.class.getSimpleName();

    // 上下文
    private Context mContext;

    // 加密类型
    private EncryptType mEncryptType = EncryptType.ENCRYPT_NULL;

    // 请求优先级
    private SeltaNorPriority mPriority = SeltaNorPriority.NORMAL;

    // 请求回调
    private OnRequestResultListener mListener;

    // 真正的请求体
    private SeltanorVolleyStringRequest mStringRequest;

    // headers头信息
    private Map<String, String> mHeadMap;

    // 请求成功回调
    private Response.Listener<String> mResponseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            try {
                DebugLog.d(TAG, "onResponse");
                if (!TextUtils.isEmpty(mRequestTag)) {
                    RequestGroupManager.getInstance().removeRequest(BusinessRequestImp.this);
                }
                // getBytes() uses the platform default charset, so this only re-decodes the text
                // as UTF-8; the JSON parse next throws for any body that is not a JSON object,
                // such as an array or plain text.
                String rawString = new String(response.getBytes(), "UTF-8");
                JSONObject result = new JSONObject(rawString);
                DebugLog.w(TAG, "result = " + result);
                if (mListener != null) {
                    mListener.onResult(result);
                }
            } catch (Exception e) {
                // Any exception in the try block, including one thrown from the listener's own
                // onResult, ends up here and is reported as error 70000007.
                if (mListener != null) {
                    String rawString = null;
                    try {
                        rawString = new String(response.getBytes(), "UTF-8");
                    } catch (UnsupportedEncodingException unsupportedEncodingException) {
                        DebugLog.w(TAG, "", e);
                    }
                    DebugLog.w(TAG, "parse error | rawString = " + rawString);
                    mListener.onError(70000007, "解析出错");
                }
                DebugLog.d(TAG, "", e);
            }
        }
    };

    // 请求失败回调
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            String detailMsg = volleyError.getMessage();
            DebugLog.d(TAG, "onErrorResponse | detailMsg = " + detailMsg);

            if (!TextUtils.isEmpty(mRequestTag)) {
                RequestGroupManager.getInstance().removeRequest(BusinessRequestImp.this);
            }
            if (mListener != null) {
                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // before NetworkError, or it would be reported as 70000001.
                if (volleyError instanceof ServerError) {
                    mListener.onError(70000006, "服务器异常");
                } else if (volleyError instanceof TimeoutError) {
                    mListener.onError(70000004, "网络连接超时");
                } else if (volleyError instanceof NoConnectionError) {
                    mListener.onError(70000002, "网络无连接，请稍后再试");
                } else if (volleyError instanceof NetworkError) {
                    mListener.onError(70000001, "网络连接异常");
                } else if (volleyError instanceof AuthFailureError) {
                    mListener.onError(70000005, "授权出错");
                } else {
                    mListener.onError(70000008, "其它异常");
                }
            }
        }
    };

    // 请求标
    private String mRequestTag;

    // 是否需要gzip
    private boolean mIsNeedGizp;

    // 是否需要缓存
    private boolean mIsNeedCache = true;

    // 请求配置器
    private HttpDeploy mHttpDeploy;

    // 构造方法
    public BusinessRequestImp(Context context) {
        this.mContext = context;
        // The mock deployment helper exists only while the debug flag is on, and every use of it
        // is guarded by canDeploy.
        if (canDeploy()) {
            mHttpDeploy = new HttpDeploy();
        }
    }

    // 构造方法
    public BusinessRequestImp(Context context, String tag) {
        this.mContext = context;
        this.mRequestTag = tag;
        if (canDeploy()) {
            mHttpDeploy = new HttpDeploy();
        }
    }

    @Override
    public void startRequest(String url, OnRequestResultListener listenerRef) {
        this.startRequest(url, null, listenerRef);
    }

    @Override
    public void startRequest(String url, Map<String, String> content, OnRequestResultListener listenerRef) {
        this.mListener = listenerRef;
        // Works on a new map so the shared base parameters are not changed; a caller key equal to
        // a base key replaces the base value.
        Map<String, String> params = new HashMap<String, String>(RequestFactory.getBaseParams());
        if (content != null && !content.isEmpty()) {
            for (Map.Entry<String, String> entry : content.entrySet()) {
                // Null or empty values pass through unchanged, and only values are encoded, never
                // keys.
                params.put(entry.getKey(), encryptContent(entry.getValue()));
            }
        }
        DebugLog.d(TAG, "url = " + url);
        DebugLog.d(TAG, "params = " + params);

        // When the debug deployment handles this URL, no network request is built or queued, and
        // mStringRequest keeps its previous value.
        if (canDeploy() && mHttpDeploy.handleDeploy(url, listenerRef)) {
            // 如果是模拟数据，则跳转
        } else {
            this.mStringRequest = new SeltanorVolleyStringRequest(mContext, url, params, mResponseListener, mErrorListener);
            initRequestParams();
            if (listenerRef != null) {
                // The listener receives this object before the request is queued.
                mListener.onPreHandle(this);
            }
            HttpGlobleFactory.getRequestQueue(mContext).add(mStringRequest);
        }
    }

    @Override
    public void startRequestExternal(int requestType, String url, Map<String, String> params, final OnRequestExternalListener listener) {
        // Unlike startRequest, nothing is added to the parameters, and no encoding, priority,
        // cache, gzip, header or tag handling is applied; the body reaches the listener as a raw
        // string.
        mStringRequest = new SeltanorVolleyStringRequest(mContext, requestType, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onResult(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    if (volleyError instanceof ServerError) {
                        listener.onError(70000006, "服务器异常");
                    } else if (volleyError instanceof TimeoutError) {
                        listener.onError(70000004, "网络连接超时");
                    } else if (volleyError instanceof NoConnectionError) {
                        listener.onError(70000002, "网络无连接，请稍后再试");
                    } else if (volleyError instanceof NetworkError) {
                        listener.onError(70000001, "网络连接异常");
                    } else if (volleyError instanceof AuthFailureError) {
                        listener.onError(70000005, "授权出错");
                    } else {
                        listener.onError(70000008, "其它异常");
                    }
                }
            }
        });
        if (listener != null) {
            listener.onPreHandle(this);
        }
        DebugLog.d(TAG, "url = " + url);
        DebugLog.d(TAG, "params = " + params);
        HttpGlobleFactory.getRequestQueue(mContext).add(mStringRequest);
    }

    /**
     * Empty or null content, or ENCRYPT_NULL, returns the value as given; with ENCRYPT_BASE64 the
     * value becomes the output of HttpUtilTools.encryptBase64.
     */
    private String encryptContent(String content) {
        String result = content;
        if (!TextUtils.isEmpty(content) && mEncryptType != EncryptType.ENCRYPT_NULL) {
            result = "";
            if (mEncryptType == EncryptType.ENCRYPT_BASE64) {
                result = HttpUtilTools.encryptBase64(content);
            }
        }
        return result;
    }

    /**
     * Must run after mStringRequest is created; the header map is passed as is, and a null or
     * empty one is skipped.
     */
    private void initRequestParams() {
        mStringRequest.setPriority(mPriority); // 设置请求优先级
        mStringRequest.setShouldCache(mIsNeedCache); // 设置是否需要缓存
        mStringRequest.setGzipFlag(mIsNeedGizp);// 设置Gzip标记
        if (mHeadMap != null && !mHeadMap.isEmpty()) {
            mStringRequest.addHeads(mHeadMap);
        }

    }

    @Override
    public void unRegisterRequestListener(OnRequestResultListener listenerRef) {
        // Clears whatever listener is set, regardless of the argument; a queued request still
        // completes, but its result and errors then reach no listener.
        this.mListener = null;
    }

    @Override
    public void setPriority(SeltaNorPriority priority) {
        this.mPriority = priority;
    }

    @Override
    public void setIsNeedGzip(boolean flag) {
        mIsNeedGizp = flag;
    }

    @Override
    public void setEncrytype(EncryptType encrytype) {
        this.mEncryptType = encrytype;
    }

    @Override
    public void cancelRequest() {
        // Acts on the most recently built request, so startRequest or startRequestExternal must
        // have created one first.
        mStringRequest.cancel();
    }

    @Override
    public void setIsNeedCache(boolean flag) {
        mIsNeedCache = flag;
    }

    @Override
    public void addHeads(Map<String, String> map) {
        // Kept by reference and applied only when the next request is built.
        this.mHeadMap = map;
    }

    /**
     * Mock deployment is tied to the debug log flag.
     */
    public boolean canDeploy() {
        return CustomConstant.DEBUG_LOG_FLAG;
    }

}
