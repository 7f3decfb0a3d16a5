/*
 * Opens a browser page for editing a product's SKUs and reports back when that page navigates to a
 * "mibao:" URL. The callback waits in a static field from startAction until that navigation, then
 * receives the full URL and is cleared before the activity finishes.
 */
package com.seltanor.haimibuyer.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltanor.haimibuyer.base.activity.CommonBrowserActivity;
import com.seltanor.haimibuyer.live.interfaces.IProductSkuEditCallback;

public class SkuEditBrowserActivity extends CommonBrowserActivity {

	private static IProductSkuEditCallback mIProductSkuEditCallback;
	
	public static void startAction(Context context, String title, String url, IProductSkuEditCallback iProductSkuEditCallback){
		// Without a callback nothing starts and any stored callback stays as it was.
		if(null==iProductSkuEditCallback){
			return;
		}
		// Stored even when the context or url is empty and no screen is launched.
		mIProductSkuEditCallback = iProductSkuEditCallback;
		if (!(context == null || TextUtils.isEmpty(url))) {
			Intent intent = new Intent(context, SkuEditBrowserActivity.class);
			intent.putExtra("start_browser_title_param", title);
			intent.putExtra("start_browser_url_param", url);
			context.startActivity(intent);
		}	
	}
	
	@Override
	protected void setBrowserView() {
		super.setBrowserView();		
		mBrowserCore.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(!TextUtils.isEmpty(url)){
					// 页面通过 mibao: 协议通知编辑完成
					if(url.startsWith("mibao:")){
						if(null!=mIProductSkuEditCallback){
							mIProductSkuEditCallback.onProductSkuEdited(url);	
						}
						mIProductSkuEditCallback = null;
						finish();
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
}
