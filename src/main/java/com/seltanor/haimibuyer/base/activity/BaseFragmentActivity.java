/*
 * Fragment-hosting base activity that tracks only the analytics session, starting it in onResume
 * and ending it in onPause. Through IAnalysisHolder it exposes its analytics object so hosted
 * fragments can record their page views.
 */
package com.seltanor.haimibuyer.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.seltanor.common.analytics.IAnalysis;
import com.seltanor.common.analytics.IAnalysisHolder;
import com.seltanor.common.analytics.impl.UmengAnalysisImpl;

public class BaseFragmentActivity extends FragmentActivity implements IAnalysisHolder
{
	private IAnalysis mAnalysis;
	
	private boolean mIsNeedAnalysisSession = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if( mIsNeedAnalysisSession && mAnalysis == null)
		{
			mAnalysis = new UmengAnalysisImpl();
			mAnalysis.init(this);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		if( mIsNeedAnalysisSession ) {
			mAnalysis.analyseSessionStart(this);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if( mIsNeedAnalysisSession ) {
			mAnalysis.analyseSessionEnd(this);
		}
	}
	
	public void setSessionAnalysis(boolean anaysisAble) {
		this.mIsNeedAnalysisSession = anaysisAble;
	}

	@Override
	public IAnalysis getAnalysis()
	{
		return mAnalysis;
	}
}
