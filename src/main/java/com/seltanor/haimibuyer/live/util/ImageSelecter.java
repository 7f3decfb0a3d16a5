/*
 * Offers a two-item dialog for getting images, either picking from the local album or taking a
 * photo, and starts the matching activity for result. The request code is UPLOAD_FROM_LOCAL or
 * UPLOAD_FROM_CAMERA, so the host's onActivityResult can tell the two apart. For the camera, the
 * target file path is kept in a field, so after the result the caller can read the raw path or
 * have it rotated, scaled and compressed by ImageUtils. An optional listener hears the chosen mode
 * just before the activity starts. clearUploadTempFile empties the shared temp directory.
 */
package com.seltanor.haimibuyer.live.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.seltanor.common.enviroment.Environment;
import com.seltanor.haimibuyer.album.PictureSelectActivity;
import com.seltanor.haimibuyer.constant.HaimiBuyerConstant;
import com.daldalia.activity.R;

import java.io.File;

public class ImageSelecter {
	private static final String TAG = ImageSelecter.class.getSimpleName();;
    private Activity mActivity;
    private OnDialogItemClickListener mOnDialogItemClickListener;
    /**
     * The two constants serve both as dialog item positions and as request codes for
     * startActivityForResult.
     */
    public static final int UPLOAD_FROM_LOCAL = 0;
    public static final int UPLOAD_FROM_CAMERA = 1;
    /**
     * The default of 9 is always replaced by the constructor argument.
     */
    private int mMaxSelectNum = 9;
    public static final String UPLOAD_FROM_LOCAL_RESULT = "upload_from_local_result";
    /**
     * Set only by the camera path and reset to null on every dialog choice, so it holds a path
     * only after the camera was chosen last.
     */
    private String mCaptureImagePath;

    public ImageSelecter(Activity activity, int maxSelectNum) {
        if (activity == null) {
            throw new RuntimeException("param activity can not be null");
        }
        mActivity = activity;
        mMaxSelectNum = maxSelectNum;
    }

    public void showSelectionDialog() {
        new AlertDialog.Builder(mActivity).setItems(R.array.image_source_array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing first keeps an earlier capture path from being returned after the user
                // picks the album instead.
                mCaptureImagePath=null;
                // Item position 0 of the array resource maps to the album and 1 to the camera, so
                // the array order must match the constants.
                switch (which) {
                case UPLOAD_FROM_LOCAL:
                    uploadFromLocal();
                    break;
                case UPLOAD_FROM_CAMERA:
                    uploadFromCamear();
                    break;
                default:
                    break;
                }
            }
        }).show();
    }

    private void uploadFromLocal() {
        Intent intent = new Intent(mActivity, PictureSelectActivity.class);
        if (mOnDialogItemClickListener != null) {
            mOnDialogItemClickListener.onSelectGetImageMode(UPLOAD_FROM_LOCAL);
        }
        // PictureSelectActivity reads the selection limit under the key "max_select_num_flag".
        intent.putExtra("max_select_num_flag", mMaxSelectNum);
        mActivity.startActivityForResult(intent, UPLOAD_FROM_LOCAL);
    }

    private void uploadFromCamear() {
        // Without external storage nothing happens: no activity starts, the listener is not told,
        // and the capture path stays null.
        if (Environment.isExternalStorageAvailable()) {
        	String uploadDir=HaimiBuyerConstant.UPLOAD_IMAGE_CAMERA_TEMP_DIR;
            File dir = new File(uploadDir);
            if (!dir.exists()) dir.mkdirs();
            // The name is the current millisecond count with no extension; it lands inside the
            // directory only if the constant ends with a separator.
            mCaptureImagePath=uploadDir+System.currentTimeMillis();
            
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera app write the full-size photo to this file instead of
            // returning a thumbnail.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(mCaptureImagePath)));
            if (mOnDialogItemClickListener != null) {
                mOnDialogItemClickListener.onSelectGetImageMode(UPLOAD_FROM_CAMERA);
            }
            mActivity.startActivityForResult(intentFromCapture, UPLOAD_FROM_CAMERA);
        }
    }
    
    
    /**
     * Raw capture path; it is null if the camera was not chosen, and the file may be absent if the
     * capture was cancelled.
     */
    public  String getTempCapturePath(){
    	return mCaptureImagePath;
    }
    
    
    /**
     * Runs the stored capture through rotation, scaling and compression, returning the new file
     * path or null when there is no file.
     */
    public  String getCaptureImagePath(){
    	return ImageUtils.setCameraCaptureImage(mCaptureImagePath);
    }
    
    /**
     * Same processing as above, but for a path the caller supplies instead of the stored field.
     */
    public  String getCaptureImagePath(String captureImagePath){
    	return ImageUtils.setCameraCaptureImage(captureImagePath);
    }
    
    
    /**
     * Deletes every file in the temp directory, including raw captures and compressed outputs from
     * ImageUtils.saveBitmap, so call it only once those paths are no longer needed.
     */
    public void clearUploadTempFile(){
    	File dir=new File(HaimiBuyerConstant.UPLOAD_IMAGE_CAMERA_TEMP_DIR);
    	if(dir.exists()){
    		File[] files=dir.listFiles();
    		for(File file:files){
    			if(file!=null && file.exists()) file.delete();
    		}
    	}	
    }

    
    /**
     * A null listener is allowed; the mode callbacks are then skipped.
     */
    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.mOnDialogItemClickListener = listener;
    }

    public interface OnDialogItemClickListener {
        public void onSelectGetImageMode(int selectMode);
    }
}
