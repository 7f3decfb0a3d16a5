/*
 * Shows one of three panels: a loading spinner, a retry panel or a no-data message, and each state
 * method hides the other two. The retry panel's prompt and settings link depend on whether ToolBox
 * reports a connection at the moment setNeedRefresh or OnResume runs. Tapping the retry image
 * calls the registered OnReflushListenner if one is set, and tapping the settings link opens the
 * system settings screen.
 */
package com.lanvarex.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.commplatfram.R;
import com.lanvarex.comm.ToolBox;

/**
 * 网络错误界面
 */
public class NetUtilView extends LinearLayout implements
		android.view.View.OnClickListener {

	private LinearLayout wifi_view;
	private ImageView iv_wifi;
	private TextView no_data;
	private TextView tv_prompt;
	private TextView set_net;
	private OnReflushListenner listenner;
	private Context mContext;
	private ProgressBar mProgressbar;

	public NetUtilView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflating without a parent drops the layout root's own parameters, so explicit
		// MATCH_PARENT parameters are supplied when it is added below.
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_notify_new, null);
		wifi_view = (LinearLayout) view.findViewById(R.id.refresh_view);
		iv_wifi = (ImageView) view.findViewById(R.id.iv_wifi);
		iv_wifi.setOnClickListener(this);
		no_data = (TextView) view.findViewById(R.id.no_data);
		tv_prompt = (TextView) view.findViewById(R.id.tv_prompt);
		set_net = (TextView) view.findViewById(R.id.set_net);
		mProgressbar = (ProgressBar) view.findViewById(R.id.loading_progress);
		set_net.setOnClickListener(this);
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, p);
	}

	public void setLoading() {
		mProgressbar.setVisibility(View.VISIBLE);
		no_data.setVisibility(View.GONE);
		wifi_view.setVisibility(View.GONE);
	}

	public void setNeedRefresh() {
		mProgressbar.setVisibility(View.GONE);
		no_data.setVisibility(View.GONE);
		wifi_view.setVisibility(View.VISIBLE);
		setNeedNetButton();
	}

	public void setNoData() {
		mProgressbar.setVisibility(View.GONE);
		no_data.setVisibility(View.VISIBLE);
		wifi_view.setVisibility(View.GONE);
	}

	/**
	 * With a connection, only a retry prompt shows; without one, a no-network prompt and the
	 * settings link show.
	 */
	private void setNeedNetButton() {
		boolean conencting = ToolBox.isConencting(mContext);
		if (conencting) {
			tv_prompt.setText(R.string.info_reflesh);
			set_net.setVisibility(View.GONE);
		} else {
			tv_prompt.setText(R.string.net_error_nonet);
			set_net.setVisibility(View.VISIBLE);
		}
	}

	public void OnResume() {
		// The prompt is recomputed only while the retry panel is visible, so calling this after
		// returning from settings refreshes it for a changed connection.
		if (wifi_view.getVisibility() == View.VISIBLE) {
			setNeedNetButton();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_wifi) {
			if (listenner != null) {
				listenner.onReflush();
			}
		} else if (v.getId() == R.id.set_net) {
			// Any exception from starting the settings activity is ignored, leaving the view
			// unchanged.
			try {
				mContext.startActivity(new Intent("android.settings.SETTINGS"));
			} catch (Exception e) {
			}
		}
	}

	public void setReflushListenner(OnReflushListenner listenner) {
		this.listenner = listenner;
	}

	public interface OnReflushListenner {
		public void onReflush();
	}

}
