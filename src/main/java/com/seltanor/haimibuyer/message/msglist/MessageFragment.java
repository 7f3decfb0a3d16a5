/*
 * Shows a paged message list fetched from the server, filtered by type ("N" private, "Y" comment),
 * search text and read flag, with a search and tab bar above it. mPageInfo is the paging cursor:
 * when it is null, the next successful response counts as a first page and replaces the list;
 * otherwise it is appended. Pull-down, search, cancel, tab switch, push notices and a refresh flag
 * from the detail screen reset the cursor and load page 1, while pull-up loads the next page. The
 * fragment observes PushMsgHelper only between onResume and onDestroyView.
 */
package com.seltanor.haimibuyer.message.msglist;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.entity.BasePageInfo;
import com.seltanor.haimibuyer.base.fragment.ScrollableListViewFragment;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshBase;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.entry.MainEntryFragmentSwitcherHolder;
import com.seltanor.haimibuyer.message.detail.MessageDetailActivity;
import com.seltanor.haimibuyer.message.msglist.entity.MsgData;
import com.seltanor.haimibuyer.message.msglist.entity.MsgEntity;
import com.seltanor.haimibuyer.push.PushMsgHelper;
import com.seltanor.haimibuyer.push.entity.UnreadMsgNumEntity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/** 消息列表页面 */

public class MessageFragment extends ScrollableListViewFragment implements
		MsgTopView.OnTopActionListener, AdapterView.OnItemClickListener, Observer {

	private static final String TAG = MessageFragment.class.getSimpleName();

	private MsgTopView mMsgTopView;

	private MsgListAdapter mMsgListAdapter;

	// 消息类型：N 私信，Y 评论
	private String mMsgType = "N";
	// 读
	private String mReadOrNot = "";
	// 查询
	private String mSearchText = "";
	
	/**
	 * True unless setParams was called; onDestroyView sets it back, so parameters last for one
	 * view lifetime only.
	 */
	private boolean mEntryFromWorkBanch = true;
	
	/**
	 * True between onResume and onDestroyView; onCheckMsg does nothing outside that window.
	 */
	private boolean mFragementExsit = false;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View contentView = super.createContentView(inflater, container);
		// initView runs after the base view is built, because it adds to the base class's top
		// container and list view.
		initView();
		return contentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PushMsgHelper.getInstance().addObserver(this);
		mMsgTopView.setUnreadMsg();
		MainEntryFragmentSwitcherHolder.getFragmentSwicher().onFragmentResumed(getTag());
		// Opened with params: drop the list and cursor, set the tab bar back to private, and load
		// page 1 of unread private messages.
		if(!mEntryFromWorkBanch) {
			mReadOrNot = "N";
			mMsgType = "N";
			mPageInfo = null;
			mSearchText = "";
			mMsgListAdapter.clearListData();
			mMsgListAdapter.notifyDataSetChanged();
			mMsgTopView.setPrivateMsg(true);
			requestMsgList(Integer.valueOf("1"), mSearchText, mReadOrNot, mMsgType, true);
		} else {
			// Otherwise the list is kept across resumes and loaded only when the adapter holds no
			// rows.
			if(mPullToRefreshListView.getRefreshableView().getAdapter().isEmpty()) {
				// 进入页面请求列表
				requestMsgList(Integer.valueOf("1"), mSearchText, mReadOrNot, mMsgType, true);
			}
		}
		mFragementExsit = true;
	}
	
	@Override
	public void setParams(Map<?, ?> params) {
		mEntryFromWorkBanch = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DebugLog.w(TAG, "onDestroyView");
		mFragementExsit = false;
		// Opened with params: restore the default filters and clear the list and search field, so
		// the next plain entry starts from scratch.
		if(!mEntryFromWorkBanch) {
			mMsgType = "N";
			mReadOrNot = "";
			mSearchText = "";
			mEntryFromWorkBanch = true;
			mPageInfo = null;
			mMsgListAdapter.clearListData();
			mMsgListAdapter.notifyDataSetChanged();
			mMsgTopView.setPrivateMsg(true);
			mMsgTopView.mSearchEdit.setText("");
		}
		// Removes the observer added in onResume, so push notices are not handled while the view
		// is gone.
		PushMsgHelper.getInstance().deleteObserver(this);
	}
	
	@Override
	public void recycle() {
	}

	@Override
	public String getPageName() {
		return MessageFragment.class.getSimpleName();
	}

	private void initView() {
		mMsgTopView = new MsgTopView(getActivity());
		mMsgTopView.setHintText(getString(R.string.msg_search_hint));
		mMsgTopView.setSearchListener(this);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		mTopViewContainer.addView(mMsgTopView, -1, -2);
		mMsgListAdapter = new MsgListAdapter(getActivity());
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setAdapter(mMsgListAdapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the cursor makes the response count as a first page, so it replaces the list
		// instead of being appended.
		mPageInfo = null;
		requestMsgList(Integer.valueOf("1"), mSearchText, mReadOrNot, mMsgType, false);
		// 手动请求未读消息数目
		PushMsgHelper.getInstance().requestForUnreadMsg(getActivity(), "REQUEST_MANUAL");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		int page = 1;
		if (mPageInfo != null) {
			// Example: with page 2 loaded this requests page 3; the cursor itself advances only
			// when that response arrives, in handleSuccessResult.
			page = mPageInfo.getCurrentPage() + 1;
		}
		requestMsgList(page, mSearchText, mReadOrNot, mMsgType, false);
	}

	// 请求列表
	private void requestMsgList(int page, String searchName, String read,
			String productExist, boolean isShowDialog) {
		// Once the last page is loaded, every request is refused here, so each first-page caller
		// sets mPageInfo to null before calling.
		if (mPageInfo != null && mPageInfo.isLastPage()) {
			Toast.makeText(getActivity(), getString(R.string.loading_all),
					Toast.LENGTH_SHORT).show();
			enablePullToRefreshBothMode();
			return;
		}

		RequestFactory
				.getRequest(getActivity())
				.startRequest(
						BliUrlConstant.getMsgListUrl(),
						getRequestData(page, searchName, read, productExist),
						new BaseRequestResultListener(getActivity(),
								MsgEntity.class, isShowDialog) {
							@Override
							public boolean onRequestSuccess(
									IRequestResult requestResult) {
								DebugLog.w(TAG, "MsgEntity = " + (MsgEntity) requestResult);
								MsgEntity entity = (MsgEntity) requestResult;
								handleSuccessResult(entity);
								return false;
							}
							
							@Override
							public boolean onRequestError(int error, String message) {
								DebugLog.w(TAG, "onRequestError, errorCode = " + error + ", des = " + message);
								enablePullToRefreshBothMode();
								return super.onRequestError(error, message);
							}
						});
	}

	private Map<String, String> getRequestData(int page, String searchName,
			String read, String productExist) {
		// Example: getRequestData(1, "", "", "N") sends page=1, pageSize=20, SearchName="",
		// ProductExist="N", Read=""; the message type travels under the ProductExist key.
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("page", String.valueOf(page));
		requestData.put("pageSize", "20");
		requestData.put("SearchName", searchName);
		requestData.put("ProductExist", productExist);
		requestData.put("Read", read);
		return requestData;
	}

	private void handleSuccessResult(MsgEntity msgEntity) {
		if (msgEntity != null) {
			if (mPageInfo == null) {// 第一页
				mMsgListAdapter.clearListData();
				try {
					// The cursor is sized from the total and page size the server reports, not
					// from the 20 requested; a missing extra or an unparsable number falls back to
					// a default BasePageInfo.
					mPageInfo = new BasePageInfo(Integer.valueOf(msgEntity
							.getExtra().getTotal()),
							Integer.valueOf(msgEntity.getExtra().getPageSize()));
				} catch (Exception e) {
					DebugLog.w(TAG, "", e);
					mPageInfo = new BasePageInfo();
				}
			} else {
				// Later pages only advance the cursor, and a null response changes neither the
				// cursor nor the list.
				mPageInfo.nextPage();
			}
			mMsgListAdapter.appendData(msgEntity.getData());
			mMsgListAdapter.notifyDataSetChanged();
		}
		enablePullToRefreshBothMode();
		// The empty view follows the adapter after every successful callback, including one with a
		// null entity.
		if (mMsgListAdapter.isEmpty()) {
			showOrHideNoDadaView(View.VISIBLE);
		} else {
			showOrHideNoDadaView(View.GONE);
		}
	}

	@Override
	public void onSearch(String text) {
		mPageInfo = null;
		mSearchText = text;
		requestMsgList(1, mSearchText, mReadOrNot, mMsgType, true);
	}
	
	@Override
	public void onCheckMsg(String text, MsgTopView.MsgCheckType msgCheckType) {
		if(mFragementExsit){
			mPageInfo = null;
			mSearchText = text;
			// Any other check type keeps the previous message type.
			if(msgCheckType == MsgTopView.MsgCheckType.PRIVATE_MSG) {
				mMsgType = "N";
			} else if(msgCheckType == MsgTopView.MsgCheckType.COMMENT_MSG) {
				mMsgType = "Y";
			}
			requestMsgList(1, mSearchText, mReadOrNot, mMsgType, true);
			// 手动请求未读消息数目
			PushMsgHelper.getInstance().requestForUnreadMsg(getActivity(), "REQUEST_MANUAL");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// The data comes from the row's ViewHolder, which is kept as the view's tag; the click
		// position is not used.
		MsgListAdapter.ViewHolder holder = (MsgListAdapter.ViewHolder) view.getTag();
		MsgData msgData = holder.mMsgData;
		if (msgData != null) {
			try {
				// 跳转消息详情页面
				Intent intent = new Intent(getActivity(),
						MessageDetailActivity.class);
				String strSession = String.valueOf(msgData.getSessionID());
				DebugLog.w(TAG, "sessionId = " + strSession);
				// The detail screen gets the session id as a String under "msg_session", and
				// request code 0 brings its result back to onActivityResult.
				intent.putExtra("msg_session", String.valueOf(msgData.getSessionID()));
				startActivityForResult(intent, 0);
				// An unread row ("N") is marked read in the adapter straight away, without waiting
				// for a reload.
				if("N".equals(msgData.getReadMyself())) {
					mMsgListAdapter.updateReadFlagBySession(msgData.getSessionID());
				}
			} catch (Exception e) {
				DebugLog.w(TAG, "", e);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK) {
			// Only an OK result that carries this flag triggers a reload and an unread-count
			// request.
			boolean shouldRefreshList =  data.getBooleanExtra("com.daldalia.activity.flag_refresh_list_page", false);
			if(shouldRefreshList) {
				// Opened with params, the list reloads in the onResume that follows; a second first
				// page loading at the same time would be appended to it.
				if(mEntryFromWorkBanch) {
					mPageInfo = null;
					requestMsgList(Integer.valueOf("1"), mSearchText, mReadOrNot, mMsgType, true);
				}
				// 手动请求未读消息数目
				PushMsgHelper.getInstance().requestForUnreadMsg(getActivity(), "REQUEST_MANUAL");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel() {
		// Cancelling the search clears only the text; the type and read filters stay as they were.
		mPageInfo = null;
		mSearchText = "";
		requestMsgList(1, mSearchText, mReadOrNot, mMsgType, true);
		// 手动请求未读消息数目
		PushMsgHelper.getInstance().requestForUnreadMsg(getActivity(), "REQUEST_MANUAL");
	}

	@Override
	public void update(Observable observable, Object data) {
		if(data != null && data instanceof UnreadMsgNumEntity) {
			// Only notices whose request type is "RUQUEST_PUSH" reload the list; notices of any
			// other type are ignored.
			if("RUQUEST_PUSH".equals(((UnreadMsgNumEntity)data).getRequestType())) {
				mMsgTopView.setUnreadMsg();
				mPageInfo = null;
				// The list is emptied before the request, so it stays blank until the new first
				// page arrives.
				mMsgListAdapter.clearListData();
				mMsgListAdapter.notifyDataSetChanged();
				requestMsgList(Integer.valueOf("1"), mSearchText, mReadOrNot, mMsgType, false);
			} 
		}
	}

}
