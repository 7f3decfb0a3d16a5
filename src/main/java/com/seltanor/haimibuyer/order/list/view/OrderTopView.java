/*
 * Provides the order list header: a title bar, a search field, a clear icon and a cancel button.
 * Typing toggles the clear icon and shows the cancel button. The keyboard search action passes the
 * last typed text to the listener's onSearch. The cancel button hides the keyboard and the
 * controls, empties the field and calls onCancel. Until setTopActionListener is called, searching
 * and cancelling only change this view.
 */
package com.seltanor.haimibuyer.order.list.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class OrderTopView extends LinearLayout implements TextWatcher,OnEditorActionListener {
	private final static String TAG = OrderTopView.class.getSimpleName();
	@ViewInject(R.id.order_title)
	public CommonTitle mCommonTitle;

	@ViewInject(R.id.bt_canclOrSearch)
	public Button mCancelOrSearchBtn;

	@ViewInject(R.id.search_edit)
	public EditText mSearchEdit;
	
	@ViewInject(R.id.ivMsgTopClear)
	public ImageView mClear;
	
	/**
	 * Null until setTopActionListener; OrderListPage implements this interface.
	 */
	private OnOrderTopActionListener mActionListener;
	
	/**
	 * Empty until the first edit; afterTextChanged keeps it at the text as of the last edit.
	 */
	private String mSearchText = "";
	
	/**
	 * onSearch receives the raw text; the receiver decides how to interpret it.
	 */
	public static interface OnOrderTopActionListener{
		void onSearch(String id);
		void onCancel();
	}
	
	
	public OrderTopView(Context context) {
		this(context, null);
	}

	public OrderTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.order_top_layout, this);
		ViewUtils.inject(this, view);
		initView();
	}

	private void initView() {
		setBackgroundColor(getContext().getResources().getColor(R.color.haitao_red));
		setOrientation(VERTICAL);
		mCommonTitle.setTitle(getContext().getString(R.string.order_title));
		mSearchEdit.addTextChangedListener(this);
		mSearchEdit.setOnEditorActionListener(this);
	}
	@OnClick(value={R.id.bt_canclOrSearch})
	public void onCancelOrSearchClick(View view) {
		// Setting the text to "" triggers afterTextChanged, which hides the clear icon and empties
		// mSearchText. The cancel button is hidden here because afterTextChanged never hides it.
		UIUtil.hideSoftInput(getContext(), mSearchEdit);
		mCancelOrSearchBtn.setVisibility(View.GONE);
		mClear.setVisibility(View.GONE);
		mSearchEdit.setText("");
		
		if (mActionListener != null) {
			mActionListener.onCancel();
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		mSearchText = s.toString();
		// Once shown, the cancel button stays visible when the text is emptied again; only the
		// cancel click hides it.
		if (mSearchText.length() > 0) {
			mCancelOrSearchBtn.setVisibility(View.VISIBLE);
			mClear.setVisibility(View.VISIBLE);
		}else {
			mClear.setVisibility(View.GONE);
		}
	}
	
	@OnClick(R.id.ivMsgTopClear)
	public void clearClick(View view) {
		// Clearing through the icon does not notify the listener, so the list keeps its filtered
		// results until the next search or cancel.
		mSearchEdit.setText("");
	}
	
	public void setTopActionListener(OnOrderTopActionListener searchListener){
		mActionListener = searchListener;
	}
	
	public void setTitle(String title){
		mCommonTitle.setTitle(title);
	}
	
	public void setHintText(String hint){
		mSearchEdit.setHint(hint);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The keyboard is hidden even without a listener. True is returned only when a listener
		// took the search; otherwise the default handling goes on.
		if (actionId == EditorInfo.IME_ACTION_SEARCH ){
			UIUtil.hideSoftInput(getContext(), mSearchEdit);
			if (mActionListener != null) {
				mActionListener.onSearch(mSearchText);
				return true;
			}
		}
		return false;
	}

}
