/*
 * Holds one Volley RequestQueue and one ImageLoader for the process, each made on first use under
 * the class lock. The queue's HurlStack remembers the connection opened on the current thread.
 * After a SeltanorVolleyStringRequest completes, it reads every Set-Cookie value from that
 * connection and merges each one into CookieHelper. The ImageLoader shares the same queue and
 * caches bitmaps in memory up to a byte budget.
 */
package com.seltanor.common.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 全局的请求队列与图片加载器（单例）
 */
public class HttpGlobleFactory {

    private static RequestQueue mRequestQueue;

    private static ImageLoader mImageLoader;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            // HurlStack passes on one value per header name, so every Set-Cookie of a business
            // answer is saved here, from the connection itself.
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack() {
                // super.performRequest calls createConnection on this same thread, so the
                // ThreadLocal hands back the connection this request opened even when several
                // network threads run at once.
                private final ThreadLocal<HttpURLConnection> mConnection = new ThreadLocal<HttpURLConnection>();

                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    HttpURLConnection connection = super.createConnection(url);
                    mConnection.set(connection);
                    return connection;
                }

                @Override
                public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
                        throws IOException, AuthFailureError {
                    HttpResponse response = super.performRequest(request, additionalHeaders);
                    if (request instanceof SeltanorVolleyStringRequest) {
                        // getHeaderFields keeps every value of a repeated header as a list, and
                        // the header name is compared without regard to case. The status line's
                        // null key simply fails the comparison.
                        for (Map.Entry<String, List<String>> header : mConnection.get().getHeaderFields().entrySet()) {
                            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                                for (String setCookie : header.getValue()) {
                                    CookieHelper.getCookieHelper().addCookie(setCookie);
                                }
                            }
                        }
                    }
                    return response;
                }
            });
        }
        return mRequestQueue;
    }

    public static synchronized ImageLoader getImageLoader(Context context) {
        if (mImageLoader == null) {
            // The cap is 4 MiB counted in bytes, since sizeOf returns each bitmap's byte count;
            // for example, a 500×500 ARGB_8888 bitmap uses 1,000,000 of the 4,194,304.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
            // Built on getRequestQueue, so image downloads share the queue and threads of the
            // business requests.
            mImageLoader = new ImageLoader(getRequestQueue(context), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
