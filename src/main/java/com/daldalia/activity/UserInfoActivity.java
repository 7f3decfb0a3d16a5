/*
 * Shows and edits the seller's profile: avatar, nickname, signature, verification status, email
 * and address. Work goes to ToolBox.submitNewTaskToCoreProcessor, whose OnMsg callback runs the
 * request and posts a Message to a Handler built in onCreate, so handleHandlerMsg updates views on
 * the thread that created it. A chosen gallery or camera photo is decoded, rotated, scaled, saved
 * and uploaded; the returned path then goes out with the signature as a profile update, after
 * which the screen closes. Signature edits are also sent when the field loses focus or Back is
 * pressed.
 */
package com.daldalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.activity.logic.Util;
import com.daldalia.common.RequestAction;
import com.daldalia.control.HomeControl;
import com.daldalia.control.MyInfoControl;
import com.daldalia.entity.ImageViewEntity;
import com.daldalia.entity.ProfileData;
import com.daldalia.entity.ProfileEntity;
import com.daldalia.util.BitmapUtil;
import com.daldalia.util.CommUtil;
import com.daldalia.util.CoreMsgUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanvarex.activity.BaseContentActivity;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.entity.FileNameValuePair;
import com.lanvarex.image.ImageUtil;
import com.lanvarex.manage.BaseManage;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.LogUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseContentActivity implements
		View.OnClickListener, IMsgCallBack {
	private ImageView img_head;
	RelativeLayout rl_updatepwd;
	TextView tv_nickname;
	EditText et_signature;
	TextView tv_authentication;
	TextView tv_email;
	TextView tv_address;
	ProfileData profileData;
	String blance = "0";
	String MemberID;
	private Handler handler;
	private String headUrl;
	String signature;
	/**
	 * Static, so the camera output path outlives this instance; it is also written to the saved
	 * state, so onActivityResult can find the captured file after the activity is recreated.
	 */
	private static String picFilePath;
	private boolean hasPic = false;
	/**
	 * Local file that UPLOADIMAGE sends: the scaled copy after a pick, or the restored camera path
	 * after recreation.
	 */
	private String url_path;

	/**
	 * With no saved state the profile is fetched; with saved state the last camera photo is shown
	 * again and re-uploaded instead of fetching the profile.
	 */
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		initTitle();
		initView();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleHandlerMsg(msg);

			}

		};
		if (paramBundle != null) {
			// Both fields take the restored path, so the UPLOADIMAGE task submitted below uploads
			// that same file.
			url_path = picFilePath = paramBundle.getString("picFilePath");
			LogUtil.info("picFilePath值：", picFilePath);
			headUrl = paramBundle.getString("headUrl");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of each dimension; a 4000x3000 photo becomes 1000x750, which
			// keeps memory low before rotating.
			options.inSampleSize = 4;
			Bitmap bmPic = BitmapFactory.decodeFile(picFilePath, options);
			Matrix matrix = new Matrix();
			// Turns the bitmap by the degree Util.readPictureDegree reports for the file, so the
			// preview stands the right way up.
			matrix.postRotate(Util.readPictureDegree(picFilePath));// 旋转angle度
			int width = bmPic.getWidth();// 获取位图的宽
			int height = bmPic.getHeight();// 获取位图的高
			bmPic = Bitmap.createBitmap(bmPic, 0, 0, width, height, matrix,
					true);
			// 显示图片
			img_head.setImageBitmap(ImageUtil.toRoundBitmap(bmPic));
			signature = paramBundle.getString("signature");
			et_signature.setText(signature);
			ToolBox.submitNewTaskToCoreProcessor(this, new Msg(CoreMsgUtil.UPLOADIMAGE, this), true);
			CommDialog.ShowMessage(this, "正在上传图片，请稍后");
		} else {
			ToolBox.submitNewTaskToCoreProcessor(this, new Msg(CoreMsgUtil.GETPROFILE, this), true);
		}

	}

	private void initTitle() {
		View localView = getLayoutInflater().inflate(
				R.layout.activity_userinfo, null);
		// 0 is View.VISIBLE.
		top_view.setVisibility(0);
		this.top_view.setTitleTextview(this.getResources().getString(
				R.string.userinfo));
		this.top_view.setTopViewBackColor(getResources().getColor(
				R.color.haitao_red));
		this.top_view.setBackIconEnable(true);
		this.top_view.setTitleTextviewEnable(true);
		this.SetContentViewBgColor(this.getResources().getColor(
				R.color.activity_bg));
		this.AddContentView(localView);
	}

	private void initView() {
		img_head = (ImageView) this.findViewById(R.id.img_head);
		img_head.setOnClickListener(this);
		rl_updatepwd = (RelativeLayout) this.findViewById(R.id.rl_updatepwd);
		rl_updatepwd.setOnClickListener(this);
		tv_nickname = (TextView) this.findViewById(R.id.tv_nickname);
		et_signature = (EditText) this.findViewById(R.id.et_signature);
		et_signature.clearFocus();
		et_signature.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 签名框失去焦点且签名有改动时提交
				if (!hasFocus) {
					// While profileData is null (profile not loaded yet) nothing is sent;
					// otherwise an update goes out only when the text differs from the loaded
					// signature, together with the current headUrl so the avatar is kept.
					if(profileData != null && !profileData.getSignature().equals(et_signature.getText().toString())){
						ToolBox.submitNewTaskToCoreProcessor(
								UserInfoActivity.this,
								new Msg(CoreMsgUtil.UPDATEHEAD,
										UserInfoActivity.this, headUrl), false);
					}

				}

			}
		});
		tv_authentication = (TextView) this.findViewById(R.id.tv_authentication);
		tv_email = (TextView) this.findViewById(R.id.tv_email);
		tv_address = (TextView) this.findViewById(R.id.tv_address);
	}


	/**
	 * msg.what carries the server flag. For flag 1, arg1 says which request finished: 1 profile
	 * loaded, 2 image uploaded, 3 profile saved. Flag -1 only shows the server message, and any
	 * other flag goes to the default branch.
	 */
	public void handleHandlerMsg(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.arg1 == 1) {
				profileData = (ProfileData) msg.obj;
				// An empty or null avatar leaves the default image and headUrl unchanged.
				if (profileData.getAvatar() != null && !profileData.getAvatar().equals("")) {
					headUrl = profileData.getAvatar();
					ImageLoader.getInstance().displayImage(
							profileData.getAvatar(),
							img_head,
							HaitaoSellerApplication.options_user,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									((ImageView) view)
											.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage));

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				}

				tv_nickname.setText(profileData.getName());
				et_signature.setText(profileData.getSignature());
				// Puts the cursor after the last character, so typing continues the existing
				// signature.
				if(!et_signature.getText().toString().equals("")){
					et_signature.setSelection(et_signature.getText().length());
				}
				
				tv_authentication.setText(CommUtil.getSellerStatus(profileData
						.getSellerVerifyStatus()));
				tv_email.setText(profileData.getEmail());
				tv_address.setText(profileData.getAddress());
			} else if (msg.arg1 == 2) {
				ImageViewEntity imgEntity = (ImageViewEntity) msg.obj;
				// The uploaded file's server path becomes the new avatar and is sent straight on
				// with the current signature, so choosing a photo ends in a profile save.
				headUrl = imgEntity.getData().getFile();
				ToolBox.submitNewTaskToCoreProcessor(this, new Msg(CoreMsgUtil.UPDATEHEAD, this, headUrl), true);
			}else if(msg.arg1 == 3){
				BaseHaitaoEntity entity = (BaseHaitaoEntity) msg.obj;
				CommDialog.ShowMessage(this, entity.msg.toString());
				// Every successful save ends here, including signature-only saves from focus loss
				// or Back; the caller receives result code 1005.
				setResult(1005);
				finish();
			}
			break;
		case -1:
			BaseHaitaoEntity baseEntity3 = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(this, baseEntity3.msg.toString());
			break;

		// 请求失败
		default:
			BaseHaitaoEntity baseEntity2 = (BaseHaitaoEntity) msg.obj;
			// Flag -100 means the session is no longer valid: the session is cleared and login
			// opens with FLAG_ACTIVITY_CLEAR_TOP; the break skips the generic message below.
			if (baseEntity2.flag == -100) {
				// 登录失效，清除会话并重新登录
				ToolBox.clearSession(UserInfoActivity.this);
				CommDialog.ShowMessage(UserInfoActivity.this,
						baseEntity2.msg);
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			}
			CommDialog.ShowMessage(this, baseEntity2.msg);
			break;

		}
	}

	@Override
	public void OnMsg(Msg param) {
		// Builds the request for the task named by the Msg and hands the result to the handler,
		// because views may only be touched from the handler's thread.
		CoreMsgUtil mn = (CoreMsgUtil) param.getCoreMsg();
		Message msg = null;
		switch (mn) {
		case GETPROFILE:
			HomeControl hcJH = new HomeControl();
			JSONObject jObj = new JSONObject();
			ProfileEntity profile = hcJH.getProfile(jObj, this);
			msg = new Message();
			// arg1 is set to 1 only on success; on failure it stays 0 and the whole entity goes
			// along so its msg can be shown.
			msg.what = profile.flag;
			if (msg.what == 1) {
				msg.obj = profile.getData();
				msg.arg1 = 1;
			} else {
				msg.obj = profile;
			}
			handler.sendMessage(msg);
			break;
		case UPDATEHEAD:
			MyInfoControl control = new MyInfoControl();
			JSONObject jsonObj = new JSONObject();
			try {
				// A JSONException is swallowed, so the request is still sent with whatever fields
				// were added.
				jsonObj.put("Signature", et_signature.getText().toString());
				jsonObj.put("_avatar", headUrl);
			} catch (JSONException e) {

			}
			BaseHaitaoEntity jEntity = control.SetSellerProfile(jsonObj, this);
			msg = new Message();
			msg.what = jEntity.flag;
			msg.obj = jEntity;
			msg.arg1 = 3;// 修改资料
			handler.sendMessage(msg);
			break;
		case UPLOADIMAGE:

			ArrayList<FileNameValuePair> files = new ArrayList<FileNameValuePair>();
			FileNameValuePair filePair = new FileNameValuePair();
			new File(url_path);
			// "livePic" is the form field name under which the file is uploaded.
			filePair.setName("livePic");
			filePair.setPath(url_path);
			files.add(filePair);
			BaseManage base = new BaseManage();
			ImageViewEntity entity = base.uploadFiles(RequestAction.fileUpload,
					files, ImageViewEntity.class);
			msg = new Message();
			msg.what = entity.flag;
			msg.obj = entity;
			// Marks the result as an upload, so a successful upload triggers the UPDATEHEAD
			// request.
			msg.arg1 = 2;// 只加载图片上传图片
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back icon in the top bar: removes the content view and closes without saving the
		// signature.
		case R.id.view_topbar_left_icon:
			RemoveContentView();
			finish();
			break;
		case R.id.img_head:
			img_head.requestFocus();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					UserInfoActivity.this);
			// The index of the tapped entry in head_type_array goes to selected: 0 opens the
			// gallery, 1 the camera.
			builder.setItems(R.array.head_type_array,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							selected(which);
						}
					});
			builder.create().show();
			break;
		case R.id.rl_updatepwd:
			rl_updatepwd.requestFocus();
			Intent intent = new Intent();
			intent.setClass(UserInfoActivity.this, UpdatePwdActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 从相册或相机获取头像
	 */
	public void selected(int position) {
		switch (position) {
		// Gallery pick, answered in onActivityResult with request code 3; a missing handler app is
		// caught and only logged.
		case 0:
			try {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 3);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 1:
			try {
				String szRootPath = BitmapUtil.FILEPATH;
				File localFile = new File(szRootPath);
				if (!localFile.exists()) {
					// mkdir creates only the last folder, so the parent of FILEPATH must already
					// exist.
					localFile.mkdir();
				}
				// A timestamped name per capture, e.g. FILEPATH + "1700000000000.jpg", stops shots
				// from overwriting each other.
				picFilePath = szRootPath + System.currentTimeMillis() + ".jpg";
				if (BitmapUtil.checkFile()) {
					Intent localIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the
					// full-size image to picFilePath rather than returning a thumbnail.
					localIntent.putExtra("output",
							Uri.fromFile(new File(picFilePath)));
					startActivityForResult(localIntent, 2);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri originalUri;
		Bitmap photo;
		switch (requestCode) {
		case 2:
			String myJpgPath = picFilePath;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			// Decodes the file the camera wrote to picFilePath, reduced by the same factor of 4 as
			// in onCreate.
			photo = BitmapFactory.decodeFile(myJpgPath, options);
			if (photo != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(Util.readPictureDegree(picFilePath));// 旋转angle度
				int width = photo.getWidth();// 获取位图的宽
				int height = photo.getHeight();// 获取位图的高
				photo = Bitmap.createBitmap(photo, 0, 0, width, height, matrix,
						true);
				if (null != photo) {
					int bmWidth = photo.getWidth();
					int bmHeight = photo.getHeight();
					int maxValue = bmWidth >= bmHeight ? bmWidth : bmHeight;

					// Scales so the longer side becomes 720 px, enlarging small images as well:
					// 1000x750 gives w = 0.72 and 720x540; 600x400 gives 1.2 and 720x480.
					final float w = (720F / maxValue);
					Bitmap smallBitmap = CommUtil.zoomBitmap(photo,
							(int) (photo.getWidth() * w),
							(int) (photo.getHeight() * w));
					if (smallBitmap != null) {
						// The scaled copy is written to a new file, and that path, not the
						// original, is what gets uploaded.
						url_path = BitmapUtil.saveBitmap(smallBitmap,
								UserInfoActivity.this);
					} else
						url_path = null;

					photo.recycle();
					// A null or blank saved path means the save failed, so nothing is uploaded.
					if (url_path == null || url_path.trim().equals("")) {
						hasPic = false;
						CommDialog.ShowMessage(getApplicationContext(), "拍摄照片失败");
					} else {
						hasPic = true;
						img_head.setImageBitmap(ImageUtil
								.toRoundBitmap(BitmapUtil.getLoacalBitmap(url_path)));
						ToolBox.submitNewTaskToCoreProcessor(this, new Msg(CoreMsgUtil.UPLOADIMAGE,this),true);
						CommDialog.ShowMessage(this, "正在上传图片，请稍后");
					}
					// Leaves the switch and reaches super.onActivityResult; the return below skips
					// super when decoding failed.
					break;
				}
				CommDialog.ShowMessage(UserInfoActivity.this, "拍摄照片失败");
			}
			return;
		case 3:
			if (data != null) {
				originalUri = data.getData(); // 获得图片的uri
				hasPic = false;
				// 这里开始的第二部分，获取图片的路径：
				String[] proj = { MediaStore.Images.Media.DATA };
				// 查询多媒体数据库
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				// 获得图片路径所在列的索引
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				url_path = cursor.getString(column_index);
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inSampleSize = 4;
				// From here the gallery image goes through the same quarter decode, rotation, 720
				// px scaling, save and upload as a camera shot.
				photo = BitmapFactory.decodeFile(url_path, options1);
				// 按图片的拍摄方向旋转
				Matrix matrix = new Matrix();
				matrix.postRotate(Util.readPictureDegree(url_path));
				int width = photo.getWidth();// 获取位图的宽
				int height = photo.getHeight();// 获取位图的高
				photo = Bitmap.createBitmap(photo, 0, 0, width, height, matrix,
						true);
				if (photo != null) {
					int bmWidth = photo.getWidth();
					int bmHeight = photo.getHeight();
					int maxValue = bmWidth >= bmHeight ? bmWidth : bmHeight;
					final float w = (720F / maxValue);
					Bitmap smallBitmap = CommUtil.zoomBitmap(photo,
							(int) (photo.getWidth() * w),
							(int) (photo.getHeight() * w));
					if (smallBitmap != null) {

						url_path = BitmapUtil.saveBitmap(smallBitmap,
								UserInfoActivity.this);

					} else
						url_path = null;
					photo.recycle();
					if (url_path == null || url_path.trim().equals("")) {
						hasPic = false;
						CommDialog.ShowMessage(getApplicationContext(), "获取图片失败");
					} else {
						hasPic = true;
						img_head.setImageBitmap(ImageUtil
								.toRoundBitmap(BitmapUtil.getLoacalBitmap(url_path)));
						ToolBox.submitNewTaskToCoreProcessor(this, new Msg(CoreMsgUtil.UPLOADIMAGE,this), true);
						CommDialog.ShowMessage(this, "正在上传图片，请稍后");
					}
				} else {
					hasPic = false;
					CommDialog.ShowMessage(getApplicationContext(), "获取图片失败");
				}
			}

			break;
		}
		// Reached on success, for the gallery case and for request codes this screen did not
		// start.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回时若签名有改动则提交
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Same check as on focus loss: a changed signature is sent before Back is handled, and
			// its reply later closes the screen with result 1005.
			if(profileData != null && !profileData.getSignature().equals(et_signature.getText().toString())){
				ToolBox.submitNewTaskToCoreProcessor(
						UserInfoActivity.this,
						new Msg(CoreMsgUtil.UPDATEHEAD,
								UserInfoActivity.this, headUrl), false);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle paramBundle) {
		super.onSaveInstanceState(paramBundle);
		// Keeps the camera path, typed signature and avatar URL; onCreate reads all three back and
		// starts the upload again.
		paramBundle.putString("picFilePath", picFilePath);
		paramBundle.putString("signature", et_signature.getText().toString());
		paramBundle.putString("headUrl", headUrl);
	}
}
