/*
 * Builds the account tab as a LinearLayout: it inflates the account layout, wires the click
 * handlers, and shows the user's profile, balance, image-cache size and app version. Slow work is
 * sent to the core processor as a Msg whose callback is OnMsg. This covers the profile fetch, the
 * withdrawal request and logout. OnMsg calls the controls and forwards each result as an Android
 * Message to handler, whose handleHandlerMsg updates views, shows dialogs or goes to login. A
 * "toRefreshSellerCenter" broadcast starts a fresh profile fetch. The last profile is kept in
 * profileData, and its truncated balance is kept in blance.
 */
package com.daldalia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.control.HomeControl;
import com.daldalia.control.MyInfoControl;
import com.daldalia.entity.ProfileData;
import com.daldalia.entity.ProfileEntity;
import com.daldalia.util.CommUtil;
import com.daldalia.util.CoreMsgUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanvarex.comm.AppGloby;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.image.ImageUtil;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLayout extends LinearLayout implements OnClickListener,
		IMsgCallBack {

	private Activity mainActivity = null;
	private LayoutInflater inflater = null;
	RelativeLayout rl_head;
	RelativeLayout rl_contact;
	private TextView tv_username;
	private TextView tv_usersignature;
	private TextView tv_blance;
	private ImageView img_head;
	private TextView tv_cache;
	private TextView tv_clearcache;
	private TextView tv_version;
	private Button exitsys;
	private Button bt_apply;
	RelativeLayout rl_qa;
	RelativeLayout rl_clear_cache;
	
	/**
	 * Last profile delivered by a successful GETPROFILE; MONEYAPPLY reads its balance, so a
	 * withdrawal assumes a profile has already arrived.
	 */
	ProfileData profileData;
	/**
	 * Whole-number balance as text. It starts at "0", so the withdraw button only warns until a
	 * profile arrives. Each profile reply rewrites it, and so does each withdrawal request.
	 */
	String blance = "0";

	@SuppressLint("HandlerLeak")
	public AccountLayout(Context context) {
		super(context);
		mainActivity = (Activity) context;
		// The handler is bound to the thread running the constructor, which is the UI thread for a
		// view. Results that OnMsg sends are therefore applied to the widgets on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleHandlerMsg(msg);
			}
		};

		inflater = mainActivity.getLayoutInflater();

		// Inflates into this layout itself, so the findViewById calls below find the inflated
		// children.
		inflater.inflate(R.layout.layout_account, this);
		
		rl_clear_cache=(RelativeLayout)findViewById(R.id.rl_clear_cache);
		rl_clear_cache.setOnClickListener(this);

		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		rl_head.setOnClickListener(this);

		rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);
		rl_contact.setOnClickListener(this);

		tv_usersignature = (TextView) findViewById(R.id.tv_usersignature);

		tv_username = (TextView) findViewById(R.id.tv_username);

		tv_blance = (TextView) findViewById(R.id.tv_blance);

		img_head = (ImageView) findViewById(R.id.img_head);

		tv_cache = (TextView) findViewById(R.id.tv_cache);

		tv_clearcache = (TextView) findViewById(R.id.tv_clearcache);

		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(AppGloby.currentVersion);

		exitsys = (Button) findViewById(R.id.exitsys);

		bt_apply = (Button) findViewById(R.id.bt_apply);
		bt_apply.setOnClickListener(this);

		rl_qa = (RelativeLayout) findViewById(R.id.rl_qa);
		rl_qa.setOnClickListener(this);
		
		// Logout goes through the core processor; its reply comes back in OnMsg under LOGINOUT.
		exitsys.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(
						CoreMsgUtil.LOGINOUT, AccountLayout.this), true);
			}
		});
		
		// Shows the cache size once at creation; it is refreshed again after each case-1 reply.
		getFileSize();

		// The receiver stays registered on the activity until unregisterBoradcastReceiver is
		// called.
		this.registerBoradcastReceiver();
	}
	/**
	 * Sets the cache label to the formatted size of the picture directory. If the directory is
	 * absent or the formatter returns an empty string, the label keeps its previous text.
	 */
	private void getFileSize()
	{
		File file = new File(CommUtil.picPath);
		if (file != null && file.exists())
		{
			String size=FileUtil.formetFileSize(file);
			if (!size.equals("")) 
			{
				tv_clearcache.setText("已使用"+size);
			}
		}
	}
	// 注册广播
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Only this action is listened for; another component broadcasts it to ask for a profile
		// refresh.
		myIntentFilter.addAction("toRefreshSellerCenter");

		// 注册广播
		mainActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Pairs with registerBoradcastReceiver in the constructor; MainActivity calls it from onDestroy.
	 */
	public void unregisterBoradcastReceiver() {
		mainActivity.unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * Any matching broadcast triggers a profile fetch, and the result reaches the views through
	 * OnMsg and handler.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(
					CoreMsgUtil.GETPROFILE, AccountLayout.this), true);
		}
		
	};
	
	private Handler handler;

	@SuppressLint("DefaultLocale")
	public void handleHandlerMsg(Message msg) {
		// msg.what carries the flag from a control result. The exception is logout success, which
		// OnMsg rewrites to 3.
		switch (msg.what) {
		case -1:// 错误返回
			BaseHaitaoEntity login = (BaseHaitaoEntity) msg.obj;
			if (msg.obj != null) {
				CommDialog.ShowMessage(mainActivity, login.msg.toString());
			}
			break;
		case 1:// 提现申请或用户资料返回
			// arg1 == 1 marks a withdrawal reply and arg2 == 2 marks a profile reply. On
			// withdrawal success only the label is reset to ¥0; the blance field keeps its value
			// until the next profile.
			if (msg.arg1 == 1) {
				tv_blance.setText("¥0");
				if (msg.obj != null) {
					CommDialog.ShowMessage(mainActivity, msg.obj.toString());
				}
			} else if (msg.arg2 == 2) {
				ProfileData data = (ProfileData) msg.obj;
				this.profileData = data;
				// The avatar is loaded only for a non-empty URL. On completion the listener
				// replaces the image with a rounded copy.
				if (data.getAvatar() != null && !data.getAvatar().equals("")) {
					ImageLoader.getInstance().displayImage(
							data.getAvatar(), img_head,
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

									ImageView imgView = (ImageView) view;
									imgView.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage));
								}
								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				}
				
				tv_usersignature.setText(data.getSignature());
				tv_username.setText(data.getNickName());
				
				// An empty balance counts as zero. Otherwise the value is parsed and truncated
				// toward zero: "12.99" parses to 12.99, casts to 12 and is shown as " ¥12".
				if (data.getBalance().equals("")) {
					this.blance = "0";
				} else {
					this.blance = new StringBuilder(String.valueOf((long)Double
							.parseDouble(data.getBalance()))).toString();
				}
				tv_blance.setText(" ¥"+blance);
			}
			
			// Runs after either kind of case-1 reply, so the cache label also tracks downloads
			// made meanwhile.
			getFileSize();
			
			break;
		// OnMsg sets this code only when logout returned flag 1. The session is then cleared and
		// login is opened.
		case 3:// 登出
			BaseHaitaoEntity loginout = (BaseHaitaoEntity) msg.obj;
			if (msg.obj != null) {
				CommDialog.ShowMessage(mainActivity, loginout.msg.toString());
			}
			// 清除用户session
			ToolBox.clearSession(mainActivity);
			Intent intent = new Intent();
			intent.setClass(mainActivity, LoginActivity.class);
			mainActivity.startActivity(intent);
			break;
		default:
			// Every other code lands here with its entity as obj. Flag -100 is handled as a lost
			// session; other codes just show the message.
			ProfileEntity base = (ProfileEntity) msg.obj;
			if (base.flag == -100) {
				ToolBox.clearSession(mainActivity);
				CommDialog.ShowMessage(mainActivity, base.msg);
				
				Intent intentLogin = new Intent();
				intentLogin.setClass(mainActivity,
						LoginActivity.class);
				// CLEAR_TOP plus finish() removes this screen, so Back does not return to a
				// logged-out account view.
				intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainActivity.startActivity(intentLogin);
				mainActivity.finish();
				
			} else {
				CommDialog.ShowMessage(mainActivity, base.msg);
			}
			
			break;
		}
	}

	@Override
	public void OnMsg(Msg msg) {
		// Each case builds a Message for handleHandlerMsg. GETIMAGE is the exception and posts its
		// work to handler directly.
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg) {
		case GETIMAGE:// 获取图片
			final ImageView imageView = (ImageView) msg.getObject();
			final Bitmap bitmap = ImageUtil.getImage(msg.getmParamStr());
			if (null != bitmap) {
				// The bitmap is applied on the handler's thread, rounded and centered; a null
				// bitmap leaves the view untouched.
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
						imageView.setScaleType(ImageView.ScaleType.CENTER);
					}
				});
			}

			break;
		case GETPROFILE:// 获取用户资料
			HomeControl homeControl = new HomeControl();
			JSONObject jsonObj = new JSONObject();
			ProfileEntity profile = homeControl.getProfile(jsonObj, getContext());
			Message msgReturn = new Message();

			// obj is the ProfileData only for flag 1, which is what handleHandlerMsg's case 1
			// casts. Other flags carry the whole entity so its message can be shown.
			msgReturn.what = profile.flag;
			if (msgReturn.what == 1) {
				msgReturn.obj = profile.getData();
			} else {
				msgReturn.obj = profile;
			}

			// arg2 = 2 routes a flag-1 reply into the profile branch of case 1.
			msgReturn.arg2 = 2;
			handler.sendMessage(msgReturn);
		break;
		case MONEYAPPLY:// 余额提现申请
		// Recomputes blance with the same truncation used for display, so the amount requested
		// equals the amount shown.
		if (profileData.getBalance().equals("")) {
			blance = "0";
		} else {
			blance = new StringBuilder(String.valueOf((long)Double
					.parseDouble(profileData.getBalance()))).toString();
		}
			MyInfoControl myinfoControl = new MyInfoControl();
			JSONObject jsonObjMoney = new JSONObject();
			try {
				// Request body: currency "CNY" and the whole-number amount as a string.
				jsonObjMoney.put("currency", "CNY");
				jsonObjMoney.put("amount", blance);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			BaseHaitaoEntity base = myinfoControl.moneyApply(jsonObjMoney);
			Message msgReturn1 = new Message();
			msgReturn1.what = base.flag;
			msgReturn1.obj = base;
			// arg1 = 1 sends a flag-1 reply to the withdrawal branch of case 1, which is checked
			// before the profile branch.
			msgReturn1.arg1 = 1;
			handler.sendMessage(msgReturn1);
		break;
		case LOGINOUT:// 登出
			MyInfoControl myinfoControl2 = new MyInfoControl();
			JSONObject jsonObj2 = new JSONObject();
			BaseHaitaoEntity base2 = myinfoControl2.loginOut(jsonObj2);
			Message msgReturn2 = new Message();
			msgReturn2.what = base2.flag;
			// Success is remapped to code 3 so it reaches the logout branch instead of the case-1
			// profile branch.
			if (base2.flag == 1) {
				msgReturn2.what = 3;
				msgReturn2.obj = base2;
			} else {
				msgReturn2.obj = base2;
			}
			handler.sendMessage(msgReturn2);
		break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_head:
			Intent intentUserInfo = new Intent();
			intentUserInfo.setClass(mainActivity, UserInfoActivity.class);
			intentUserInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Opens the profile editor for a result under request code 103, which the host
			// activity receives.
			mainActivity.startActivityForResult(intentUserInfo,
					103);
			break;
		case R.id.bt_apply:
			// Applies the same truncation as blance: "0.5" gives 0 and a warning, while "3"
			// submits MONEYAPPLY.
			if ((long)Double.parseDouble(blance)>0) {
				ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(
						CoreMsgUtil.MONEYAPPLY, AccountLayout.this), true);
			}else {
				CommDialog.ShowMessage(mainActivity, mainActivity.getString(R.string.warn_money));
			}
			
			break;
		case R.id.rl_qa:
			Intent intentQA = new Intent(mainActivity,
					QAWebViewActivity.class);
			intentQA.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainActivity.startActivity(intentQA);
			break;
		case R.id.rl_contact:
			Intent intentAbout = new Intent();
			intentAbout.setClass(mainActivity, AboutUsWebViewActivity.class);
			intentAbout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainActivity.startActivity(intentAbout);
			break;
		case R.id.rl_clear_cache:
			// Cache deletion asks for confirmation first; only the positive button deletes.
			AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);  
        	builder.setTitle(mainActivity.getResources().getString(R.string.info_sys_tip));  
        	builder.setPositiveButton(mainActivity.getResources().getString(R.string.info_confirm), new DialogInterface.OnClickListener()
        	{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// On success the size label is emptied until getFileSize runs again.
					if (FileUtil.delAllFile(CommUtil.picPath))
					{
						tv_clearcache.setText("");
						CommDialog.ShowMessage(mainActivity, mainActivity.getResources().getString(R.string.info_delfille_success));
					}
					else
					{
						CommDialog.ShowMessage(mainActivity, mainActivity.getResources().getString(R.string.info_delfille_faile));
					}
				}
			});
        	
        	// A null listener means Cancel just dismisses the dialog.
        	builder.setNegativeButton(mainActivity.getResources().getString(R.string.info_cancel), null); 
        	builder.setIcon(android.R.drawable.ic_dialog_info);
        	builder.setMessage(mainActivity.getResources().getString(R.string.info_delfille_dialog));
        	builder.show(); 
			break;
		}
	}

}
