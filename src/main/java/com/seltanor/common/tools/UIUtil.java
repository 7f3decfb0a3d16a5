/*
 * Static helpers that read what they need from the given Context or view at call time and keep no
 * state of their own.
 */
package com.seltanor.common.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.List;

/**
 * 界面工具：尺寸换算、软键盘、文字着色、前台判断
 */
public class UIUtil {

	/** 界面设计稿的宽度（像素），getScaleSize 以此按屏幕宽度缩放 */
	private static final int DESIGN_WIDTH = 720;

	public static int dip2px(Context context, double dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.33 is 3.99, so the cast
		// gives 4 rather than 3.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int getScaleSize(Context context, int size) {
		// Multiplying before the integer division keeps precision: 100 at 1000 pixels gives 138,
		// whereas dividing first would give 1000/720 = 1 and then 100.
		return size * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftInputDelay(final Context context, final View view, int delayMillis) {
		// Runs after delayMillis on the view's message queue; focus is requested first, so the
		// keyboard has a view to serve.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.requestFocus();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}, delayMillis);
	}

	/**
	 * 给 text 中 [start, end) 的文字着色后设到 textView；超出文字长度的部分忽略
	 */
	public static void setSpanTextColor(TextView textView, String text, int color, int start, int end) {
		SpannableString spannable = new SpannableString(text);
		// Example: for text "abc", start 1 and end 9 colours "bc", while start 3 colours nothing.
		end = Math.min(end, text.length());
		if (start < end) {
			spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
	}

	/**
	 * 本应用的界面是否在最前
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Only the process named after the package counts and its importance decides the
				// answer; when no such process is listed, the result is false.
				if (process.processName.equals(context.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
