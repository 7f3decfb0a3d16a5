package com.seltanor.mmp.core.webcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 浏览器内核：开启 JavaScript 的 WebView，页面内的链接也在本视图中打开
 */
public class BrowserCore extends WebView {

    public BrowserCore(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserCore(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container adds this view without layout params, so it fills the container.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
