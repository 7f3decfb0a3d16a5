/*
 * Shows a paged, pull-to-refresh list of message sessions with a search box and an empty-list
 * label. Every reload path (the "toRefreshSellerMsg" broadcast, the keyboard search action, the
 * cancel button, pull-down and pull-up) sets pageIndex and isPullToRefresh, then submits a
 * GETMSGLIST Msg to ToolBox with this layout as the IMsgCallBack. OnMsg answers GETMSGLIST by
 * building the request from pageIndex, the search text and read, calling MsgControl, and posting
 * the result through the Handler made in the constructor. handleHandlerMsg turns each MsgData into
 * a TicketsItem and uses isPullToRefresh to either append to allMsgList or replace it together
 * with a new adapter.
 */
package com.daldalia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.daldalia.adapter.GetSupportTicketListAdapter;
import com.daldalia.control.MsgControl;
import com.daldalia.entity.MsgData;
import com.daldalia.entity.MsgEntity;
import com.daldalia.entity.TicketsItem;
import com.daldalia.util.CoreMsgUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.DateUtil;
import com.lanvarex.tool.NumberUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageLayout extends LinearLayout implements OnClickListener,IMsgCallBack{
	int userID;
	private Activity mainActivity = null;	
	private LayoutInflater inflater = null;
	private GetSupportTicketListAdapter listAdapter;
	
	/**
	 * pageNum is the page count worked out from the last successful response, pageSize is the size
	 * the server reported, and pageIndex is the 1-based page that the next request asks for.
	 */
	private int pageNum = 0;
	private int pageSize = 0;
	private int pageIndex = 1;

	/**
	 * Holds the TicketsItem rows given to the adapter; a full reload swaps in a new list, while a
	 * pull-up appends to the current one.
	 */
	ArrayList allMsgList = new ArrayList();
	private PullToRefreshListView support_ticket_listView;
	/**
	 * True only for a pull-up load; it chooses append over replace and lets a failed load give
	 * back the page it asked for.
	 */
	private boolean isPullToRefresh = false;

	/**
	 * -1 means no page has loaded yet, so the pull listener shows an empty label.
	 */
	private long lastRefreshTime = -1;
	private Handler handler;
	private BroadcastReceiver msgChangeReceiver = new BroadcastReceiver() {// 广播接收服务：接收刷新消息列表的指令
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("toRefreshSellerMsg")) {
				// The Read extra becomes the filter sent with the next request, and the load
				// restarts at page 1 as a full replacement.
				read=intent.getStringExtra("Read");
				isPullToRefresh = false;
				pageIndex = 1;
				ToolBox.submitNewTaskToCoreProcessor(
						mainActivity,
						new Msg(CoreMsgUtil.GETMSGLIST,
								MessageLayout.this),true);
			}
		}
	};
	private int totalNum;
	/**
	 * Filter sent as "Read" with each request and handed to each new adapter; search and cancel
	 * reset it to "".
	 */
	private String read;
	EditText et_search;
	Button bt_cancl;
	TextView tv_no_data;
	public MessageLayout(Context context) {
		super(context);
		mainActivity = (Activity) context;
		// Responses are posted here so that all list and view changes run in handleHandlerMsg on
		// the thread that built this view.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleHandlerMsg(msg);
			}
		};
		inflater = mainActivity.getLayoutInflater();
		inflater.inflate(R.layout.activity_support_ticket_list, this);
		support_ticket_listView = (PullToRefreshListView)findViewById(R.id.pull_listview);
		et_search = (EditText)findViewById(R.id.search_et);
		bt_cancl = (Button)findViewById(R.id.bt_cancl);
		tv_no_data = (TextView)findViewById(R.id.tv_no_data);
		et_search.setOnEditorActionListener(new OnEditorActionListener() {
			
	    	

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action is consumed; returning false leaves other
				// actions to the default handling.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
				InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				 	 imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘				 
				 	 	// A typed search drops the read filter and reloads from page 1; OnMsg
				 	 	// reads the search text itself when it builds the request.
				 	 	read="";	
				 	 	isPullToRefresh = false;
				 	 	pageIndex = 1;
				 	    ToolBox.submitNewTaskToCoreProcessor(
									mainActivity,
									new Msg(CoreMsgUtil.GETMSGLIST,
											MessageLayout.this),true);
			return true;
				}
				return false;
			}
		});;
		
		bt_cancl.setOnClickListener(this);
		read ="";
		registerBoradcastReceiver();
	}
	
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("toRefreshSellerMsg");
		// 注册广播
		mainActivity.registerReceiver(msgChangeReceiver, myIntentFilter);
	}

	/**
	 * Pairs with registerBoradcastReceiver in the constructor; MainActivity calls it from onDestroy.
	 */
	public void unregisterBoradcastReceiver() {
		mainActivity.unregisterReceiver(msgChangeReceiver);
	}
	
	public void handleHandlerMsg(Message msg) {
		// A failed list load gives back the page a pull-up asked for and ends the refresh.
		if (msg.what != 1 && msg.what != 1001) {
			if (isPullToRefresh && pageIndex > 1) {
				pageIndex--;
				support_ticket_listView.setMode(Mode.BOTH);
			}
			support_ticket_listView.onRefreshComplete();
		}
		switch (msg.what) {
		case 1: {// 业务成功

		MsgEntity msgList = (MsgEntity) msg.obj;
		ArrayList<MsgData> list =msgList.getData();
		// Total and page size arrive as strings in getExtra and are parsed before they are used.
		totalNum = Integer.parseInt(msgList.getExtra().getTotal());
		pageSize = Integer.parseInt(msgList.getExtra().getPageSize());
		if (msgList!=null&&msgList.getData()!=null&&msgList.getData().size()!=0) {
			isNoData(false);
		}else {
			isNoData(true);
		}
		// Ceiling division: a total of 45 with a page size of 20 gives 45/20 = 2, plus 1, so 3
		// pages; a total of 40 gives exactly 2.
		if(totalNum%pageSize!=0){
		pageNum = (totalNum/pageSize) + 1;
		}else {
			pageNum=totalNum/pageSize;
		}
		if(!isPullToRefresh){
			// On a full reload a new list replaces the old one, so rows from earlier pages or an
			// earlier search disappear.
			allMsgList.clear();
			allMsgList = null;
			allMsgList = new ArrayList<TicketsItem>();
			}
		for (int i = 0; i < list.size(); i++){
			MsgData msgData = list.get(i);
			TicketsItem item = new TicketsItem();
			
			item.setAddtime(NumberUtil.getTimrZoneDate(Long.parseLong(msgData.getCreateTimeStamp())));
				// Status 2 marks a session whose ReadMyself is "Y"; any other value gives 1.
				if(msgData.getReadMyself().equals("Y")){
					  item.setStatus(2);
				}else {
					item.setStatus(1);
				}
			item.setTicket_user(msgData.getLastPostName());
			// The update time goes through the same time-zone conversion as addtime before
			// DateUtil.getResidueTime formats it.
			String  strData=DateUtil.getResidueTime(NumberUtil.getTimrZoneDate(Long
					 .parseLong(msgData.getUpdateTimeStamp())));
			item.setTicket_content(msgData.getMessage());
			item.setTicket_id(msgData.getSessionID()+"");
			item.setTicket_title(msgData.getProduct().getSubject());
			item.setType(1);
			item.setSessionID(msgData.getSessionID()+"");
			item.setUpdatetime(strData);
			allMsgList.add(item);	
		}
		// An append keeps the same list object, so notifying the adapter is enough; a full reload
		// builds a new adapter with the current read filter and attaches the pull listeners, which
		// happens only here.
		if (isPullToRefresh) {
			// notify a data change to the list adapter
			listAdapter.notifyDataSetChanged();
			} else {
				listAdapter = new GetSupportTicketListAdapter(MessageLayout.this,
						mainActivity, allMsgList,read);
				support_ticket_listView.setAdapter(listAdapter);
				support_ticket_listView
						.setOnPullEventListener(onPullEventListener);
				support_ticket_listView.setOnRefreshListener(onRefreshListener);
			}
		lastRefreshTime = System.currentTimeMillis();
		// Once the last page is loaded, only pull-down stays enabled. Example: pageNum 3 and
		// pageIndex 3 give PULL_FROM_START; a total of 0 gives pageNum 0, which also ends here.
		if(pageIndex>=pageNum){
		support_ticket_listView.setMode(Mode.PULL_FROM_START);
		}else {
			support_ticket_listView.setMode(Mode.BOTH);	
		}
		support_ticket_listView.onRefreshComplete();
		}
	      break;
		case -1: {// 业务失败
			// A business failure shows the server message and leaves the current list as it is.
			BaseHaitaoEntity baseError = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(mainActivity, baseError.msg);
			break;
		}
		// 1001 comes only from onPullUpToRefresh when no page is left; the block above skips it,
		// so the refresh is ended here.
		case 1001: {// 没有更多数据
			support_ticket_listView.onRefreshComplete();
			break;
		}
		default: {// 其他错误（如网络等引起的错误）
			MsgEntity otherError = (MsgEntity) msg.obj;
			// Flag -100 clears the session, opens LoginActivity with CLEAR_TOP and finishes the
			// host activity; any other flag only shows its message.
			if (otherError.flag == -100) {// session过期错误
				CommDialog.ShowMessage(mainActivity, otherError.msg);

				ToolBox.clearSession(mainActivity);

				Intent intent = new Intent();
				intent.setClass(mainActivity, LoginActivity.class);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainActivity.startActivity(intent);
				mainActivity.finish();
			} else {
				CommDialog.ShowMessage(mainActivity, otherError.msg);
			}
		}

			break;
		}
	}
	/**
	 *是否显示无数据界面 
	 */
	private void isNoData(boolean flag) {
		if (flag) {
			tv_no_data.setVisibility(View.VISIBLE);
		}else {
			tv_no_data.setVisibility(View.GONE);
		}	
	}

	@Override
	public void OnMsg(Msg msg) {
		// Only GETMSGLIST does any work; other core messages are ignored.
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg) {
		case GETMSGLIST: {
			MsgControl control = new MsgControl();
			JSONObject jsonObj = new JSONObject();
		
			try {
				jsonObj.put("page", pageIndex);
				// The request always asks for 20 rows, while the page count uses the pageSize the
				// server sends back.
				jsonObj.put("pageSize", 20);
				jsonObj.put("SearchName", et_search.getText().toString());
				jsonObj.put("Read", read);
			
			} catch (JSONException e) {
				// A failed put is only logged, and the request still goes out with the keys added
				// before it.
				e.printStackTrace();
			}
			MsgEntity msgList = control.getMsgList(jsonObj);
			Message msgReturn = new Message();
			// The entity's flag becomes Message.what for the switch in handleHandlerMsg, and the
			// entity travels in obj for both the success and error branches.
			msgReturn.what = msgList.flag;
			msgReturn.obj = msgList;
			handler.sendMessage(msgReturn);
		}
			break;
		default:
			break;
		}
	}
	private OnPullEventListener<ListView> onPullEventListener = new OnPullEventListener<ListView>() {
		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView,
				State state, Mode direction) {
			// Show the time since the last refresh while pulling down
			if (state == State.PULL_TO_REFRESH) {
				// While the list is being pulled, the label is the last_refresh_time string
				// followed by the time elapsed since the last successful load.
				if (lastRefreshTime != -1) {
					refreshView
							.getLoadingLayoutProxy()
							.setLastUpdatedLabel(
									mainActivity
											.getString(R.string.last_refresh_time)
											+ DateUtil.FromNowString(
													lastRefreshTime,
													mainActivity));
				} else {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
				}
			}
		}
	};

	private OnRefreshListener2<ListView> onRefreshListener = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down always restarts at page 1 and replaces the whole list.
			isPullToRefresh = false;
			pageIndex = 1;
			ToolBox.submitNewTaskToCoreProcessor(
					mainActivity,
					new Msg(CoreMsgUtil.GETMSGLIST,
							MessageLayout.this),true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isPullToRefresh = true;
			// Example: pageIndex 2 and pageNum 3 become 3, which equals pageNum, so pull-up is
			// turned off before the request goes out. When no page is left, a no_more_data message
			// and a posted 1001 stop the spinner.
			if (pageIndex < pageNum) {
				pageIndex++;
				if (pageIndex == pageNum) {
					support_ticket_listView.setMode(Mode.PULL_FROM_START);
				}
				ToolBox.submitNewTaskToCoreProcessor(
						mainActivity,
						new Msg(CoreMsgUtil.GETMSGLIST,
								MessageLayout.this),true);
			} else {
				CommDialog.ShowMessage(mainActivity,
						mainActivity.getString(R.string.no_more_data));
				Message msgReturn = new Message();
				msgReturn.what = 1001;
				handler.sendMessage(msgReturn);
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancl:
			// Cancel clears both the search text and the read filter, then reloads page 1.
			et_search.setText("");
			isPullToRefresh = false;
			pageIndex = 1;
			read="";
			ToolBox.submitNewTaskToCoreProcessor(
					mainActivity,
					new Msg(CoreMsgUtil.GETMSGLIST,
							MessageLayout.this),true);
			break;

		default:
			break;
		}
	}

}
