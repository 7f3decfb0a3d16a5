/*
 * Base fragment that builds a cached vertical root layout around a subclass's content view. When
 * the hosting activity is an IAnalysisHolder, it records page start and end with that activity's
 * analytics. It releases its views when destroyed. A showing flag, set in onResume and cleared in
 * onStop, guards recycleFragment so a visible fragment is not torn down, while onDestroy forces
 * recycling by clearing the flag first.
 */
package com.seltanor.haimibuyer.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltanor.common.analytics.IAnalysisHolder;
import com.seltanor.common.log.DebugLog;
import com.daldalia.activity.R;

import java.util.Map;

public abstract class BaseFragment extends Fragment {

	protected LinearLayout mRootView;
	protected boolean mIsFragmentShowing;
	protected boolean mIsFragmentRecycled;
	
	protected IAnalysisHolder mAnalysisHolder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		if( activity != null && activity instanceof IAnalysisHolder ) {
			setAnalsysHolder((IAnalysisHolder)getActivity());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is built once and reused when the view is recreated; it is rebuilt only
		// after recycleFragment sets it back to null.
		if (mRootView == null) {
			mRootView = new LinearLayout(getActivity());
			LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			rootParam.gravity = Gravity.CENTER;
			mRootView.setLayoutParams(rootParam);
			mRootView.setOrientation(LinearLayout.VERTICAL);
			mRootView.setBackgroundResource(R.color.activity_bg);
			
			View contentView = createContentView(inflater, mRootView);
			mRootView.addView(contentView);
		}
		// the cached root view may still be attached to a previous parent
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.mIsFragmentShowing = true;
		this.mIsFragmentRecycled = false;
		// Both the holder and its analysis may be null, for example when the host activity turned
		// off session analysis before onCreate.
		if( mAnalysisHolder != null && mAnalysisHolder.getAnalysis() != null ) {
			mAnalysisHolder.getAnalysis().analysePageStart(getPageName());
		}
		DebugLog.i("123", "onresume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if( mAnalysisHolder != null && mAnalysisHolder.getAnalysis() != null ) {
			mAnalysisHolder.getAnalysis().analysePageEnd(getPageName());
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		mIsFragmentShowing = false;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		forceRecycleFragment();
	}
	
	public abstract View createContentView(LayoutInflater inflater, ViewGroup container);
	public abstract void recycle();
	public abstract void setParams(Map<?,?> params);
	public abstract String getPageName();
	
	public void recycleFragment() {
		// Skips while the fragment is showing; forceRecycleFragment clears the flag to get past
		// this check. After recycling, mRootView is null, so the next onCreateView builds a fresh
		// layout.
		if (mIsFragmentShowing) {
			return;
		}

		recycle();
		mRootView = null;
		System.gc();
		mIsFragmentRecycled = true;
	}
	
	public void forceRecycleFragment() {
		mIsFragmentShowing = false;
		recycleFragment();
	}
	
	public void setAnalsysHolder(IAnalysisHolder analysisHolder) {
		this.mAnalysisHolder = analysisHolder;
	}
}
