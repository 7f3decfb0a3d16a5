/*
 * Fills the workbench screen's top, middle and bottom views from a user profile. Each onResume
 * first paints the top and middle views from the profile cached in ReusableDataHolder, then
 * requests a fresh profile. On success it refreshes the cache, all three views and the stored user
 * id. The request is tagged with TAG so that onDestroyView can cancel it before the views go away.
 */
package com.seltanor.haimibuyer.workbench;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.haimibuyer.base.fragment.BaseFragment;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.global.UserInfoManager;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.seltanor.haimibuyer.workbench.entity.ProfileData;
import com.seltanor.haimibuyer.workbench.entity.ProfileEntity;
import com.seltanor.haimibuyer.workbench.view.WorkbenchBottomView;
import com.seltanor.haimibuyer.workbench.view.WorkbenchMiddleView;
import com.seltanor.haimibuyer.workbench.view.WorkbenchTopView;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

public class WorkbenchFragment extends BaseFragment {

    private static final String TAG = WorkbenchFragment.class.getSimpleName();

    @ViewInject(R.id.workbenchTopView)
    private WorkbenchTopView mTopView;
    @ViewInject(R.id.workbenchMiddleView)
    private WorkbenchMiddleView mMiddleView;
    @ViewInject(R.id.workbenchBottomView)
    private WorkbenchBottomView mBottomView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.workbench_layout, container, false);
        // Binds the @ViewInject fields from the inflated root, so they are usable once
        // createContentView returns.
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen refetches the
        // profile.
        requestWorkbenchData();
    }

    private void requestWorkbenchData() {
        ProfileData cacheProfileData = ReusableDataHolder.getProfileData();
        // Cached data is shown at once only in the top and middle views; the bottom view waits for
        // the network response.
        if (cacheProfileData != null) {
            mTopView.update(cacheProfileData);
            mMiddleView.update(cacheProfileData);
        }
        
        RequestFactory.getRequest(getActivity(), TAG).startRequest(BliUrlConstant.getWorkbenchUrl(), new BaseRequestResultListener(getActivity(), ProfileEntity.class) {
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                if (requestResult != null) {
                    ProfileData profileData = ((ProfileEntity) requestResult).getData();
                    // The cache is updated before the views, so the next onResume starts from this
                    // profile.
                    ReusableDataHolder.setProfileData(profileData);
                    mTopView.update(profileData);
                    mMiddleView.update(profileData);
                    mBottomView.update(profileData);
                    // The int MemberID is stored as its decimal string; for example, 1024 becomes
                    // "1024".
                    UserInfoManager.setUserId(String.valueOf(profileData.getMemberID())); // 用户id
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling by TAG stops a pending response from updating views that no longer exist.
        RequestFactory.cancelRequestByTag(TAG);
    }
    
    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void setParams(Map<?, ?> params) {
        
    }

    @Override
    public void recycle() {
        // The top and middle views are recycled and dropped; the null checks let recycle run more
        // than once.
        if (mTopView != null) {
            mTopView.recycle();
            mTopView = null;
        }
        if (mMiddleView != null) {
            mMiddleView.recycle();
            mMiddleView = null;
        }
    }
}
