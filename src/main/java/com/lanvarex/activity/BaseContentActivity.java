/*
 * Base activity that shows a fixed layout with a CenterTopbarView top bar above a LinearLayout
 * container, which subclasses fill through AddContentView instead of calling setContentView.
 * onCreate looks up the bar and container, so the public helpers depend on it having run. Tapping
 * the back icon or title area sets RESULTCLOSE as the result, empties the container and finishes.
 */
package com.lanvarex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.commplatfram.R;
import com.lanvarex.comm.AppConst;
import com.lanvarex.component.CenterTopbarView;

public class BaseContentActivity extends Activity implements View.OnClickListener {
	public CenterTopbarView top_view;
	private LinearLayout ll_content;
	public LinearLayout view_topbar_l_title;
	public ImageView view_topbar_left_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which comes next, or the
		// window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base);
		initTitle();
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	private void initTitle() {
		top_view = (CenterTopbarView) findViewById(R.id.top_view);
		view_topbar_left_icon = (ImageView) findViewById(R.id.view_topbar_left_icon);
		view_topbar_l_title = (LinearLayout) findViewById(R.id.view_topbar_l_title);
		// A view holds one OnClickListener, so these calls replace any listener the views already
		// had.
		view_topbar_left_icon.setOnClickListener(this);
		view_topbar_l_title.setOnClickListener(this);
	}

	public void setTopViewBackColor(int colorId) {
		top_view.setTopViewBackColor(colorId);
	}

	/**
	 * Each call appends v after any views already in the container.
	 */
	public void AddContentView(View v) {
		ll_content.addView(v);
	}

	public void RemoveContentView() {
		ll_content.removeAllViews();
	}

	/**
	 * color is an ARGB value passed to setBackgroundColor, not a color resource id.
	 */
	public void SetContentViewBgColor(int color) {
		ll_content.setBackgroundColor(color);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_topbar_left_icon || v.getId() == R.id.view_topbar_l_title) {
			// An activity that started this one for a result receives RESULTCLOSE as the result
			// code.
			setResult(AppConst.RESULTCLOSE);
            RemoveContentView();
			this.finish();
		}
	}

}
