/*
 * An Android screen for creating a new live broadcast or editing an existing one, chosen by
 * whether the intent carries a LiveListItem. In create mode it registers as an Observer of
 * AndroidLBS. The first Location it receives is reverse-geocoded through an external request, and
 * the XML reply is parsed into a GpsEntity. The user fills in a title, image, brand, start time
 * and duration. On submit, validateData gates the flow, a new image is uploaded first, and then
 * the create or edit request is sent with parameters built from the fields and the GpsEntity.
 * Field text, mode, location and request cookies go into the saved-state Bundle and are restored
 * in two steps in onCreate.
 */
package com.seltanor.haimibuyer.live;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.ability.location.AndroidLBS;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IBusinessRequest;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.http.request.OnRequestExternalListener;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.DateUtil;
import com.seltanor.common.upload.OnUploadListener;
import com.seltanor.common.upload.UploadFactory;
import com.seltanor.haimibuyer.HaimiBuyerApplication;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.constant.CustomConstant;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.live.entity.GpsEntity;
import com.seltanor.haimibuyer.live.entity.LiveListItem;
import com.seltanor.haimibuyer.live.util.ImageSelecter;
import com.seltanor.haimibuyer.live.util.ImageUtils;
import com.seltanor.haimibuyer.live.view.TimePickerView;
import com.seltanor.haimibuyer.request.BaseRequest;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.xmlpull.v1.XmlPullParser;

@ContentView(R.layout.live_create_layout)
public class CreateOrEditLiveActivity extends BaseActivity implements Observer {

    /**
     * Used both as the log tag and as the value returned by getPageName.
     */
    private final static String TAG = CreateOrEditLiveActivity.class.getSimpleName();

    /**
     * 标题栏
     */
    @ViewInject(R.id.createLiveTitleBar)
    private CommonTitle mTitleBar;
    /**
     * 现在所在位置
     */
    @ViewInject(R.id.location_tv)
    private TextView mLocation;
    /**
     * 直播标题
     */
    @ViewInject(R.id.titleEditText)
    private EditText mTitleEditText;
    /**
     * 图片
     */
    @ViewInject(R.id.uploadImage)
    private ImageView mUploadImageView;
    /**
     * 品牌名
     */
    @ViewInject(R.id.brandEditText)
    private EditText mBrandEditText;
    /**
     * 开始时间
     */
    @ViewInject(R.id.startTime)
    private TextView mStartTimeTextView;
    /**
     * 时长
     */
    @ViewInject(R.id.timeDuration)
    private TextView mTimeDurationTextView;
    /**
     * 创建/编辑直播按钮
     */
    @ViewInject(R.id.createOrEditLiveButton)
    private Button mCreateOrEditButton;

    /**
     * Built lazily by showProgressDialog, so it stays null until an upload has been started.
     * onDestroy sets it back to null, which makes upload callbacks that arrive later return early.
     */
    private ProgressDialog mUploadProgressDialog;

    /**
     * Created lazily through getImageSeleter and never assigned anywhere else.
     */
    private ImageSelecter mImageSelecter;

    /**
     * 图片的本地路径
     */
    private String mImagePath;

    /**
     * 图片在服务器的路径
     */
    private String mImageServerUrl;

    /**
     * Filled from a location fix plus the geocode reply, from the edited item in setLocationInfo,
     * or from the saved Bundle. validateLocation and getCreateOrEditLiveParams both read it.
     */
    private GpsEntity mGpsEntity;

    /**
     * A non-null item from the intent switches the screen into edit mode; it also supplies CastID
     * and the values that validateEditMode compares against.
     */
    private LiveListItem mLiveListItem;

    /**
     * 到google上定位的省份名
     */
    String Slong_name;
    /**
     * 到google上定位的省份简称
     */
    String Sshort_name;
    /**
     * 到google上定位的国家名
     */
    String ContryName;
    /**
     * 到google上定位的国家代码
     */
    String ContryDM;
    /**
     * 到google上定位的详细地址
     */
    String Address;

    /**
     * 是否需要刷新直播
     */
    private boolean mIsNeedUpdateLive;

    /**
     * Index into R.array.createLiveTimeDuration. The server value is (index + 1) * 60, so index 0
     * sends 60 and index 2 sends 180.
     */
    private int mTimeDurationIndex = 0;

    /**
     * 是否是编辑模式
     */
    private boolean isEditMode;

    /**
     * 开始时间
     */
    private String mStartTimeString;

    /**
     * A new picker is created for each start-time dialog and cleared once the choice is confirmed.
     */
    private TimePickerView mTimePickerView;

    private boolean isResumeSavedInstanceState;

    /**
     * Kept so updateResumeSaveInstance can read the saved text fields after the title bar and
     * button have been set up.
     */
    private Bundle mSavedInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // A non-null Bundle means the activity is being recreated; state then comes from the
        // Bundle and the intent extra is not read again.
        if (savedInstanceState != null) {
            isResumeSavedInstanceState = true;
            mSavedInstance = savedInstanceState;
            resumeSaveInstanceState(savedInstanceState);
        } else {
            mLiveListItem = (LiveListItem) getIntent().getSerializableExtra("product_edit_live");
            if (mLiveListItem != null) {
                isEditMode = true;
            } else {
                // Location lookup starts only in create mode. In edit mode the location comes from
                // the item through setLocationInfo.
                doLoaction();
            }
        }
        // The title and button text depend on isEditMode, so they are set only after both branches
        // above have decided the mode.
        setTitleBar();
        setButtonText();
        // Restored state takes priority over the intent item; otherwise the edited item's values
        // would overwrite what the user had already typed.
        if (isResumeSavedInstanceState) {
            updateResumeSaveInstance();
        } else if (isEditMode) {
            updateView(mLiveListItem);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.i(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putSerializable("mLiveListItem", mLiveListItem);
        outState.putSerializable("mGpsEntity", mGpsEntity);
        outState.putBoolean("isEditMode", isEditMode);
        outState.putString("mTitleEditText", mTitleEditText.getText().toString());
        // The temporary capture path is saved so a photo taken while the activity was recreated
        // can be found again in updateResumeSaveInstance.
        String tempCapturePath = getImageSeleter().getTempCapturePath();
        outState.putString("tempCapturePath", tempCapturePath);
        outState.putString("mBrandEditText", mBrandEditText.getText().toString());
        outState.putString("mStartTimeTextView", mStartTimeTextView.getText().toString());
        outState.putString("mTimeDurationTextView", mTimeDurationTextView.getText().toString());
        outState.putInt("mTimeDurationIndex", mTimeDurationIndex);
        // The current cookies are stored with the state and pushed back into RequestFactory by
        // resumeSaveInstanceState.
        String cookies = RequestFactory.getAllCookies();
        outState.putString("cookies", cookies);
    }

    /**
     * Restores only non-view state; the text fields are refilled later by
     * updateResumeSaveInstance.
     */
    private void resumeSaveInstanceState(Bundle savedInstanceState) {
        DebugLog.i(TAG, "resumeSaveInstanceState");
        mLiveListItem = (LiveListItem) savedInstanceState.getSerializable("mLiveListItem");
        mGpsEntity = (GpsEntity) savedInstanceState.getSerializable("mGpsEntity");
        isEditMode = savedInstanceState.getBoolean("isEditMode");
        mTimeDurationIndex = savedInstanceState.getInt("mTimeDurationIndex");
        String cookies = savedInstanceState.getString("cookies");
        RequestFactory.setAllCooKies(cookies);
    }

    /**
     * Called again from updateView when there is no item, so it must still work after the mode has
     * switched back to create.
     */
    private void setTitleBar() {
        mTitleBar.enableLeftIcon();
        int titleId = R.string.createLiveTitleBar;
        if (isEditMode) {
            titleId = R.string.editLiveTitleBar;
        }
        mTitleBar.setTitle(titleId);
        mTitleBar.setOnTitleIconClickListener(new CommonTitle.OnTitleIconClickListener() {
            @Override
            public void onRightIconClick(View v) {
            }

            @Override
            public void onLeftIconClick(View v) {
                // mIsNeedUpdateLive is set only after a successful create, so leaving through the
                // back icon then still flags the profile data for refresh.
                if (mIsNeedUpdateLive) {
                    ReusableDataHolder.setProfileDataUpdate(true);
                }
                finish();
            }
        });
    }

    /**
     * The create text is the default and is replaced only in edit mode, so calling this again
     * after the mode changes gives the right label.
     */
    private void setButtonText() {
        mCreateOrEditButton.setText(R.string.create_live);
        if (isEditMode) {
            mCreateOrEditButton.setText(R.string.live_edit_confirm);
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Observer callback from AndroidLBS; anything other than a Location is ignored. Location
     * updates stop after the first fix is handled.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof Location) {
            Location location = (Location) data;
            requestLocationInfo(location);
            AndroidLBS.getInstance(this).stopLocation();
        }
    }

    /**
     * Latitude and longitude are stored as strings at once, so the entity holds coordinates even
     * if the geocode request fails. Address and country arrive only in the reply, and
     * validateLocation rejects the entity until they do.
     */
    private void requestLocationInfo(Location location) {
        mGpsEntity = new GpsEntity();
        mGpsEntity.setLatitude(String.valueOf(location.getLatitude()));
        mGpsEntity.setLontitude(String.valueOf(location.getLongitude()));
        String googleUrlWithLatLon = BliUrlConstant.getGoogleLocationUrl();
        // The URL template from BliUrlConstant takes the latitude and then the longitude as its
        // format arguments.
        googleUrlWithLatLon = String.format(googleUrlWithLatLon, location.getLatitude(), location.getLongitude());
        String requestUrl = googleUrlWithLatLon;
        Map<String, String> params = new HashMap<String, String>();
        // With the debug flag on, the request goes to a different endpoint, and the geocode URL is
        // passed to it as the "url" parameter.
        if (CustomConstant.DEBUG_LOG_FLAG) {
            requestUrl = BliUrlConstant.getAroadLocateUrl();
            params.put("url", BliUrlConstant.getDebugGoogleLocationUrl());
        }
        RequestFactory.getRequest(this).startRequestExternal(1, requestUrl, params, new OnRequestExternalListener() {

            @Override
            public void onResult(String result) {
                parseLocateXmlResult(result);
            }

            @Override
            public void onPreHandle(IBusinessRequest businessRequest) {

            }

            // After a failed request the entity keeps no address, so any later submit stops in
            // validateLocation.
            @Override
            public void onError(int errorCode, String des) {
                // 请求定位接口失败，弹框提示
                CommDialog.showMessage(R.string.location_tishi);
            }
        });

    }

    /**
     * Walks only START_TAG events. Only the first formatted_address is taken, because Address must
     * still be empty. The latest long_name, short_name and type texts are kept in l, s and t.
     * After every start tag, t is checked: "administrative_area_level_1" copies l and s into the
     * province fields, and "country" copies them into the country name and code. For example, a
     * component with long_name A, short_name B and type country gives ContryName A and ContryDM B.
     */
    private void parseLocateXmlResult(String locateXml) {
        DebugLog.i(TAG, "parseLocateXmlResult -> " + locateXml);
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(locateXml));
            int event = parser.getEventType();
            String l = "";
            String s = "";
            String t = "";
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    if ("formatted_address".equals(tagName) && TextUtils.isEmpty(Address)) {
                        // nextText moves the parser to the matching END_TAG, so the following
                        // parser.next() continues after this element.
                        Address = parser.nextText();
                        mGpsEntity.setAddress(Address);
                        mLocation.setText(Address);
                    } else if ("long_name".equals(tagName)) {
                        l = parser.nextText();
                    } else if ("short_name".equals(tagName)) {
                        s = parser.nextText();
                    } else if ("type".equals(tagName)) {
                        t = parser.nextText();
                    }
                    if (t.equals("administrative_area_level_1")) {
                        Slong_name = l;
                        Sshort_name = s;
                        mGpsEntity.setsShort_name(Sshort_name);
                        mGpsEntity.setsLong_name(Slong_name);
                    } else if (t.equals("country")) {
                        ContryName = l;
                        mGpsEntity.setContryName(ContryName);
                        ContryDM = s;
                        mGpsEntity.setContryDM(ContryDM);
                    }
                    break;

                default:
                    break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Parse errors are only logged; any fields already set on the entity are kept.
            DebugLog.e(TAG, "onResponse", e);
        }
    }

    @OnClick(R.id.uploadImage)
    private void onUploadImageClick(View v) {
        getImageSeleter().showSelectionDialog();
    }

    /**
     * Also called from onSaveInstanceState and onDestroy, so the selector is created even when no
     * image was ever picked.
     */
    public ImageSelecter getImageSeleter() {
        if (mImageSelecter == null) {
            mImageSelecter = new ImageSelecter(this, 1);
        }
        return mImageSelecter;
    }

    /**
     * Request code 0 carries a list from the local album and only its first path is used. Request
     * code 1 reads the capture path back from the selector.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 0:
            // 从本地相册选择
            if (data != null) {
                Serializable s = data.getSerializableExtra("upload_from_local_result");
                if (s != null && s instanceof List && !((List<?>) s).isEmpty()) {
                    displaySelectImage((String) ((List<?>) s).get(0));
                }
            }
            break;
        case 1:
            // 拍照
            String captureImagePath = getImageSeleter().getCaptureImagePath();
            if (!TextUtils.isEmpty(captureImagePath)) {
                displaySelectImage(captureImagePath);
            }
            break;
        default:
            break;
        }
    }

    /**
     * mImagePath is set only after the preview has loaded, and it holds the path returned by
     * ImageUtils.compressImage. If loading fails, mImagePath keeps its previous value.
     */
    private void displaySelectImage(final String path) {
        ImageUtils.displayLocalImage(path, mUploadImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                mImagePath = ImageUtils.compressImage(path);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }
        });
    }

    /**
     * The chosen time is kept only if it is non-empty and DateUtil.isEarlierNow reports it is not
     * before now; otherwise the old text stays and no message is shown.
     */
    @OnClick(R.id.startTime)
    private void onStartTimeTextViewClick(View view) {
        mTimePickerView = new TimePickerView(this);
        new AlertDialog.Builder(this).setTitle(R.string.select_time).setView(mTimePickerView).setPositiveButton(R.string.select_time_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String timeString = mTimePickerView.getTimeString();
                if (!TextUtils.isEmpty(timeString) && !DateUtil.isEarlierNow(timeString)) {
                    mStartTimeTextView.setText(timeString);
                }
                mTimePickerView = null;
            }
        }).show();
    }

    @OnClick(R.id.timeDuration)
    private void onTimeDurationTextViewClick(View view) {
        // The current index is pre-checked. Choosing an item stores both the index and its label,
        // so the index and the shown text stay in step.
        new AlertDialog.Builder(this).setSingleChoiceItems(R.array.createLiveTimeDuration, mTimeDurationIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] duration = getResources().getStringArray(R.array.createLiveTimeDuration);
                mTimeDurationIndex = which;
                mTimeDurationTextView.setText(duration[which]);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * In edit mode with no new image, the update is sent at once and keeps the item's LogoSrc as
     * mImageServerUrl. Every other valid case uploads the image first, and the progress dialog is
     * shown only on that path.
     */
    @OnClick(R.id.createOrEditLiveButton)
    private void onCreateOrEditLiveButtonClick(View view) {
        if (validateData()) {
            if (isEditMode && TextUtils.isEmpty(mImagePath)) {
                doUpdateLiveAction();
            } else {
                showProgressDialog();
                doUploadImageAction();
            }
        } else if (isEditMode && !validateEditMode()) {
            // Only an edit that changed nothing closes the screen; a refused field keeps it open.
            CommDialog.showMessage(R.string.live_not_edit_tip);
            finish();
        }
    }

    /**
     * Checks run in this order, and the first failure shows its own tip and returns false. In edit
     * mode, a form where every field is filled passes only if validateEditMode finds a change.
     */
    private boolean validateData() {
        if (!validateLocation()) {
            CommDialog.showMessage(getString(R.string.live_location_fail_tip));
            return false;
        }
        DebugLog.i(TAG, "validateData mTitleEditText.getText() = " + mTitleEditText.getText());
        if (TextUtils.isEmpty(mTitleEditText.getText())) {
            CommDialog.showMessage(getString(R.string.live_validate_title_fail_tip));
            return false;
        }
        DebugLog.i(TAG, "validateData mImagePath = " + mImagePath);
        if (!isEditMode && TextUtils.isEmpty(mImagePath)) {
            CommDialog.showMessage(getString(R.string.live_validate_pic_fail_tip));
            return false;
        }
        DebugLog.i(TAG, "validateData mBrandEditText.getText() = " + mBrandEditText.getText());
        if (TextUtils.isEmpty(mBrandEditText.getText())) {
            CommDialog.showMessage(getString(R.string.live_validate_brand_fail_tip));
            return false;
        }
        DebugLog.i(TAG, "validateData mStartTimeTextView.getText() = " + mStartTimeTextView.getText());
        if (TextUtils.isEmpty(mStartTimeTextView.getText())) {
            CommDialog.showMessage(getString(R.string.live_validate_starttime_fail_tip));
            return false;
        }
        DebugLog.i(TAG, "validateData mTimeDurationTextView.getText() = " + mTimeDurationTextView.getText());
        if (TextUtils.isEmpty(mTimeDurationTextView.getText())) {
            CommDialog.showMessage(getString(R.string.live_validate_duration_fail_tip));
            return false;
        }
        if (isEditMode) {
            return validateEditMode();
        }
        return true;
    }

    /**
     * 编辑模式下是否有内容被修改
     */
    private boolean validateEditMode() {
        // Returns false only when all five values match the item: title, no new image, brand,
        // start-time text against mStartTimeString, and duration. For example, index 1 gives (1 +
        // 1) * 60 = 120, which matches an item duration of "120". mStartTimeString is set only by
        // updateView, so while it is null the start time always counts as changed. A non-numeric
        // item duration makes Integer.valueOf throw.
        if (mTitleEditText.getText().toString().equals(mLiveListItem.getSubject()) && TextUtils.isEmpty(mImagePath)
                && mBrandEditText.getText().toString().equals(mLiveListItem.getBrand()) && mStartTimeTextView.getText().toString().equals(mStartTimeString)
                && (mTimeDurationIndex + 1) * 60 == Integer.valueOf(mLiveListItem.getDuration())) {
            return false;
        }
        return true;
    }

    /**
     * Requires the entity plus its address, country name, latitude and longitude; ContryDM and the
     * province name are sent but not checked here.
     */
    private boolean validateLocation() {
        if (mGpsEntity == null || TextUtils.isEmpty(mGpsEntity.getAddress()) || TextUtils.isEmpty(mGpsEntity.getContryName()) || TextUtils.isEmpty(mGpsEntity.getLatitude())
                || TextUtils.isEmpty(mGpsEntity.getLontitude())) {
            return false;
        }
        return true;
    }

    /**
     * Built once with a 0–100 horizontal bar that cannot be cancelled by touching outside; later
     * submits show the same instance again.
     */
    private void showProgressDialog() {
        if (mUploadProgressDialog == null) {
            mUploadProgressDialog = new ProgressDialog(this);
            mUploadProgressDialog.setTitle(R.string.live_upload_pic_tip);
            mUploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mUploadProgressDialog.setProgress(0);
            mUploadProgressDialog.setMax(100);
            mUploadProgressDialog.setCanceledOnTouchOutside(false);
        }
        mUploadProgressDialog.show();
    }

    private void doUploadImageAction() {
        // Uploads the file at mImagePath as image/jpeg through the application context; the
        // callbacks below may arrive after this activity is gone.
        UploadFactory.getUploadEntity(HaimiBuyerApplication.getContext()).upload(mImagePath, null, "image/jpeg", new OnUploadListener() {

            @Override
            public void onUploadError(int errorCode, String des) {
                DebugLog.i(TAG, "onUploadError errorCode = " + errorCode + ", des = " + des);
                if (mUploadProgressDialog == null) {
                    return;
                }
                mUploadProgressDialog.dismiss();
                CommDialog.showMessage(getString(R.string.live_upload_pic_fail_tip));
            }

            @Override
            public void onUploadComplete(String uploadUrl) {
                DebugLog.i(TAG, "onUploadComplete uploadUrl = " + uploadUrl);
                // A null dialog means onDestroy has already run, so the result is dropped instead
                // of starting a request.
                if (mUploadProgressDialog == null) {
                    return;
                }
                mUploadProgressDialog.dismiss();
                if (TextUtils.isEmpty(uploadUrl)) {
                    CommDialog.showMessage(getString(R.string.live_upload_pic_fail_tip));
                } else {
                    // An empty URL counts as a failure; otherwise the server URL becomes LogoSrc
                    // and the flow continues to the request that matches the mode.
                    mImageServerUrl = uploadUrl;
                    if (isEditMode) {
                        doUpdateLiveAction();
                    } else {
                        requestCreateLive();
                    }

                }
            }

            @Override
            public void onLoadProgress(int progress) {
                DebugLog.i(TAG, "onLoadProgress current progress = " + progress);
                if (mUploadProgressDialog != null) {
                    mUploadProgressDialog.setProgress(progress);
                }
            }
        });
    }

    /**
     * The progress dialog was shown only when a new image was uploaded, so every branch dismisses
     * it only when mImagePath is non-empty.
     */
    private void doUpdateLiveAction() {
        RequestFactory.getRequest(this).startRequest(BliUrlConstant.getEditLiveUrl(), getCreateOrEditLiveParams(), new BaseRequestResultListener(this, BaseHaitaoEntity.class) {
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                if (requestResult != null && requestResult instanceof BaseHaitaoEntity) {
                    if (!TextUtils.isEmpty(mImagePath)) {
                        mUploadProgressDialog.dismiss();
                    }
                    CommDialog.showMessage(getString(R.string.live_update_success_tip));
                    ReusableDataHolder.setIsLiveListDataUpdate(true);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(mImagePath)) {
                        mUploadProgressDialog.dismiss();
                    }
                    CommDialog.showMessage(getString(R.string.live_update_fail_tip));
                }
                return false;
            }

            @Override
            public boolean onRequestError(int errorCode, String des) {
                if (!TextUtils.isEmpty(mImagePath)) {
                    mUploadProgressDialog.dismiss();
                }
                return super.onRequestError(errorCode, des);
            }
        });
    }

    /**
     * Reached only from a completed upload, so the progress dialog is showing and each branch
     * dismisses it.
     */
    private void requestCreateLive() {
        RequestFactory.getRequest(this).startRequest(BliUrlConstant.getCreateLiveUrl(), getCreateOrEditLiveParams(), new BaseRequestResultListener(this, BaseHaitaoEntity.class) {
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                mUploadProgressDialog.dismiss();
                if (requestResult != null && requestResult instanceof BaseHaitaoEntity) {
                    // Marks that a live was created; the profile and live-list refresh flags are
                    // raised here as well.
                    mIsNeedUpdateLive = true;
                    CommDialog.showMessage(getString(R.string.live_create_success_tip));
                    ReusableDataHolder.setProfileDataUpdate(true);
                    ReusableDataHolder.setIsLiveListDataUpdate(true);
                    finish();
                } else {
                    mUploadProgressDialog.dismiss();
                    CommDialog.showMessage(getString(R.string.live_create_fail_tip));
                }
                return false;
            }

            @Override
            public boolean onRequestError(int errorCode, String des) {
                mUploadProgressDialog.dismiss();
                return super.onRequestError(errorCode, des);
            }
        });
    }

    /**
     * CastID is added only in edit mode. Country carries the country code, not its name, and Sheng
     * carries the province's long name. LogoSrc is the uploaded URL, or the item's original URL
     * when an edit keeps the old image.
     */
    private Map<String, String> getCreateOrEditLiveParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (isEditMode) {
            params.put("CastID", mLiveListItem.getCastID());
        }
        params.put("Address", mGpsEntity.getAddress());
        params.put("Country", mGpsEntity.getContryDM());
        params.put("Sheng", mGpsEntity.getsLong_name());
        params.put("Longitude", mGpsEntity.getLontitude());
        params.put("Latitude", mGpsEntity.getLatitude());
        params.put("Subject", mTitleEditText.getText().toString());
        params.put("Brand", mBrandEditText.getText().toString());
        params.put("LogoSrc", mImageServerUrl);
        // The value from DateUtil.getTimeDiff is integer-divided by 60. A result of zero or less
        // sends "1"; otherwise 1 is added, so 150 becomes 2 and is sent as "3".
        long minutes = DateUtil.getTimeDiff(mStartTimeTextView.getText().toString()) / 60;
        if (minutes <= 0) {
            params.put("LeftMinute", "1");
        } else {
            params.put("LeftMinute", new StringBuilder(String.valueOf(minutes + 1)).toString());
        }

        params.put("Duration", String.valueOf((mTimeDurationIndex + 1) * 60));
        params.put("IsWater", "N");

        return params;
    }

    /**
     * 更新页面
     * 
     * @param item
     *            要编辑的直播对象
     */
    private void updateView(LiveListItem item) {
        // A null item drops back to create mode and refreshes the title and button; from onCreate
        // this method is only reached with a non-null item.
        if (item == null) {
            isEditMode = false;
            setTitleBar();
            setButtonText();
        } else {
            mLocation.setText(item.getAddress());
            mTitleEditText.setText(item.getSubject());
            mImageServerUrl = item.getLogoSrc();
            RequestFactory.getImageRequest(this).startImageRequest(mImageServerUrl, mUploadImageView, BaseRequest.getDefaultImageOption(this));
            mBrandEditText.setText(item.getBrand());
            // The formatted start time is kept in mStartTimeString so validateEditMode can tell
            // whether the user changed it.
            mStartTimeString = DateUtil.getTimrZoneDate(Long.valueOf(item.getStartTimeStamp()));
            mStartTimeTextView.setText(mStartTimeString);
            String[] duration = getResources().getStringArray(R.array.createLiveTimeDuration);
            // The index is worked back from minutes: "180" gives 180 / 60 - 1 = 2. A value such as
            // "30" gives -1; the label then stays empty and validateData stops on the duration
            // check.
            mTimeDurationIndex = Integer.valueOf(item.getDuration()) / 60 - 1;
            if (mTimeDurationIndex >= 0 && mTimeDurationIndex < duration.length) {
                mTimeDurationTextView.setText(duration[mTimeDurationIndex]);
            }
            setLocationInfo(item);
        }
    }

    /**
     * A saved location is shown again; without one, location lookup restarts. A saved capture path
     * reloads that photo, and through displaySelectImage it sets mImagePath again. Otherwise, in
     * edit mode, the item's server image is shown again.
     */
    private void updateResumeSaveInstance() {
        if (mGpsEntity != null) {
            mLocation.setText(mGpsEntity.getAddress());
        } else {
            doLoaction();
        }
        mTitleEditText.setText(mSavedInstance.getString("mTitleEditText"));
        String tempCapturePath = mSavedInstance.getString("tempCapturePath");
        if (!TextUtils.isEmpty(tempCapturePath)) {
            String captureImagePath = getImageSeleter().getCaptureImagePath(tempCapturePath);
            if (!TextUtils.isEmpty(captureImagePath)) {
                displaySelectImage(captureImagePath);
            }
        } else if (isEditMode) {
            mImageServerUrl = mLiveListItem.getLogoSrc();
            RequestFactory.getImageRequest(this).startImageRequest(mImageServerUrl, mUploadImageView, BaseRequest.getDefaultImageOption(this));
        }
        mBrandEditText.setText(mSavedInstance.getString("mBrandEditText"));
        mStartTimeTextView.setText(mSavedInstance.getString("mStartTimeTextView"));
        String[] duration = getResources().getStringArray(R.array.createLiveTimeDuration);
        mTimeDurationIndex = mSavedInstance.getInt("mTimeDurationIndex");
        if (mTimeDurationIndex >= 0 && mTimeDurationIndex < duration.length) {
            mTimeDurationTextView.setText(duration[mTimeDurationIndex]);
        }
    }

    /**
     * The observer is registered before location starts, so updates produced from that point reach
     * update().
     */
    private void doLoaction() {
        AndroidLBS.getInstance(this).addObserver(this);
        AndroidLBS.getInstance(this).startLocation();
    }

    private void setLocationInfo(LiveListItem item) {
        // The entity is filled from the item only when no location exists yet.
        if (mGpsEntity == null) {
            // Country name and country code are both taken from item.getCountry(); the province
            // short name is left unset.
            mGpsEntity = new GpsEntity();
            mGpsEntity.setAddress(item.getAddress());
            mGpsEntity.setContryName(item.getCountry());
            mGpsEntity.setContryDM(item.getCountry());
            mGpsEntity.setsLong_name(item.getSheng());
            mGpsEntity.setLatitude(String.valueOf(item.getLatitude()));
            mGpsEntity.setLontitude(String.valueOf(item.getLongitude()));
        }
    }

    /**
     * Stops location updates, clears the selector's temporary upload files and sets the dialog to
     * null; pending upload callbacks then see null and return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidLBS.getInstance(this).stopLocation();
        getImageSeleter().clearUploadTempFile();
        mIsNeedUpdateLive = false;
        if (mUploadProgressDialog != null) {
            mUploadProgressDialog.dismiss();
        }
        mUploadProgressDialog = null;
    }

}
