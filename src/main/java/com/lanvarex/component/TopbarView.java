/*
 * Builds a title bar from an inflated layout and exposes setters that show, hide or restyle its
 * parts: a back area, a left icon and image, a title, a centered title with an underline, and
 * refresh and more icons. Clicks on the back area, and on the left icon once it is enabled, both
 * call OnbackInterface.OnBack. The refresh icon calls OnRefreshListener.OnRefresh. Either listener
 * may be null, and the matching click then does nothing. Resource setters treat -1 as a request to
 * hide the part. showLoading and showRefresh swap a progress bar with the refresh icon.
 */
package com.lanvarex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.commplatfram.R;
import com.lanvarex.activity.OnRefreshListener;
import com.seltanor.common.tools.StringUtil;

public class TopbarView extends LinearLayout implements View.OnClickListener {
	private Context mContext;

	private LinearLayout view_topbar_l_title;
	private ImageView view_topbar_left_icon;
	private ImageView view_topbar_left_image;
	private LinearLayout view_topbar_left_image_layout;
	private TextView view_topbar_title;
	private ImageView view_topbar_more;
	private ImageView view_topbar_refresh;
	private TextView view_topbar_title_center;
	private View view_topbar_title_center_line;
	private OnbackInterface mOnbackInterface;
	private OnRefreshListener onRefreshListener;
	private ProgressBar loadingProgress;

	public TopbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public TopbarView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void init() {
		// Inflated without a parent, so the root's own layout parameters are replaced by full
		// width and wrapped height when it is added below.
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_topbar,
				null);
		view_topbar_l_title = (LinearLayout) v.findViewById(R.id.view_topbar_l_title);
		view_topbar_left_icon = (ImageView) v.findViewById(R.id.view_topbar_left_icon);
		view_topbar_left_image = (ImageView) v.findViewById(R.id.view_topbar_left_image);
		view_topbar_title = (TextView) v.findViewById(R.id.view_topbar_title);
		view_topbar_refresh = (ImageView) v.findViewById(R.id.view_topbar_refresh);
		view_topbar_more = (ImageView) v.findViewById(R.id.view_topbar_more);
		view_topbar_left_image_layout = (LinearLayout) v.findViewById(R.id.view_topbar_left_image_layout);
		
		// The more icon is registered here but matches no branch in onClick, so its clicks call no
		// listener.
		view_topbar_l_title.setOnClickListener(this);
		view_topbar_refresh.setOnClickListener(this);
		view_topbar_more.setOnClickListener(this);

		loadingProgress = (ProgressBar) v.findViewById(R.id.loading_progress);
		view_topbar_title_center = (TextView) v.findViewById( R.id.view_topbar_title_center);
		view_topbar_title_center_line = (View) v.findViewById(R.id.view_topbar_title_center_line);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(v, p);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_topbar_l_title) {
			if (mOnbackInterface != null) {
				mOnbackInterface.OnBack();
			}
		} else if (v.getId() == R.id.view_topbar_refresh) {
			if (onRefreshListener != null) {
				onRefreshListener.OnRefresh();
			}
		} else if (v.getId() == R.id.view_topbar_left_icon) {
			if (mOnbackInterface != null) {
				mOnbackInterface.OnBack();
			}
		}

	}

	/**
	 * INVISIBLE keeps the centered title's space in the layout, unlike the GONE used for most
	 * other parts.
	 */
	public void setCenterTitleEnable(boolean flag) {
		if (flag) {
			view_topbar_title_center.setVisibility(View.VISIBLE);
		} else {
			view_topbar_title_center.setVisibility(View.INVISIBLE);
		}
	}

	public void setCenterTitleLineEnable(boolean flag) {
		if (flag) {
			view_topbar_title_center_line.setVisibility(View.VISIBLE);
		} else {
			view_topbar_title_center_line.setVisibility(View.INVISIBLE);
		}
	}

	public void setCenterTitleStyle(int size, int height, String text) {
		// setTextSize treats the size as scaled pixels, while setHeight takes raw pixels.
		view_topbar_title_center.setTextSize(size);
		view_topbar_title_center.setHeight(height);
		view_topbar_title_center.setText(text);
	}

	public void setBackIconEnable(boolean flag) {
		if (flag) {
			view_topbar_left_icon.setVisibility(View.VISIBLE);
			view_topbar_left_icon.setClickable(true);
			view_topbar_left_icon.setOnClickListener(this);

		} else {
			// Disabling keeps the listener but clears clickability, so the hidden icon delivers no
			// clicks.
			view_topbar_left_icon.setVisibility(View.INVISIBLE);
			view_topbar_left_icon.setClickable(false);
		}
	}

	public void setBackIconResource(int resource) {
		// A resource other than -1 only changes the image and does not make a hidden icon visible
		// again, so use setBackIconEnable(true) for that. The other resource setters below behave
		// the same way.
		if (-1 != resource)
			view_topbar_left_icon.setImageResource(resource);
		else
			view_topbar_left_icon.setVisibility(View.INVISIBLE);
	}

	public void setBackImageEnable(boolean flag) {
		if (flag)
			view_topbar_left_image_layout.setVisibility(View.VISIBLE);
		else
			view_topbar_left_image_layout.setVisibility(View.GONE);
	}

	public void setBackImageResource(int resource) {
		if (-1 != resource)
			view_topbar_left_image.setImageResource(resource);
		else
			view_topbar_left_image.setVisibility(View.GONE);
	}

	public void setBackTextviewEnable(boolean flag) {
		if (flag)
			view_topbar_title.setVisibility(View.VISIBLE);
		else
			view_topbar_title.setVisibility(View.GONE);
	}

	public void setBackTextview(String text) {
		// Empty text hides the title instead of clearing it. Non-empty text does not unhide a
		// title that was hidden earlier.
		if (!StringUtil.isEmpty(text))
			view_topbar_title.setText(text);
		else
			view_topbar_title.setVisibility(View.GONE);
	}

	public void setRefreshIconEnable(boolean flag) {
		if (flag) {
			view_topbar_refresh.setVisibility(View.VISIBLE);
		} else {
			view_topbar_refresh.setVisibility(View.GONE);
		}
	}

	public void setRefreshIconResource(int resource) {
		if (-1 != resource)
			view_topbar_refresh.setImageResource(resource);
		else
			view_topbar_refresh.setVisibility(View.GONE);
	}

	public void setMoreIconEnable(boolean flag) {
		if (flag)
			view_topbar_more.setVisibility(View.VISIBLE);
		else
			view_topbar_more.setVisibility(View.GONE);
	}

	public void setMoreIconResource(int resource) {
		if (-1 != resource)
			view_topbar_more.setImageResource(resource);
		else
			view_topbar_more.setVisibility(View.GONE);
	}

	/**
	 * 设置返回按钮是否允许点击
	 */
	public void setLenable(boolean flag) {
		// The listener stays attached; a non-clickable back area simply delivers no clicks.
		view_topbar_l_title.setClickable(flag);
		view_topbar_l_title.setFocusable(flag);
	}

	public OnbackInterface getmOnbackInterface() {
		return mOnbackInterface;
	}

	public void setmOnbackInterface(OnbackInterface mOnbackInterface) {
		this.mOnbackInterface = mOnbackInterface;
	}

	public OnRefreshListener getOnRefreshListener() {
		return onRefreshListener;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void showLoading() {
		// Loading and refresh are exclusive: each of these two methods shows one and hides the
		// other, overriding any earlier setRefreshIconEnable call.
		loadingProgress.setVisibility(View.VISIBLE);
		view_topbar_refresh.setVisibility(View.GONE);
	}

	public void showRefresh() {
		loadingProgress.setVisibility(View.GONE);
		view_topbar_refresh.setVisibility(View.VISIBLE);
	}

	public interface OnbackInterface {
		public void OnBack();
	}
}
