/*
 * Wraps Universal Image Loader to show local files and URLs in ImageViews, and turns photos into
 * upload-sized files. initImageLoader must run first, since every display call goes through the
 * ImageLoader singleton. Processing flows from saveImage to readPictureDegree and zoomBitmap, then
 * to saveBitmap. Each image is decoded at quarter resolution, rotated by its EXIF tag and scaled
 * so its longer side is 720 px, then shrunk as a JPEG toward about 100 KB and written into the
 * camera temp directory. compressImage and setCameraCaptureImage differ only in how they name the
 * output.
 */
package com.seltanor.haimibuyer.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.seltanor.common.enviroment.Environment;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.album.Constants;
import com.seltanor.haimibuyer.album.Util;
import com.seltanor.haimibuyer.constant.HaimiBuyerConstant;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();
    /**
     * Created on first use by getMd5FileNameGenerator and then reused.
     */
    private static MD5FileNameGenerator md5FileNameGenerator;

    /**
     * Loads run on lower-priority threads, the memory cache keeps one size per image capped at
     * 480x800, disk files get hashed names, and LIFO order loads the most recently requested image
     * first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                        .denyCacheImageMultipleSizesInMemory().memoryCacheExtraOptions(480, 800)
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    public static void displayLocalImage(String path, ImageView targetImageView) {
        displayLocalImage(path, targetImageView, null);
    }

    public static void displayLocalImage(String path, ImageView targetImageView, ImageLoadingListener listener) {
        displayLocalImage(path, targetImageView, null, listener);
    }

    public static void displayLocalImage(String path, ImageView targetImageView, DisplayImageOptions options,
            ImageLoadingListener listener) {
        DebugLog.i(TAG, "file path is " + path);
        if (TextUtils.isEmpty(path) || targetImageView == null) return;
        if (options == null) options = Constants.image_display_options;
        if (listener == null) listener = new Util.AnimateFirstDisplayListener();
        ImageLoader.getInstance().displayImage("file://" + path, targetImageView, options, listener);
    }
    
    
    /**
     * Same defaults as the local variant, but the URL is passed through unchanged.
     */
    public static void displayNetImage(String url, ImageView targetImageView,DisplayImageOptions options, ImageLoadingListener listener) {
        DebugLog.i(TAG, "url is " + url);
        if (TextUtils.isEmpty(url) || targetImageView == null) return;
        if (options == null) options = Constants.image_display_options;
        if (listener == null) listener = new Util.AnimateFirstDisplayListener();
        ImageLoader.getInstance().displayImage(url, targetImageView, options, listener);
    }


    /**
     * Returns null for an empty, missing or directory path, or when processing fails. The output
     * name hashes only the file name, not its folder, so two files with the same name map to the
     * same output and the later one overwrites it.
     */
    public static String compressImage(String imagePath) {
        String compressedPath = null;
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (imageFile.exists() && imageFile.isFile()) {
            	String fileMd5Name=ImageUtils.getMd5FileNameGenerator().generate(imageFile.getName());
            	compressedPath = saveImage(imagePath, fileMd5Name);
            }
        }
        return compressedPath;
    }
    
    
    /**
     * Keeps the capture's own name, so "<dir><millis>" becomes "<dir><millis>.png" in the same
     * directory.
     */
    public static String setCameraCaptureImage(String imagePath) {
        String capturedPath = null;
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (imageFile.exists() && imageFile.isFile()) {
            	String fileMd5Name=imageFile.getName();
            	capturedPath = saveImage(imagePath, fileMd5Name);
            }
        }
        return capturedPath;
    }

    public static MD5FileNameGenerator getMd5FileNameGenerator() {
        if (md5FileNameGenerator == null) md5FileNameGenerator = new MD5FileNameGenerator();
        return md5FileNameGenerator;
    }

    /**
     * Any exception during decoding or scaling is caught, and the method then returns null.
     */
    public static String saveImage(String sourceFile, String md5Name) {
        String compressPath=null;
        try {
        	if(!TextUtils.isEmpty(sourceFile) && ! TextUtils.isEmpty(md5Name)){
        		
        		 // 按采样率解码图片，并按EXIF角度旋转
                 BitmapFactory.Options options = new BitmapFactory.Options();
                 // A sample size of 4 decodes at a quarter of the width and height, so 4000x3000
                 // becomes 1000x750, keeping memory low before rotation.
                 options.inSampleSize = 4;
                 Bitmap mLocalImage = BitmapFactory.decodeFile(sourceFile,options);

                 Matrix matrix = new Matrix();    
                 // The angle is read from the source file because the decoded bitmap carries no
                 // EXIF orientation.
                 matrix.postRotate(readPictureDegree(sourceFile)); 
                 int width = mLocalImage.getWidth();  
                 int height = mLocalImage.getHeight();  
                 mLocalImage = Bitmap.createBitmap(mLocalImage, 0, 0, width, height, matrix, true);  
                
                 if(mLocalImage!=null){
                	 int w=mLocalImage.getWidth();
                	 int h=mLocalImage.getHeight();
                	 // 最长边缩放到720像素
                	 float changeFactor=720.0F/(w>=h?w:h);
                	 // The int casts truncate, so a side can come out one pixel short.
                	 Bitmap smallBitmap=  zoomBitmap(mLocalImage,(int)(mLocalImage.getWidth()*changeFactor),(int)(mLocalImage.getHeight()*changeFactor));
                	 if(smallBitmap!=null) compressPath=saveBitmap(smallBitmap, md5Name);
                	 // Both bitmaps are recycled once written, and neither may be used afterwards.
                	 mLocalImage.recycle();
                	 smallBitmap.recycle();
                 }
                	 
        	}else{
        		DebugLog.w(TAG, "md5Name is null");
        	}
        	
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return compressPath;
    }
    
    
    
    /**
     * 读取图片属性：旋转的角度 
     * @param path 图片绝对路径
     * @return degree旋转的角度 
     */  
    public static int readPictureDegree(String path) {   
    	int degree  = 0;   
    	try {    
			ExifInterface exifInterface = new ExifInterface(path); 
			int orientation = exifInterface.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);  
			switch (orientation) {   
			case ExifInterface.ORIENTATION_ROTATE_90:    
				degree = 90;    
				break;   
			case ExifInterface.ORIENTATION_ROTATE_180:    
				degree = 180;    
				break;   
			case ExifInterface.ORIENTATION_ROTATE_270:   
				degree = 270;    
				break;   
			}   
    } catch (IOException e) {
	   e.printStackTrace();   
    }   
    return degree;   
   }
    
    
    /**
     * 将图片缩放到指定宽高，宽或高为0时返回null
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
    	Bitmap newbmp=null;
        if(w!=0&&h!=0){
        	int width = bitmap.getWidth();
        	int height = bitmap.getHeight();
        	Matrix matrix = new Matrix();
        	float scaleWidht = ((float) w / width);
        	float scaleHeight = ((float) h / height);
        	matrix.postScale(scaleWidht, scaleHeight);
        	newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
        }
        return newbmp;
    }
    
    
    
    /**
     * Writes into the camera temp directory as md5Name plus ".png", though the bytes written are
     * JPEG.
     */
    public static String saveBitmap(Bitmap mBitmap,String md5Name) {
    	String imgPath=null;
        try {
        	// Without external storage it writes nothing and returns null.
        	if( Environment.isExternalStorageAvailable()){
        		String filePath =HaimiBuyerConstant.UPLOAD_IMAGE_CAMERA_TEMP_DIR;
        		imgPath = filePath +md5Name+".png"; //新建文件
        		File file = new File(filePath); //新建文件夹
        		if (!file.exists()) file.mkdirs();
        		File imgFile = new File(imgPath); //新建图片文件名称
        		if (!imgFile.exists()) imgFile.createNewFile();
        		//图片质量压缩到100K左右
        		ByteArrayOutputStream baos= new ByteArrayOutputStream();
        		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        		int options = 100;
        		// The loop re-encodes at the current quality, then lowers it by 10 while the
        		// result exceeds 100 KB. Qualities therefore run 100, 100, 90, 80, and so on,
        		// since the first pass repeats the initial encode.
        		while ( baos.toByteArray().length / 1024>100) {
        			baos.reset();
        			mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        			options -= 10;
        		}
        		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        		// The bytes are decoded back into a bitmap because the file is written by a fresh
        		// encode, not from these bytes.
        		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        		//将图片写进SDCard
        		FileOutputStream fOut= new FileOutputStream(imgFile);
        		try {
        			// The final save re-encodes at quality 90, so the file size can differ from
        			// the size the loop measured.
        			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
        			fOut.flush();
        		} finally {
        			if( fOut != null ){
        				fOut.close();
        			}
        		}
        	}else{
        		DebugLog.w(TAG, "saveBitmap");
        	}
        } catch (IOException e) {
        	// After an I/O error the caller gets null, even if a partial file was created.
        	imgPath=null;
        	e.printStackTrace();
        }
        return imgPath;
   }
}
