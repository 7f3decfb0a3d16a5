package com.seltanor.haimibuyer.message.msglist;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.push.entity.UnreadMsgNumEntity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/** 消息列表顶部：私信/评论切换（带未读数）、按昵称搜索、取消和清空 */

public class MsgTopView extends LinearLayout implements TextWatcher, OnEditorActionListener,
		RadioGroup.OnCheckedChangeListener {

	private final static String TAG = MsgTopView.class.getSimpleName();

	@ViewInject(R.id.rgMessage)
	public RadioGroup mMsgGroup;

	@ViewInject(R.id.rbPriMsg)
	public RadioButton mPrivateMsg;

	@ViewInject(R.id.rbCommentMsg)
	public RadioButton mCommentMsg;

	@ViewInject(R.id.bt_canclOrSearch)
	public Button mCancelOrSearchBtn;

	@ViewInject(R.id.search_edit)
	public EditText mSearchEdit;

	@ViewInject(R.id.ivMsgTopClear)
	public ImageView mClear;

	private OnTopActionListener mActionListener;

	/**
	 * Set in afterTextChanged; it holds the text as of the last edit and starts empty, so a search
	 * or a switch before any typing sends "".
	 */
	private String mSearchText = "";

	/** 私信（ProductExist N）或商品评论（ProductExist Y） */
	public static enum MsgCheckType {
		PRIVATE_MSG, COMMENT_MSG
	}

	public static interface OnTopActionListener {
		void onSearch(String text);

		/**
		 * Told on every switch of the toggle, including one made by setPrivateMsg, with the search
		 * text as it stands.
		 */
		void onCheckMsg(String text, MsgCheckType msgCheckType);

		void onCancel();
	}

	public MsgTopView(Context context) {
		this(context, null);
	}

	public MsgTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_top_view, this);
		ViewUtils.inject(this, view);
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		// The list's fragment keeps this view across a tab switch and resets it with the list; a
		// state saved before that reset must not be restored over it.
		setSaveFromParentEnabled(false);
		mSearchEdit.addTextChangedListener(this);
		mSearchEdit.setOnEditorActionListener(this);
		mMsgGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Same as the order list's top view: hides the keyboard, the button and the clear icon, empties
	 * the text and tells the listener.
	 */
	@OnClick(value = { R.id.bt_canclOrSearch })
	public void onCancelOrSearchClick(View view) {
		UIUtil.hideSoftInput(getContext(), mSearchEdit);
		mCancelOrSearchBtn.setVisibility(View.GONE);
		mClear.setVisibility(View.GONE);
		mSearchEdit.setText("");

		if (mActionListener != null) {
			mActionListener.onCancel();
		}
	}

	/**
	 * Clearing the text does not notify the listener, so results stay filtered until the next
	 * search or cancel.
	 */
	@OnClick(R.id.ivMsgTopClear)
	public void clearClick(View view) {
		mSearchEdit.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * The cancel button is shown once text appears and is hidden only by the cancel click. The
	 * clear icon follows the text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		mSearchText = s.toString();
		if (mSearchText.length() > 0) {
			mCancelOrSearchBtn.setVisibility(View.VISIBLE);
			mClear.setVisibility(View.VISIBLE);
		} else {
			mClear.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the IME search action is handled. True is returned only when a listener took it.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			UIUtil.hideSoftInput(getContext(), mSearchEdit);
			if (mActionListener != null) {
				mActionListener.onSearch(mSearchText);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (mActionListener != null) {
			MsgCheckType msgCheckType = checkedId == R.id.rbCommentMsg ? MsgCheckType.COMMENT_MSG
					: MsgCheckType.PRIVATE_MSG;
			mActionListener.onCheckMsg(mSearchText, msgCheckType);
		}
	}

	public void setSearchListener(OnTopActionListener searchListener) {
		mActionListener = searchListener;
	}

	public void setHintText(String hint) {
		mSearchEdit.setHint(hint);
	}

	/**
	 * Checks private messages (true) or product comments (false). Checking the one already checked
	 * changes nothing and tells no one.
	 */
	public void setPrivateMsg(boolean isPrivate) {
		mMsgGroup.check(isPrivate ? R.id.rbPriMsg : R.id.rbCommentMsg);
	}

	/**
	 * 请求未读消息数，显示在私信和评论两个按钮上
	 * 
	 * Asks the server for the seller's unread counts and puts each on its button, e.g.
	 * "Private (2)"; a count of 0 shows the plain title.
	 */
	public void setUnreadMsg() {
		RequestFactory.getRequest(getContext()).startRequest(BliUrlConstant.getUnreadMsgUrl(),
				new BaseRequestResultListener(getContext(), UnreadMsgNumEntity.class) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						UnreadMsgNumEntity entity = (UnreadMsgNumEntity) requestResult;
						mPrivateMsg.setText(composeTitle(R.string.msg_privatechat, entity.getPrivateUnread()));
						mCommentMsg.setText(composeTitle(R.string.msg_message, entity.getCommentUnread()));
						return false;
					}
				});
	}

	private String composeTitle(int titleId, int unread) {
		String title = getContext().getString(titleId);
		return unread > 0 ? title + " (" + unread + ")" : title;
	}

}
