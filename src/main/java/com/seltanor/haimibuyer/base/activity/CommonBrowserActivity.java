/*
 * In-app web page screen. startAction packs a title and URL into an Intent, and onCreate reads
 * them back to set up the title bar, add a web view to the layout container and load the page. The
 * title bar's right icon reloads the page and its left icon closes the screen.
 */
package com.seltanor.haimibuyer.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.mmp.core.webcore.BrowserCore;
import com.daldalia.activity.R;

public class CommonBrowserActivity extends BaseActivity
{
	private static final String TAG = CommonBrowserActivity.class.getSimpleName();
	
	protected WebView mBrowserCore;
	private LinearLayout mBrowserContainer;
	private CommonTitle mTitleBar;
	
	public static void startAction(Context context,String title, String url) {
		// A null context or empty URL does nothing; the extra keys used here must match the ones
		// read in setTitleBar and loadUrl.
		if (context != null && !TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context,CommonBrowserActivity.class);
			intent.putExtra("start_browser_title_param", title);
			intent.putExtra("start_browser_url_param", url);
			context.startActivity(intent);
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_browser_activity);
		
		// Order matters: loadUrl uses mBrowserCore, which only exists after setBrowserView runs.
		setTitleBar();
		setBrowserView();
		loadUrl();
	}
	
	private void setTitleBar() {
		this.mTitleBar = ((CommonTitle)this.findViewById(R.id.browserTitile));
		this.mTitleBar.enableLeftIcon();
		this.mTitleBar.enableRightIcon();
		this.mTitleBar.setTitle(R.string.appname);
		this.mTitleBar.setRightIconBgDrawable(getResources().getDrawable(R.drawable.refresh_button_status));
		
		// The app name set above stays as the title when this extra is missing or empty.
		String title = getIntent().getStringExtra("start_browser_title_param");
		if( !TextUtils.isEmpty(title))
			this.mTitleBar.setTitle(title);
		
		this.mTitleBar.setOnTitleIconClickListener(new CommonTitle.OnTitleIconClickListener() {

			@Override
			public void onRightIconClick(View v) {
				mBrowserCore.reload();
			}

			@Override
			public void onLeftIconClick(View v) {
				finish();
			}
		});
	}
	
	protected void setBrowserView() {
		this.mBrowserContainer = ((LinearLayout)this.findViewById(R.id.browserContainer));
		this.mBrowserCore = new BrowserCore(this);
		this.mBrowserContainer.addView(mBrowserCore);
	}
	
	private void loadUrl() {
		String url = getIntent().getStringExtra("start_browser_url_param");
		// An empty or missing URL, for example when the screen was started without startAction,
		// closes the screen instead of showing a blank page.
		if( TextUtils.isEmpty(url)) 
			finish();
		else
			this.mBrowserCore.loadUrl(url);
	}
	
	@Override
	public String getPageName()
	{
		return TAG;
	}
}
