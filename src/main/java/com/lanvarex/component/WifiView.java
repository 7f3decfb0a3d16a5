/*
 * Shows either a no-data message or a panel with a prompt, a tap target and a settings link. The
 * panel serves two cases: a retryable network problem and an expired login. isRefresh records
 * which case was shown last and decides what a tap on the wifi_set image calls: reflush after
 * showReflushView, toLogin after showSessionExpire.
 */
package com.lanvarex.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commplatfram.R;
import com.lanvarex.tool.NetWorkTool;

/**
 * 网络错误界面
 */
public class WifiView extends LinearLayout implements android.view.View.OnClickListener {

	private LinearLayout wifi_view;
	private ImageView iv_wifi;
	private TextView no_data;
	private TextView tv_prompt;
	private TextView set_net;
	private ReflushListenner listenner;
	private Context mContext;
	/**
	 * Stays false until showReflushView runs, so a tap before any show call goes to toLogin.
	 */
	private boolean isRefresh = false;

	public WifiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_notify,
				null);
		wifi_view = (LinearLayout) view.findViewById(R.id.wifi_view);
		iv_wifi = (ImageView) view.findViewById(R.id.wifi_set);
		iv_wifi.setOnClickListener(this);
		no_data = (TextView) view.findViewById(R.id.no_data);
		tv_prompt = (TextView) view.findViewById(R.id.tv_prompt);
		set_net = (TextView) view.findViewById(R.id.net_set);
		set_net.setOnClickListener(this);
		addView(view);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wifi_set) {
			if (listenner != null) {
				if (isRefresh) {
					listenner.reflush();
				} else {
					listenner.toLogin();
				}
			}
		} else if (id == R.id.net_set) {
			try {
				// Any exception from starting the settings activity is ignored.
				mContext.startActivity(new Intent("android.settings.SETTINGS"));
			} catch (Exception e) {
			}
		}
	}

	public void setReflushListenner(ReflushListenner listenner) {
		this.listenner = listenner;
	}

	/**
	 * 无数据界面
	 */
	public void showNoDataView() {
		no_data.setVisibility(View.VISIBLE);
		wifi_view.setVisibility(View.GONE);
		set_net.setVisibility(View.GONE);
	}

	/**
	 * 网络不可用 可重试
	 */
	public void showReflushView() {
		isRefresh = true;
		no_data.setVisibility(View.GONE);
		wifi_view.setVisibility(View.VISIBLE);
		// Connectivity is read once here; the prompt does not change if the network changes while
		// the panel is shown.
		boolean conencting = NetWorkTool.isConencting(mContext);
		if (conencting) {
			tv_prompt.setText(R.string.info_reflesh);
			set_net.setVisibility(View.GONE);
		} else {
			tv_prompt.setText(R.string.net_error_nonet);
			set_net.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 登陆过期界面
	 */
	public void showSessionExpire() {
		isRefresh = false;
		no_data.setVisibility(View.GONE);
		wifi_view.setVisibility(View.VISIBLE);
		tv_prompt.setText(R.string.info_session_expire);
		// Only the tap target remains to act on in this case, and it routes to toLogin.
		set_net.setVisibility(View.GONE);
	}

	public interface ReflushListenner {
		public void reflush();

		public void toLogin();
	}

}
