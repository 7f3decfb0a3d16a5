/*
 * Pull-to-refresh page that loads a message session twenty rows at a time and feeds them into
 * MsgDetailListAdapter. Pulling down resets paging and requests page 1. Pulling up asks for the
 * page after the one recorded in mPageInfo, and startMsgRequest refuses further requests once that
 * page is the last. Each success either builds the paging state from the response extra on page 1
 * or advances it, then notifies an optional listener and appends the rows. Success, error and the
 * all-loaded case each end by posting to mHandler, which completes the refresh; setSessionId must
 * be called before the first request.
 */
package com.seltanor.haimibuyer.message.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BasePageInfo;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshBase;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshListView;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.message.detail.entity.MsgDetailEntity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class MsgDetailListPage extends LinearLayout implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = MsgDetailListAdapter.class.getSimpleName();

    private static final int MSG_ENABLE_PULLTOREFESH_BOTH_MODE = 1;

    @ViewInject(R.id.pullToRefreshListView)
    public PullToRefreshListView mPullToRefreshListView;

    private MsgDetailListAdapter mMsgDetailListAdapter;
    /**
     * Null means no page has loaded yet; handleSuccessResult treats a null value as the first page
     * and clears the list, so anything that resets it must expect a full reload.
     */
    private BasePageInfo mPageInfo;
    private OnMsgRequestListener mMsgRequestListener;
    
    private String mSessionId;

    public MsgDetailListPage(Context context) {
        this(context, null);
    }

    public MsgDetailListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_detail_list_page, this);

        ViewUtils.inject(this, view);

        setOrientation(LinearLayout.VERTICAL);
        View divideLine = new View(getContext());
        divideLine.setBackgroundColor(Color.parseColor("#e0e0e0"));
        addView(divideLine, 0, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));
        initView();
    }

    private void initView() {
        mMsgDetailListAdapter = new MsgDetailListAdapter(getContext());
        mPullToRefreshListView.setAdapter(mMsgDetailListAdapter);
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
        mPullToRefreshListView.setOnRefreshListener(this);
    }

    public void setSessionId( String sessionId ){
        mSessionId = sessionId;
    }
    
    public void setMsgRequestListener( OnMsgRequestListener msgRequestListener ) {
        mMsgRequestListener = msgRequestListener;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageInfo = null;
        startMsgRequest("1", true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Before a first page has loaded, mPageInfo is null and page 1 is requested. After pages 1
        // and 2 this requests "3".
        startMsgRequest(mPageInfo == null ? "1" : String.valueOf(mPageInfo.getCurrentPage() + 1), true);
    }

    public void startMsgRequest(String page, boolean needShow) {
        // Page 1 always resets paging, even when called directly, so the last-page check below
        // cannot block a reload.
        if("1".equals(page)) {
            mPageInfo = null;
        }
        // Requests only when no paging state exists or more pages remain; otherwise it shows the
        // all-loaded string and still ends the refresh so the spinner does not stay up.
        if (mPageInfo == null || !mPageInfo.isLastPage()) {
            RequestFactory
                    .getRequest(getContext())
                    .startRequest(
                            BliUrlConstant.getMsgDetailUrl(),
                            getRequestParams(page),
                            new BaseRequestResultListener(getContext(), MsgDetailEntity.class, needShow) {

                                @Override
                                public boolean onRequestSuccess(
                                        IRequestResult requestResult) {
                                    MsgDetailEntity msgDetailEntity = (MsgDetailEntity) requestResult;
                                    handleSuccessResult(msgDetailEntity);
                                    return false;
                                }

                                @Override
                                public boolean onRequestError(int errorCode,
                                        String des) {
                                    DebugLog.w(TAG, "onRequestError, errorCode = " + errorCode + ", des = "+des);
                                    // The refresh is ended before the dialog so the list does not
                                    // stay in its refreshing state, and the super call keeps the
                                    // base class's error handling.
                                    enablePullToRefreshBothMode();
                                    CommDialog.showMessage(des);
                                    return super.onRequestError(errorCode, des);
                                }
                            });
        } else {
            CommDialog.showMessage(getContext().getResources().getString(R.string.loading_all));
            enablePullToRefreshBothMode();
        }
    }
    
    public Map<String, String> getRequestParams(String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        // The page size is fixed at 20 here, while the paging state is sized from the page size
        // the server reports, so the two should agree.
        params.put("pageSize", "20");
        // HashMap accepts a null value, so without setSessionId the request goes out with a null
        // SessionID rather than failing here.
        params.put("SessionID", mSessionId);
        return params;
    }
    
    private void handleSuccessResult( MsgDetailEntity msgDetailEntity ) {
        if(msgDetailEntity != null) {
            // First page: old rows are dropped and paging is built from extra's total and page
            // size; a null extra, or a value Integer.valueOf rejects, falls back to a default
            // BasePageInfo.
            if(mPageInfo == null) {
                mMsgDetailListAdapter.clearListData();
                try {
                    mPageInfo = new BasePageInfo(Integer.valueOf(msgDetailEntity.getExtra().getTotal()), Integer.valueOf(msgDetailEntity.getExtra().getPageSize()));
                } catch (Exception e) {
                    DebugLog.w(TAG, "", e);
                    mPageInfo = new BasePageInfo();
                }
            }else {
                // Later pages only advance the counter that onPullUpToRefresh reads; a failed
                // request leaves it unchanged, so the same page is asked for again.
                mPageInfo.nextPage();
            }
            if(mMsgRequestListener != null) {
                // The listener sees every successful page, before its rows reach the adapter.
                mMsgRequestListener.onMsgResult(msgDetailEntity);
            }
            mMsgDetailListAdapter.appendData(msgDetailEntity.getData());
            mMsgDetailListAdapter.notifyDataSetChanged();
        }
        // Runs even when the entity is null, so the refresh ends after any successful response.
        enablePullToRefreshBothMode();
    }
    
    protected void enablePullToRefreshBothMode() {
        // 通过Handler结束刷新并恢复上下拉两种模式
        mHandler.sendEmptyMessage(MSG_ENABLE_PULLTOREFESH_BOTH_MODE);
    }
    
    /**
     * Built with the no-argument constructor, this handler binds to the looper of the thread that
     * creates the view, so refresh state changes run there whatever thread the request callback
     * uses.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_ENABLE_PULLTOREFESH_BOTH_MODE:
                mPullToRefreshListView.onRefreshComplete();
                // Restores both pull directions after each load, so the end of the list is
                // reported by the all-loaded message rather than by disabling pull-up.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            default:
                break;
            }
        }
    };
    
    
    /**
     * Callback fired once per successful page with the whole response, letting a host read extra
     * fields such as the product or order.
     */
    public interface OnMsgRequestListener{
        public void onMsgResult( MsgDetailEntity msgDetailEntity );
    }
    
}
