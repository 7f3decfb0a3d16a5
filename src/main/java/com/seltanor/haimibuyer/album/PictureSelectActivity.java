/*
 * Shows the device's pictures in a grid, lets the user tick up to a limit of them and hands their
 * file paths back to the caller. onCreate reads the limit from the intent, loads every path from
 * the media store once and binds the adapter. A tap toggles that path in mSelectedPaths, then the
 * grid and the OK button are refreshed. The adapter reads both lists of the activity directly, so
 * any change to the selection must be followed by notifyDataSetChanged.
 */
package com.seltanor.haimibuyer.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.HaimiBuyerConstant;
import com.seltanor.haimibuyer.live.util.ImageSelecter;
import com.seltanor.haimibuyer.live.util.ImageUtils;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本机相册选择图片：网格显示设备上的图片，点选最多 max_select_num_flag 张，
 * 确认后以 upload_from_local_result (ArrayList&lt;String&gt; 文件路径) 返回。
 */
@ContentView(R.layout.picture_select_activity)
public class PictureSelectActivity extends BaseActivity {

    private static final String TAG = PictureSelectActivity.class.getSimpleName();

    /**
     * Used when the caller's intent carries no MAX_SELECT_NUM_FLAG extra.
     */
    private static final int DEFAULT_MAX_SELECT_NUM = 9;

    @ViewInject(R.id.pictureSelectTitlebar)
    private CommonTitle mTitleBar;
    @ViewInject(R.id.grid_view)
    private GridView mGridView;
    @ViewInject(R.id.ok_button)
    private Button mOkButton;

    private int mMaxSelectNum;
    /** 设备上的图片路径，新的在前 */
    private List<String> mImagePaths = new ArrayList<String>();
    /** 已选的图片路径，按点选顺序 */
    private ArrayList<String> mSelectedPaths = new ArrayList<String>();
    private PictureAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields marked ViewInject and the OnClick handler are only wired by this call, so it has
        // to come before setTitleBar and any use of the grid or the button.
        ViewUtils.inject(this);
        // No extra gives 9, and an extra of 3 caps the selection at 3; a limit of 0 or less makes
        // every new tap show the limit tip, since the size check in toggleSelection is then always
        // met.
        mMaxSelectNum = getIntent().getIntExtra(HaimiBuyerConstant.MAX_SELECT_NUM_FLAG, DEFAULT_MAX_SELECT_NUM);
        setTitleBar();

        // Queried once, so pictures saved after this are not listed until the activity is created
        // again.
        mImagePaths = queryImages();
        mAdapter = new PictureAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mImagePaths, the same list the adapter draws from.
                toggleSelection(mImagePaths.get(position));
            }
        });
        // Nothing is chosen yet, so the button starts disabled.
        updateOkButton();
    }

    private void setTitleBar() {
        mTitleBar.enableLeftIcon();
        mTitleBar.setTitle(R.string.picture_select_title);
        mTitleBar.setOnTitleIconClickListener(new CommonTitle.OnTitleIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // Leaves without setResult, so the caller gets RESULT_CANCELED and no data.
                finish();
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }

    /**
     * Paths of the device's pictures from the media store, newest first. Rows without a path are
     * left out.
     */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Only the file path column is read, and rows come sorted by modification date with
            // the newest first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA }, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                // Throws if the column is missing; the catch below then leaves the list empty.
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing storage permission, is only logged, leaving an empty
            // or partial grid.
            DebugLog.w(TAG, "queryImages", e);
        } finally {
            // Closed on every way out, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    /**
     * A chosen picture is let go; another one is chosen while fewer than the maximum are.
     */
    private void toggleSelection(String path) {
        // Matching is by path string equality, so a picture can be chosen only once; deselecting
        // is checked first and so still works at the limit, and removing keeps the tap order of
        // the rest.
        if (mSelectedPaths.contains(path)) {
            mSelectedPaths.remove(path);
        } else if (mSelectedPaths.size() >= mMaxSelectNum) {
            CommDialog.showMessage(getString(R.string.picture_select_max_tip, mMaxSelectNum));
            return;
        } else {
            mSelectedPaths.add(path);
        }
        // Redraws every cell so each toggle matches mSelectedPaths.
        mAdapter.notifyDataSetChanged();
        updateOkButton();
    }

    private void updateOkButton() {
        // The button text is formatted from the count chosen and the limit.
        mOkButton.setText(getString(R.string.picture_select_tip, mSelectedPaths.size(), mMaxSelectNum));
        mOkButton.setEnabled(!mSelectedPaths.isEmpty());
    }

    @OnClick(R.id.ok_button)
    private void onOkClick(View v) {
        // The button is disabled until a picture is chosen.
        if (mSelectedPaths.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(ImageSelecter.UPLOAD_FROM_LOCAL_RESULT, new ArrayList<String>(mSelectedPaths));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mImagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.select_imageview, parent, false);
            }
            String path = mImagePaths.get(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.toggle_button);
            // A recycled cell may still show another picture's state; both are set again here.
            if (!path.equals(imageView.getTag())) {
                // The tag records which path the cell shows, so rebinding the same cell after a
                // selection change does not load its image again.
                imageView.setTag(path);
                ImageUtils.displayLocalImage(path, imageView);
            }
            toggleButton.setChecked(mSelectedPaths.contains(path));
            return view;
        }
    }
}
