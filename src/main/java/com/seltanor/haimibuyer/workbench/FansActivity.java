/*
 * Shows a paged list of fans fetched from the fans URL, with pull-down refresh and pull-up
 * loading. onCreate binds the views, registers the pull listeners and fetches page 1. Each pull
 * listener sets pageIndex and isPullToRefresh before calling getFansList. The success callback
 * uses that flag to either append the new page or replace the list, then recomputes the page count
 * to decide whether pull-up stays enabled, while the error callback undoes the page step taken by
 * a failed load-more.
 */
package com.seltanor.haimibuyer.workbench;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.DateUtil;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.base.view.PullToRefreshWithNoDataView;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshBase;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.login.FindPwdActivity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.seltanor.haimibuyer.workbench.adapter.FansListAdapter;
import com.seltanor.haimibuyer.workbench.entity.FansData;
import com.seltanor.haimibuyer.workbench.entity.FansEntity;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 粉丝列表页
 */
@ContentView(R.layout.activity_fans)
public class FansActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener {

    private static final String TAG = FindPwdActivity.class.getSimpleName();

    /**
     * Filled by ViewUtils.inject in onCreate, so this field and the list view below stay null
     * until then.
     */
    @ViewInject(R.id.fans_title)
    public CommonTitle mTitleContainer;
    @ViewInject(R.id.funsPullRefreshListView)
    public PullToRefreshWithNoDataView pullToRefreshListView;

    private FansListAdapter fansListAdapter;
    private ArrayList<FansData> fansDatas;
    // 分页数据
    private boolean isPullToRefresh = true; // 加载更多时为true，刷新时为false
    /**
     * The 1-based page to request: onPullDownToRefresh resets it to 1, onPullUpToRefresh
     * increments it before the request, and onRequestError steps it back.
     */
    private int pageIndex = 1;
    /**
     * Starts at 1, so before the first response pull-up sees no further page; calculatePages
     * overwrites it only when a positive total arrives.
     */
    private int pageNum = 1; // 总页数
    private int mTotalRecord = 0; // 记录总数
    private int mSizePerPage = 20; // 每页记录大小
    /**
     * Starts at construction time, so the pull label shows an elapsed time even before the first
     * load completes.
     */
    private long lastRefreshTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView and setListener, which dereference the injected title
        // and list fields.
        ViewUtils.inject(this);
        initView();
        setListener();
        getFansList();
    }

    private void initView() {
        mTitleContainer.setTitle(getString(R.string.fans));
        mTitleContainer.setBackgroundColor(getResources().getColor(R.color.red));
        mTitleContainer.enableLeftIcon();
        mTitleContainer.setOnTitleIconClickListener(this);
    }

    private void setListener() {
        pullToRefreshListView.getPullRefreshView().setOnPullEventListener(onPullEventListener);
        pullToRefreshListView.getPullRefreshView().setOnRefreshListener(onRefreshListener);
    }

    /**
     * 获取粉丝列表
     */
    private void getFansList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", pageIndex + "");
        params.put("pageSize", mSizePerPage + "");

        RequestFactory.getRequest(this).startRequest(BliUrlConstant.getFansUrl(), params, new BaseRequestResultListener(this, FansEntity.class, false) {

            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                FansEntity fansEntity = (FansEntity) requestResult;
                // The total arrives as text and must parse as a decimal integer; parseInt throws
                // otherwise, before the refresh spinner is stopped.
                mTotalRecord = Integer.parseInt(fansEntity.getExtra().getTotal());
                pullToRefreshListView.getPullRefreshView().onRefreshComplete();
                lastRefreshTime = System.currentTimeMillis();
                // On the first response the adapter is created here and bound to the list, so
                // later responses take the else branch.
                if (null == fansListAdapter) {
                    fansListAdapter = new FansListAdapter(FansActivity.this);
                    pullToRefreshListView.setAdapter(fansListAdapter);
                    fansDatas = fansEntity.getData();
                    fansListAdapter.appendData(fansEntity.getData());
                } else {
                    // Load-more appends the new page to the kept list; a pull-down refresh clears
                    // the old list and takes the new page as the whole list.
                    if (isPullToRefresh) {
                        if (fansDatas == null) {
                            fansDatas = fansEntity.getData();
                        } else {
                            fansDatas.addAll(fansEntity.getData());
                        }
                    } else {
                        if (fansDatas != null) {
                            fansDatas.clear();
                        }
                        fansDatas = fansEntity.getData();
                    }
                    fansListAdapter.appendData(fansDatas);
                }
                // With no rows, the list is hidden and the empty-state picture is shown in its
                // place with its text blanked.
                if (fansDatas == null || fansDatas.size() == 0) {
                    pullToRefreshListView.getPullRefreshView().setVisibility(View.GONE);
                    pullToRefreshListView.getNoDataView().setVisibility(View.VISIBLE);
                    pullToRefreshListView.getNoDataView().setText("");
                    pullToRefreshListView.getNoDataView().setBackgroundResource(R.drawable.pic_fensiliebiao_default);
                } else {
                    pullToRefreshListView.getPullRefreshView().setVisibility(View.VISIBLE);
                    pullToRefreshListView.getNoDataView().setVisibility(View.GONE);
                }
                // The mode is chosen after the count is recomputed: for example, 45 records at 20
                // per page gives 3 pages, so page 2 keeps both directions and page 3 leaves only
                // pull-down.
                calculatePages();
                if (pageIndex >= pageNum) { // 当前已完成翻页
                    pullToRefreshListView.getPullRefreshView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else { // 还有内容可以翻页
                    pullToRefreshListView.getPullRefreshView().setMode(PullToRefreshBase.Mode.BOTH);
                }
                DebugLog.w(TAG, "FansEntity = " + fansEntity);
                return false;
            }

            @Override
            public boolean onRequestError(int errorCode, String des) {
                pullToRefreshListView.getPullRefreshView().onRefreshComplete();
                // A failed load-more had already incremented pageIndex in onPullUpToRefresh, so it
                // is stepped back and pull-up is re-enabled, since reaching the last page may have
                // switched the mode to pull-down only.
                if (isPullToRefresh && pageIndex > 1) {
                    pageIndex -= 1;
                    pullToRefreshListView.getPullRefreshView().setMode(PullToRefreshBase.Mode.BOTH);
                }
                Toast.makeText(FansActivity.this, getString(R.string.net_error_tips), Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    /**
     * Rounds up: 45 records at 20 per page gives 45 / 20 + 1 = 3, while 40 gives exactly 2. A zero
     * total leaves pageNum at its previous value, initially 1.
     */
    private void calculatePages() {
        if (mTotalRecord > 0 && mSizePerPage > 0) {
            if (mTotalRecord % mSizePerPage != 0) {
                pageNum = mTotalRecord / mSizePerPage + 1;
            } else {
                pageNum = mTotalRecord / mSizePerPage;
            }
        }
    }

    /**
     * 下拉刷新和上拉加载监听器
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down restarts from page 1 and clears isPullToRefresh, so the success path
            // replaces the list instead of appending to it.
            pageIndex = 1;
            isPullToRefresh = false;
            getFansList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isPullToRefresh = true;
            // Requests only when another page exists; the mode switches before the request, so the
            // user cannot pull up past the last page while it loads.
            if (pageIndex < pageNum) {
                pageIndex += 1;
                if (pageIndex == pageNum) { // 已到最后一页,只保留下拉刷新
                    pullToRefreshListView.getPullRefreshView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                getFansList();
            }
        }
    };

    private PullToRefreshBase.OnPullEventListener<ListView> onPullEventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            // 显示上次更新时间
            if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                // Whenever the header enters the pull-to-refresh state, the label shows the time
                // since lastRefreshTime, formatted by DateUtil.FromNowString.
                if (lastRefreshTime != -1) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_refresh_time) + DateUtil.FromNowString(lastRefreshTime, FansActivity.this));
                } else {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                }
            }
        }
    };

    @Override
    public String getPageName() {
        return FansActivity.class.getSimpleName();
    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }

    @Override
    public void onRightIconClick(View v) {

    }

}
