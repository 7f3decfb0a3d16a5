/*
 * Shows the user's profile and lets them edit it. A ProfileData, taken from the launching Intent
 * or from a saved Bundle, fills the head picture and the rows, and the title bar's right icon
 * submits changes. A newly picked head picture is sent in two passes. doUpdateUserInfo first
 * uploads the compressed local file behind a progress dialog. The upload callback stores the
 * returned path in mNetImagePath and calls doUpdateUserInfo again, which then posts the avatar and
 * signature. Saved state holds the profile, the pending camera path and the request cookies, so
 * the screen can be rebuilt from the Bundle.
 */
package com.seltanor.haimibuyer.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.ImageUtil;
import com.seltanor.common.upload.OnUploadListener;
import com.seltanor.common.upload.UploadFactory;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.live.util.ImageSelecter;
import com.seltanor.haimibuyer.live.util.ImageUtils;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.seltanor.haimibuyer.user.view.UserBottomItemVeiw;
import com.seltanor.haimibuyer.user.view.UserInfoTopVeiw;
import com.seltanor.haimibuyer.workbench.entity.ProfileData;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.user_info_activity)
public class UserInfoActivity extends BaseActivity {

    /**
     * Used as the log tag, as the request tag passed to RequestFactory, and as the page name.
     */
    private static final String TAG = UserInfoActivity.class.getSimpleName();
    
    @ViewInject(R.id.userInfoTitleBar)
    private CommonTitle mTitleBar;
    @ViewInject(R.id.userHeadPic)
    private UserInfoTopVeiw mUserHead;
    @ViewInject(R.id.userNickname)
    private UserBottomItemVeiw mUserNickname;
    @ViewInject(R.id.userAutograph)
    private UserBottomItemVeiw mUserAutograph;
    @ViewInject(R.id.userAuthentication)
    private UserBottomItemVeiw mUserAuthentication;
    @ViewInject(R.id.userEmail)
    private UserBottomItemVeiw mUserEmail;
    @ViewInject(R.id.userAddress)
    private UserBottomItemVeiw mUserAddress;
    @ViewInject(R.id.userChangePassword)
    private UserBottomItemVeiw mUserChanagePassword;

    /**
     * The profile being shown; initContentView and doUpdateUserInfo read it without a null check.
     */
    private ProfileData mProfileData;
    /**
     * Compressed local copy of the picked head picture; it is set only once the picked image has
     * finished displaying.
     */
    private String mImagePath;
    /**
     * Path returned by the upload. displaySelectImage clears it, so picking a new image forces
     * another upload on the next submit.
     */
    private String mNetImagePath;
    private ImageSelecter mImageSelecter;
    /**
     * Kept so initContentView can read the saved camera path after resumeSaveInstance has run.
     */
    private Bundle mSavedInstance;
    private boolean isResumedSaveInstance;
    /**
     * Created lazily by showProgressDialog; the upload callbacks use it without a null check
     * because showProgressDialog always runs just before doUploadHeadPic.
     */
    private ProgressDialog mUploadProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // A recreated activity restores from the Bundle. A fresh start needs ProfileData in the
        // Intent, otherwise the activity closes at once instead of building views around a missing
        // profile.
        if (savedInstanceState != null) {
            isResumedSaveInstance = true;
            mSavedInstance = savedInstanceState;
            // Must run before initContentView, which reads mProfileData.
            resumeSaveInstance(savedInstanceState);
            setTitleBar();
            initContentView();
        } else if (parseIntent()) {
            setTitleBar();
            initContentView();
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.i(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putSerializable("mProfileData", mProfileData);
        // The camera capture path is saved because the activity may be destroyed while the camera
        // runs. Calling getImageSelecter here creates the selector if it does not exist yet.
        String tempCapturePath = getImageSelecter().getTempCapturePath();
        outState.putString("tempCapturePath", tempCapturePath);
        // Cookies go into the Bundle so that requests made after a restore carry the same session.
        String cookies = RequestFactory.getAllCookies();
        outState.putString("cookies", cookies);
    }

    private void resumeSaveInstance(Bundle bundle) {
        mProfileData = (ProfileData) bundle.getSerializable("mProfileData");
        String cookies = bundle.getString("cookies");
        // Puts the cookies back into RequestFactory before any request is started from this
        // screen.
        RequestFactory.setAllCooKies(cookies);
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        mProfileData = (ProfileData) intent.getSerializableExtra("user_info_data");
        return mProfileData != null;
    }

    private void setTitleBar() {
        mTitleBar.enableLeftIcon();
        mTitleBar.setTitle(R.string.user_info_title);
        mTitleBar.enableRightIcon();
        mTitleBar.setRightIconBgDrawable(getResources().getDrawable(R.drawable.submit_button_status));
        mTitleBar.setOnTitleIconClickListener(new CommonTitle.OnTitleIconClickListener() {

            @Override
            public void onRightIconClick(View v) {
                doUpdateUserInfo();
            }

            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });
    }

    private void initContentView() {
        if (isResumedSaveInstance) {
            // After a restore, a pending camera capture is shown, and later re-compressed into
            // mImagePath, in preference to the server avatar.
            String tempCapturePath = mSavedInstance.getString("tempCapturePath");
            if (!TextUtils.isEmpty(tempCapturePath)) {
                displaySelectImage(tempCapturePath);
            } else {
                mUserHead.update(mProfileData);
            }
        } else {
            mUserHead.update(mProfileData);
        }
        mUserNickname.setLeftText(R.string.user_nickname);
        mUserNickname.setRightText(mProfileData.getNickName());
        mUserNickname.getRightTextView().setTextColor(getResources().getColor(R.color.text_goods_status));
        int color = getResources().getColor(R.color.textcolor_normal);
        mUserAutograph.setLeftText(R.string.user_autograph);
        mUserAutograph.getRightEditText().setText(mProfileData.getSignature());
        mUserAutograph.getRightEditText().setTextColor(color);
        mUserAuthentication.setLeftText(R.string.user_authentication);
        String verifyStatus = mProfileData.getSellerVerifyStatus();
        // Verified is the fallback for any status other than the three matched below, including
        // null.
        int verifyTextId = R.string.user_auth_verified;
        if ("Pending".equals(verifyStatus)) { // 尚未验证
            verifyTextId = R.string.user_auth_pending;
        } else if ("Processing".equals(verifyStatus)) { // 验证中
            verifyTextId = R.string.user_auth_processing;
        } else if ("Failed".equals(verifyStatus)) { // 验证失败
            verifyTextId = R.string.user_auth_failed;
        }
        mUserAuthentication.setRightText(verifyTextId);

        mUserAuthentication.getRightTextView().setTextColor(color);
        mUserEmail.setLeftText(R.string.user_email);
        mUserEmail.setRightText(mProfileData.getEmail());
        mUserEmail.getRightTextView().setTextColor(color);
        mUserAddress.setLeftText(R.string.user_address);
        mUserAddress.setRightText(mProfileData.getAddress());
        mUserAddress.getRightTextView().setTextColor(color);
        
        Drawable rightArrow = getResources().getDrawable(R.drawable.ic_right_arrow);
        mUserChanagePassword.setLeftText(R.string.user_change_passowrd);
        mUserChanagePassword.getRightButton().setBackgroundDrawable(rightArrow);
        // The arrow button is sized to 22 by 22 dip; the row converts this to pixels.
        mUserChanagePassword.setWidthHeightInDip(22, 22);
    }

    private void doUpdateUserInfo() {
        // Picked but not uploaded: upload first. For example, mImagePath set and mNetImagePath
        // null leads to an upload. When the upload completes with path p, this method is
        // re-entered, takes the else branch and sends _avatar=p.
        if (!TextUtils.isEmpty(mImagePath) && TextUtils.isEmpty(mNetImagePath)) {
            showProgressDialog();
            doUploadHeadPic();
        } else {
            boolean isEditUserInfo = false;
            Map<String, String> params = new HashMap<String, String>();
            // The current avatar is sent by default, so a signature-only edit keeps the existing
            // picture.
            params.put("_avatar", mProfileData.getAvatar());
            if (!TextUtils.isEmpty(mNetImagePath)) {
                isEditUserInfo = true;
                params.put("_avatar", mNetImagePath);
            }
            // The signature is always sent. It only counts as an edit when it is non-empty and
            // differs from the loaded one.
            String userAutograph = mUserAutograph.getRightEditText().getText().toString();
            params.put("Signature", userAutograph);
            if (!TextUtils.isEmpty(userAutograph) && !userAutograph.equals(mProfileData.getSignature())) {
                isEditUserInfo = true;
            }
            // With no new avatar and no changed signature, the user gets a "not edited" message
            // instead of a request.
            if (isEditUserInfo) {
                requestUpdateUserInfo(params);
            } else {
                CommDialog.showMessage(R.string.user_not_edit_tip);
            }
        }
    }

    private void requestUpdateUserInfo(Map<String, String> params) {
        RequestFactory.getRequest(this, TAG)
                .startRequest(BliUrlConstant.getUpdateUserInfoUrl(), params,
                new BaseRequestResultListener(this, BaseHaitaoEntity.class) {

                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        if (requestResult != null && requestResult instanceof BaseHaitaoEntity) {
                            // Only a flag equal to FLAG_SUCCESS counts. Any other flag, or a
                            // result of another type, falls through to the failure message.
                            if (FLAG_SUCCESS == ((BaseHaitaoEntity) requestResult).flag) {
                                // Marks the shared profile data as changed in ReusableDataHolder
                                // before the screen closes.
                                ReusableDataHolder.setProfileDataUpdate(true);
                                UserInfoActivity.this.finish();
                                return false;
                            }
                        }
                        CommDialog.showMessage(R.string.update_user_info_fail);
                        return false;
                    }
                });
    }

    private void doUploadHeadPic() {
        // Uploads the file at mImagePath with MIME type image/jpeg. The three callbacks drive the
        // dialog and the second submit pass.
        UploadFactory.getUploadEntity(this).upload(mImagePath, null, "image/jpeg", new OnUploadListener() {

            @Override
            public void onUploadError(int code, String des) {
                // On failure mNetImagePath stays empty, so the next submit tries the upload again.
                mUploadProgressDialog.dismiss();
                CommDialog.showMessage(des);
            }

            @Override
            public void onUploadComplete(String responseDes) {
                // The response text is taken as the avatar path that doUpdateUserInfo sends as
                // _avatar.
                mNetImagePath = responseDes;
                mUploadProgressDialog.dismiss();
                doUpdateUserInfo();
            }

            @Override
            public void onLoadProgress(int progress) {
                // The dialog's maximum is set to 100 in showProgressDialog.
                mUploadProgressDialog.setProgress(progress);
            }
        });
    }

    private void showProgressDialog() {
        // Built once and reused for later submits.
        if (mUploadProgressDialog == null) {
            mUploadProgressDialog = new ProgressDialog(this);
            mUploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mUploadProgressDialog.setProgress(0);
            mUploadProgressDialog.setMax(100);
            mUploadProgressDialog.setTitle(R.string.user_upload_head_pic_tip);
            // Touching outside the dialog does not dismiss it during the upload.
            mUploadProgressDialog.setCanceledOnTouchOutside(false);
        }
        mUploadProgressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Takes the first path from the list in the result extra; a missing or empty list is
        // ignored.
        case 0: // chosen from local album
            if (data != null) {
                Serializable s = data.getSerializableExtra("upload_from_local_result");
                if (s != null && s instanceof List && !((List) s).isEmpty()) {
                    String path = (String) ((List) s).get(0);
                    displaySelectImage(path);
                }
            }
            break;
        case 1: // taken with the camera
            // The path comes from the image selector and is skipped when empty.
            String path = getImageSelecter().getCaptureImagePath();
            if (!TextUtils.isEmpty(path)) {
                displaySelectImage(path);
            }
            break;
        }
    }

    private void displaySelectImage(final String path) {
        ImageUtils.displayLocalImage(path, mUserHead.getHeadPicImageView(), new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (view instanceof ImageView && loadedImage != null) {
                    ((ImageView) view).setImageBitmap(ImageUtil.toRoundBitmap(loadedImage));
                }
                // The compressed path and the reset of mNetImagePath happen only once the local
                // image has loaded, so an image that never loads does not change what gets
                // submitted.
                mImagePath = ImageUtils.compressImage(path);
                mNetImagePath = null;
            }
        });
    }

    @OnClick(R.id.headImageFrameLayout)
    private void onHeadPicClick(View v) {
        getImageSelecter().showSelectionDialog();
    }

    private ImageSelecter getImageSelecter() {
        // Created lazily and shared by the picture dialog, the camera result, the saved state and
        // cleanup.
        if (mImageSelecter == null) {
            mImageSelecter = new ImageSelecter(this, 1);
        }
        return mImageSelecter;
    }

    @OnClick(R.id.userChangePassword)
    private void onChangePasswordClick(View v) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the selector's temporary upload files. getImageSelecter creates a selector here
        // if none was made yet.
        getImageSelecter().clearUploadTempFile();
    }
}
