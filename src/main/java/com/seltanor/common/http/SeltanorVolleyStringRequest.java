/*
 * A Volley request that sends form parameters, POST unless another method is given, and delivers
 * the body as a UTF-8 string. On every send it rebuilds the headers from the added heads, the
 * saved cookies and the optional gzip flag. getParams drops null values, and parseNetworkResponse
 * inflates gzip bodies before decoding them. Priority is mapped onto Volley's by enum name.
 */
package com.seltanor.common.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.seltanor.common.http.request.SeltaNorPriority;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 业务请求体：默认以 POST 表单（UTF-8）发送参数，带上保存的 cookies（服务器设置的 cookie 由 HttpGlobleFactory 的请求队列保存）；应答按 UTF-8 解码
 */
public class SeltanorVolleyStringRequest extends Request<String> {

    private final Response.Listener<String> mListener;

    private final Map<String, String> mParams;

    private final Map<String, String> mHeads = new HashMap<String, String>();

    /**
     * NORMAL unless setPriority is called; getPriority reads it.
     */
    private SeltaNorPriority mPriority = SeltaNorPriority.NORMAL;

    private boolean mGzipFlag;

    public SeltanorVolleyStringRequest(Context context, String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(context, Method.POST, url, params, listener, errorListener);
    }

    public SeltanorVolleyStringRequest(Context context, int method, String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
    }

    public void setPriority(SeltaNorPriority priority) {
        mPriority = priority;
    }

    public void setGzipFlag(boolean gzipFlag) {
        mGzipFlag = gzipFlag;
    }

    public void addHeads(Map<String, String> heads) {
        mHeads.putAll(heads);
    }

    @Override
    public Priority getPriority() {
        // valueOf maps by name, so HIGH becomes Priority.HIGH, and a name that Volley lacks would
        // throw IllegalArgumentException.
        return Priority.valueOf(mPriority.name());
    }

    /**
     * 值为 null 的参数不发送（Volley 无法编码 null）
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null map means Volley gets no form parameters at all.
        if (mParams == null) {
            return null;
        }
        // A new map is built on each call, so mParams itself is never changed; for example,
        // {a:"1", b:null} sends only a=1.
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copied on each call, so the Cookie and Accept-Encoding entries never enter mHeads. A
        // Cookie entry given through addHeads is replaced whenever saved cookies exist.
        Map<String, String> headers = new HashMap<String, String>(mHeads);
        String cookies = CookieHelper.getCookieHelper().getCookies();
        if (!cookies.isEmpty()) {
            headers.put("Cookie", cookies);
        }
        if (mGzipFlag) {
            headers.put("Accept-Encoding", "gzip");
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            // The header name is looked up exactly as written, while its value is compared without
            // regard to case.
            if ("gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                data = gunzip(data);
            }
            return Response.success(new String(data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // A corrupt gzip stream and an unsupported charset are both IOExceptions, and both
            // become a ParseError for the error listener.
            return Response.error(new com.android.volley.ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // A request built with a null listener completes silently.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            // Copies in 4 KiB chunks until read reports no more bytes; the finally block closes
            // the stream even when corrupt data throws.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
