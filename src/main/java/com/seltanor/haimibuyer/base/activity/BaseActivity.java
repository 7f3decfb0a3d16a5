/*
 * Base screen that ties page and session analytics and push callbacks to the activity lifecycle.
 * onCreate builds one analytics object. onResume opens the page and session records and onPause
 * closes them, each under its own flag, and both also pass the event to the push manager.
 * Subclasses supply the page name used as the analytics key.
 */
package com.seltanor.haimibuyer.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.seltanor.common.analytics.IAnalysis;
import com.seltanor.common.analytics.impl.UmengAnalysisImpl;
import com.seltanor.common.push.PushManager;

public abstract class BaseActivity extends Activity
{
	private IAnalysis mAnalysis;
	
	/**
	 * Both flags default to true, so unless a subclass turns them off before calling
	 * super.onCreate, the analytics object is created.
	 */
	private boolean mIsNeedAnalysisSession = true;
	private boolean mIsNeedAnalysisPage = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if( (mIsNeedAnalysisPage || mIsNeedAnalysisSession) && mAnalysis == null)
		{
			mAnalysis = new UmengAnalysisImpl();
			mAnalysis.init(this);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if( mIsNeedAnalysisPage ) {
			mAnalysis.analysePageStart(getPageName());
		}
		if( mIsNeedAnalysisSession ) {
			mAnalysis.analyseSessionStart(this);
		}
		
		PushManager.getPushManager(this).getPushBase().pushOnResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if( mIsNeedAnalysisPage ) {
			mAnalysis.analysePageEnd(getPageName());
		}
		if( mIsNeedAnalysisSession ) {
			mAnalysis.analyseSessionEnd(this);
		}
		
		PushManager.getPushManager(this).getPushBase().pushOnPause();
	}
	
	public void setSessionAnalysis(boolean anaysisAble) {
		this.mIsNeedAnalysisSession = anaysisAble;
	}
	
	public void setPageAnalysis(boolean analysisAble) {
		this.mIsNeedAnalysisPage = analysisAble;
	}
	public abstract String getPageName();
}
