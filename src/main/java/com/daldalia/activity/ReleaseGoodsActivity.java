/*
 * Builds the form for listing a new goods item or editing an existing one, and sends it to the
 * server once its images are uploaded. Intent extras fill the header; when a pid is present they
 * also switch the form into edit mode and prefill the fields and the remote image URLs. Images
 * come from the camera, a multi-select picker or a gallery pick. Each one is decoded at quarter
 * size, scaled so its longer side is 720, saved, and appended to the static images list that backs
 * the photo grid. On submit, local images go up first through an UPLOADIMAGE task, and its reply
 * builds the comma-joined pictures string before triggering RELEASEGOODS or EDITGOODS. Every
 * worker result returns through handleHandlerMsg, with the entity flag in what and the request
 * kind in arg1.
 */
package com.daldalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.activity.logic.ImgFileListActivity;
import com.daldalia.activity.logic.Util;
import com.daldalia.common.MyGridView;
import com.daldalia.common.RequestAction;
import com.daldalia.common.RoundedImageView;
import com.daldalia.control.CategoryControl;
import com.daldalia.control.ReleaseGoodsControl;
import com.daldalia.entity.CategoryEntity;
import com.daldalia.entity.CategoryItem;
import com.daldalia.entity.GoodsImageViewEntity;
import com.daldalia.entity.ImageData;
import com.daldalia.util.BitmapUtil;
import com.daldalia.util.CoreMsgUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvarex.activity.BaseContentActivity;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.entity.FileNameValuePair;
import com.lanvarex.image.ImageUtil;
import com.lanvarex.loadimage.ImageCache;
import com.lanvarex.loadimage.ImageFetcher;
import com.lanvarex.manage.BaseManage;
import com.lanvarex.tool.CommDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布和修改商品
 */
public class ReleaseGoodsActivity extends BaseContentActivity implements IMsgCallBack, View.OnClickListener{
	private Context context=null;
	private MyGridView add_goods_gv;
	/**
	 * Static, so it outlives this instance; onCreate clears it before adding anything. Each entry
	 * pairs a path or http URL with the grid cell built for it, and the grid hides its add tile
	 * once nine entries are held.
	 */
	private static ArrayList<ImageInfo> images=new ArrayList<ImageInfo>();
	private myAdapter1 mAdapter_image;
	private myAdapter2 mAdapter_category;
	private TextView text_num_tv;
	private Button release_goods_bt;
	private EditText goods_introduction_et;
	private EditText final_prices_et,stock_et,purchase_quantity_et;
	private CheckBox sui_cb,you_cb,remind_risk_cb,not_on_cb;
	private String pic;  //接收传来的图片数据
	private String[] pics_url;  //把图片地址转成数组
	private TextView title_tv,band_tv,time_tv;   //展示物品基本信息
	/**
	 * Raw intent extras. title, brand, start and end fill the header; the rest prefill the form in
	 * setData when editing. leibie is matched against category IDs in handleHandlerMsg to
	 * preselect a category.
	 */
	private String title,brand,start,end,CastID,baoyou,baosui,fengxian,shangjia,leibie,status,
	daoshoujia,kuncun,jieshao,xiangou;
	private MyGridView category_gv;
	static private final String IMAGE_CACHE_DIR = "thumbs";
	static public final int IDENTITY_IMAGE_REQUEST_CODE = 0x02;
	/**
	 * Request code for picking an image from the gallery
	 */
	static public final int IDENTITY_RESULT_REQUEST_CODE = 0x03;
	/**
	 * Temporary file path of the photo taken by the camera
	 */
	static private String picFilePath;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	/**
	 * Replaced by the server list when the GETCATEGORY reply arrives; until then it is empty, and
	 * the category grid stays empty.
	 */
	ArrayList<CategoryItem> categorys=new ArrayList<CategoryItem>();
	/**
	 * The category CheckBox currently checked, or null. onClick refuses to submit while it is
	 * null, which also ensures select_category_index points into categorys when the JSON is built.
	 */
	private CheckBox c=null;
	/**
	 * -1 means nothing is selected; the value survives recreation through onSaveInstanceState.
	 */
	private int select_category_index=-1;  //选中的item索引值
	private ImageCache.ImageCacheParams cacheParams;
	/**
	 * Comma-joined image URLs sent as Pictures. onClick resets it and adds the remote URLs in edit
	 * mode, and the upload reply appends the newly uploaded ones.
	 */
	private String pictures="",pid;
	View view;
	boolean isnew=true;
	/**
	 * Created while the activity is constructed, so it delivers on the main thread; worker results
	 * sent through it reach handleHandlerMsg there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			handleHandlerMsg(msg);
		}
	};
	/**
	 * A url starting with "http" marks an image already on the server; anything else is a local
	 * file that still has to be uploaded. convertView is the grid cell built once for the image
	 * and returned as-is by myAdapter1.
	 */
	private class ImageInfo implements Serializable{
		Bitmap bitmap=null;
		String url=null;
		View convertView;
		ImageView imageView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// The list is static and may still hold entries from an earlier instance.
		images.clear();
		Intent intent=getIntent();
		mImageFetcher = new ImageFetcher(this, mImageThumbSize);
		cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
		mImageFetcher.addImageCache((Activity)context, cacheParams);
		// pic is a comma-separated list of URLs, so "a,b" yields two entries; null or empty leaves
		// pics_url empty, and setData then adds no images.
		pic=getIntent().getStringExtra("pic");
		pics_url=new String[0];
		if(pic!=null&&!pic.equals("")){
			pics_url=pic.split(",");
		}
		title=getIntent().getStringExtra("title");
		brand=getIntent().getStringExtra("brand");
		start=getIntent().getStringExtra("start");
		end=getIntent().getStringExtra("end");
		CastID=getIntent().getStringExtra("CastID");
		pid=intent.getStringExtra("pid");
		jieshao=intent.getStringExtra("jieshao");
		baoyou=intent.getStringExtra("baoyou");
		baosui=intent.getStringExtra("baosui");
		daoshoujia=intent.getStringExtra("daoshoujia");
		kuncun=intent.getStringExtra("kuncun");
		xiangou=intent.getStringExtra("xiangou");
		fengxian=intent.getStringExtra("fengxian");
		shangjia=intent.getStringExtra("shangjia");
		leibie=intent.getStringExtra("leibie");
		status=intent.getStringExtra("status");
		// initTitle must come first: it inflates the layout and adds it to the content, and the
		// findViewById calls in initView find views only after that.
		initTitle();
		initView();
		setLisinter();
		// Only on recreation. Restores everything onSaveInstanceState wrote, including one rebuilt
		// grid cell per saved URL.
		if(savedInstanceState!=null){
			pid=savedInstanceState.getString("pid");
			CastID=savedInstanceState.getString("CastID");
			goods_introduction_et.setText(savedInstanceState.getString("title"));
			final_prices_et.setText(savedInstanceState.getString("final_prices"));
			stock_et.setText(savedInstanceState.getString("stock"));
			purchase_quantity_et.setText(savedInstanceState.getString("purchase_quantity"));
			picFilePath=savedInstanceState.getString("picFilePath");
			sui_cb.setChecked(savedInstanceState.getBoolean("sui"));
			you_cb.setChecked(savedInstanceState.getBoolean("you"));
			remind_risk_cb.setChecked(savedInstanceState.getBoolean("remind_risk"));
			not_on_cb.setChecked(savedInstanceState.getBoolean("not_on"));
			select_category_index=savedInstanceState.getInt("select_category_index");
			ArrayList<String> imagesUrl=savedInstanceState.getStringArrayList("imagesUrl");
			for(int i=0;i<imagesUrl.size();i++){
				ImageInfo imageInfo=new ImageInfo();
				imageInfo.url=imagesUrl.get(i);
				imageInfo.convertView=getLayoutInflater().inflate(R.layout.item_release_goods_grid, null);
				RoundedImageView imageView=(RoundedImageView)imageInfo.convertView.findViewById(R.id.pic_iv);
				imageInfo.imageView=imageView;
				// Assumes each saved url has at least four characters. "http" entries are loaded
				// remotely; others are decoded from the local file.
				if ("http".equals(imagesUrl.get(i).substring(0, 4))) {
					ImageLoader.getInstance().displayImage(imageInfo.url, imageInfo.imageView);
				}else{
					imageInfo.bitmap=BitmapUtil.getLoacalBitmap(imagesUrl.get(i));
					imageView.setImageBitmap(imageInfo.bitmap);
				} 
				images.add(imageInfo);
			}
			// mAdapter_image already exists because initView ran above.
			mAdapter_image.notifyDataSetChanged();
		}
		// A non-empty pid means editing. setData prefills only on a fresh start, because after
		// recreation the restored fields and images already hold the user's changes; in that case
		// only the title and button text are switched.
		if(pid!=null&&pid.length()>0){
			xiugai=true;
			if(savedInstanceState==null)
				setData();
			else{
				top_view.setTitleTextview("已发布商品");
				release_goods_bt.setText("保存");
			}
		}
		isnew=false;
		// Requests the category list. Its reply comes back with arg1 2, and that handling also
		// preselects leibie in edit mode.
		ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
				CoreMsgUtil.GETCATEGORY, this), false);
	}
	
	private void downloadImage(){
		for(int i=0;i>pics_url.length;i++){
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Also stores picFilePath, so a camera result that arrives after recreation can still find
		// the photo file. Images are saved only as their urls, and onCreate rebuilds the bitmaps
		// and cells from them.
		super.onSaveInstanceState(outState);
		outState.putString("title", goods_introduction_et.getText().toString());
		outState.putString("final_prices", final_prices_et.getText().toString());
		outState.putString("stock", stock_et.getText().toString());
		outState.putString("purchase_quantity", purchase_quantity_et.getText().toString());
		outState.putString("picFilePath",picFilePath);
		outState.putBoolean("sui", sui_cb.isChecked());
		outState.putBoolean("you", you_cb.isChecked());
		outState.putBoolean("remind_risk", remind_risk_cb.isChecked());
		outState.putBoolean("not_on", not_on_cb.isChecked());
		outState.putInt("select_category_index", select_category_index);
		ArrayList<String> imagesUrl=new ArrayList<String>();
		for(ImageInfo imageInfo:images){
			imagesUrl.add(imageInfo.url);
		}
		outState.putStringArrayList("imagesUrl",imagesUrl);
		outState.putString("CastID", CastID);
		outState.putString("pid", pid);
	}
	/**
	 * 如果修改商品信息，带数据进入
	 */
	public void setData(){
		// Only status "OFF" checks not_on_cb; any other value leaves it as the layout set it.
		if("OFF".equals(status)){
			not_on_cb.setChecked(true);
		}
		goods_introduction_et.setText(jieshao);
		final_prices_et.setText(daoshoujia);
		stock_et.setText(kuncun);
		purchase_quantity_et.setText(xiangou);
		// baoyou, baosui and fengxian each check their box only when they equal "Y"; null or any
		// other value unchecks it.
		if("Y".equals(baoyou)){
			you_cb.setChecked(true);
		}else{
			you_cb.setChecked(false);
		}
		if("Y".equals(baosui)){
			sui_cb.setChecked(true);
		}else{
			sui_cb.setChecked(false);
		}
		if("Y".equals(fengxian)){
			remind_risk_cb.setChecked(true);
		}else{
			remind_risk_cb.setChecked(false);
		}
		top_view.setTitleTextview("已发布商品");
		release_goods_bt.setText("保存");
		if(xiugai){
			// Each pics_url entry becomes a remote image cell loaded through ImageLoader, in the
			// order the extra listed them.
			for(int i=0;i<pics_url.length;i++){
				ImageInfo imageInfo=new ImageInfo();
				imageInfo.url=pics_url[i];
				imageInfo.convertView=getLayoutInflater().inflate(R.layout.item_release_goods_grid, null);
				RoundedImageView imageView=(RoundedImageView)imageInfo.convertView.findViewById(R.id.pic_iv);
				imageInfo.imageView=imageView;
				ImageLoader.getInstance().displayImage(imageInfo.url, imageInfo.imageView);
				images.add(imageInfo);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Checks run in order (images, introduction, price, stock, purchase limit, category). The
		// first failure shows its message and stops the submit.
		switch (v.getId()) {
		case R.id.release_goods_bt:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before any dialog or upload starts.
			imm.hideSoftInputFromWindow(stock_et.getWindowToken(), 0);
			if(images==null||images.size()==0)
			{
				CommDialog.ShowMessage(this, getString(R.string.empty_pic));
				break;
			}
			if(goods_introduction_et==null||"".equals(goods_introduction_et.getText().toString().trim()))
			{
				CommDialog.ShowMessage(this, getString(R.string.empty)+getString(R.string.goods_introduction));
				break;
			}
			if(final_prices_et==null||"".equals(final_prices_et.getText().toString().trim()))
			{
				CommDialog.ShowMessage(this, getString(R.string.empty)+getString(R.string.final_prices));
				break;
			}
			// Only the exact text "0" is rejected here; "0.0" or "00" pass this check.
			if(final_prices_et!=null&&!"".equals(final_prices_et.getText().toString().trim())&&final_prices_et.getText().toString().trim().equals("0"))
			{
				CommDialog.ShowMessage(this, "预估到手价金额必须大于０");
				break;
			}
			if(stock_et==null||"".equals(stock_et.getText().toString().trim()))
			{
				CommDialog.ShowMessage(this, getString(R.string.empty)+getString(R.string.repertory2));
				break;
			}
			// As with the price, only the exact text "0" is rejected.
			if(stock_et!=null&&!"".equals(stock_et.getText().toString().trim())&&"0".equals(stock_et.getText().toString().trim()))
			{
				CommDialog.ShowMessage(this, "库存数量必须大于０");
				break;
			}
			if(purchase_quantity_et==null||"".equals(purchase_quantity_et.getText().toString().trim()))
			{
				CommDialog.ShowMessage(this, getString(R.string.empty)+getString(R.string.purchase_quantity2));
				break;
			}
			// A non-null c means a category box is checked, so select_category_index is valid for
			// the JSON built in OnMsg.
			if(c==null){
				CommDialog.ShowMessage(this, "请选择商品类别");
				break;
			}else{
				pictures="";
			}
			// In edit mode, remote URLs go straight into pictures in grid order. Example: with
			// [http A, local B], pictures becomes "A" here, and the upload reply later appends B's
			// new URL.
			if(xiugai){
				for(int i=0;i<images.size();i++){
					if(images.get(i).url.substring(0, 4).equals("http")){
						if(pictures.equals("")){
							pictures+=images.get(i).url;
						}else{
							pictures+=","+images.get(i).url;
						}
					}
				}
				for(ImageInfo imageInfo:images){
					// The first local image found triggers one upload task covering all local
					// images and returns. The "100" arguments route the reply to EDITGOODS, so the
					// edit is sent from there instead of below.
					if(!imageInfo.url.substring(0, 4).equals("http")){
						ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
								CoreMsgUtil.UPLOADIMAGE, this ,"100","100"), true);
						CommDialog.ShowMessage(this, "正在上传图片，请稍后");
						return;
					}
				}
				// Reached only when every image is already remote, so the edit goes out at once.
				ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
						CoreMsgUtil.EDITGOODS, this), true);
			}else{
				// New goods: every image is uploaded, and the reply, which lacks the 100 marker,
				// leads to RELEASEGOODS.
				ToolBox.submitNewTaskToCoreProcessor(this, new Msg(
						CoreMsgUtil.UPLOADIMAGE, this), true);
				CommDialog.ShowMessage(this, "正在上传图片，请稍后");
			}
			break;
		default:
			break;
		}
	}
	/*初始化title*/
	private void initTitle(){
		// The inflated root is kept in view and later used as the anchor for the image preview
		// popup.
		view=getLayoutInflater().inflate(R.layout.activity_release_goods, null);
		top_view.setVisibility(View.VISIBLE);
		top_view.setTitleTextview(getResources().getString(R.string.release_goods));
		top_view.setTopViewBackColor(getResources().getColor(R.color.haitao_red));
		top_view.setBackIconEnable(true);
		top_view.setTitleTextviewEnable(true);
		AddContentView(view);
	}
	
	private void initView(){
		text_num_tv=(TextView) findViewById(R.id.text_num_tv);
		release_goods_bt=(Button) findViewById(R.id.release_goods_bt);
		goods_introduction_et=(EditText) findViewById(R.id.goods_introduction_et);
		final_prices_et=(EditText) findViewById(R.id.final_prices_et);
		stock_et=(EditText) findViewById(R.id.stock_et);
		purchase_quantity_et=(EditText) findViewById(R.id.purchase_quantity_et);
		sui_cb=(CheckBox) findViewById(R.id.sui_cb);
		you_cb=(CheckBox) findViewById(R.id.you_cb);
		remind_risk_cb=(CheckBox) findViewById(R.id.remind_risk_cb);
		not_on_cb=(CheckBox) findViewById(R.id.not_on_cb);
		add_goods_gv=(MyGridView)findViewById(R.id.add_goods_gv);
		// A transparent selector keeps grid taps from drawing a highlight.
		add_goods_gv.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		/*展示分类*/
		category_gv=(MyGridView)findViewById(R.id.category_gv);
		mAdapter_image=new myAdapter1();
		add_goods_gv.setAdapter(mAdapter_image);
		 
		title_tv=(TextView) findViewById(R.id.title_tv);
		band_tv=(TextView) findViewById(R.id.band_tv);
		title_tv.setText(title);
		band_tv.setText(brand);
		
		time_tv=(TextView) findViewById(R.id.time_tv);
		// Null start or end extras appear as the text "null".
		time_tv.setText(start+" 至 "+end);
	}

	private void setLisinter(){
		
		// Taps are handled by listeners on each cell's own views in myAdapter1, so this grid
		// listener does nothing.
		add_goods_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});
		release_goods_bt.setOnClickListener(this);
		goods_introduction_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// setText re-enters this watcher. Each pass drops one more character until no more
				// than 80 remain, so the text keeps at most 80 characters.
				int l=goods_introduction_et.getText().toString().length();
				if(l>80){
					goods_introduction_et.setText(goods_introduction_et.getText().toString().subSequence(0, (l-1)));
					goods_introduction_et.setSelection(goods_introduction_et.getText().toString().length());
					text_num_tv.setText("80/80");
				}else{
					text_num_tv.setText(l+"/80");
				}
				
			}
		});
		
	}
	public void selected(int position){
		// which comes from the head_type_array dialog. Index 0 opens the multi-image picker,
		// passing the current image count as "count"; index 1 starts the camera.
		switch (position) {
		case 0:
			Intent intent = new Intent();
			intent.setClass(this, ImgFileListActivity.class);
			intent.putExtra("count", images.size());
			startActivityForResult(intent, 1003);
			break;
		case 1:
			try {
				// Construct temporary image path and name to save the taken
				// photo
				String picDir = BitmapUtil.FILEPATH;
				File destDir = new File(picDir);
				if (!destDir.exists()) {
					// mkdir creates only the last directory level of BitmapUtil.FILEPATH.
					destDir.mkdir();
				}
				// file name from the current time
				picFilePath = picDir + System.currentTimeMillis() + ".jpg";
				// Img file detection
				if (BitmapUtil.checkFile()) {
					// Call system camera
					Intent intent1 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Image incoming path specified
					intent1.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(picFilePath)));
					// The camera is launched only when BitmapUtil.checkFile() returns true;
					// otherwise the choice does nothing.
					startActivityForResult(intent1, IDENTITY_IMAGE_REQUEST_CODE);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			break;

		default:
			break;
		}		
	}

	/**
	 * Zoom bitmap 图片大小调整
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// Scales the whole bitmap to exactly width by height, stretching it if the ratio differs,
		// and returns null when either target is 0. Callers pass ratio-preserving sizes: a
		// 1000×750 bitmap with scale 720/1000 gives 720×540.
		Bitmap newbmp = null;
		if (width != 0 && height != 0) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidht = ((float) width / w);
			float scaleHeight = ((float) height / h);
			matrix.postScale(scaleWidht, scaleHeight);
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		}
		return newbmp;
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on requestCode. Every successful path appends a new ImageInfo to images and
		// refreshes the grid.
		switch (requestCode) {
			case IDENTITY_IMAGE_REQUEST_CODE:
			{
				String myJpgPath = picFilePath;
			// Resize the image to the size of the picture frme, to avoid loading a large memory mapping to reduce memory usage
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes a quarter of each dimension, so a 4000×3000 photo arrives as 1000×750 and
			// uses one sixteenth of the pixels.
			options.inSampleSize = 4;
			Bitmap bmPic  = BitmapFactory.decodeFile(myJpgPath, options);
			if(bmPic!=null){
				Matrix m = new Matrix(); 
				// Rotates by the angle Util.readPictureDegree reports for the file, before
				// scaling.
				m.postRotate(Util.readPictureDegree(myJpgPath));
				int bmPicwidth=bmPic.getWidth();
				int bmPicheight=bmPic.getHeight();
				bmPic=Bitmap.createBitmap(bmPic, 0, 0, bmPicwidth, bmPicheight, m, true);  //旋转图片
				if(bmPic!=null){
					int width=bmPic.getWidth();
					int height=bmPic.getHeight();
					int bigger=width>=height?width:height;
					// Brings the longer side to 720. For 1000×750 the scale is 0.72, giving
					// 720×540; a 600-pixel longer side is scaled up to 720.
					float scale=(float)720/bigger;
					Bitmap smallBitmap=zoomBitmap(bmPic, (int)(bmPic.getWidth() * scale), (int)(bmPic.getHeight() * scale));
					String url_path=null;
					if(smallBitmap!=null){
						url_path=BitmapUtil.saveBitmap(smallBitmap,this);
					}
					bmPic.recycle();
					// A failed save, or a zero-size target that made zoomBitmap return null,
					// leaves url_path null and aborts with a message.
					if(url_path==null||url_path.trim().equals("")){
						CommDialog.ShowMessage(getApplicationContext(), "拍摄照片失败");
						return;
					}
					// The saved, scaled file (not the original photo) becomes the image's url and
					// is what gets uploaded.
					ImageInfo	imageInfo=new ImageInfo();
					imageInfo.bitmap=BitmapUtil.getLoacalBitmap(url_path);
					imageInfo.url=url_path;
					imageInfo.convertView=getLayoutInflater().inflate(R.layout.item_release_goods_grid, null);
					RoundedImageView imageView=(RoundedImageView)imageInfo.convertView.findViewById(R.id.pic_iv);
					imageView.setImageBitmap(imageInfo.bitmap);
					images.add(imageInfo);
					mAdapter_image.notifyDataSetChanged();
				}else{
					CommDialog.ShowMessage(this, "拍摄照片失败");
				}
			}
			break;
			}
			case IDENTITY_RESULT_REQUEST_CODE:
			{
				// Resolves the picked URI to a file path through the DATA column, then applies the
				// same quarter decode and 720 scaling without rotation.
				if (data != null) {
					Uri originalUri = data.getData();
					// Gain image path
					String[] proj = { MediaStore.Images.Media.DATA };
					
					Cursor cursor = managedQuery(originalUri, proj, null, null,null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// Move to the first row before reading
					cursor.moveToFirst();
					String url_path = cursor.getString(column_index);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 4;
					Bitmap photo = BitmapFactory.decodeFile(url_path, options);
					if(photo!=null){
						int width=photo.getWidth();
						int height=photo.getHeight();
						int bigger=width>=height?width:height;
						float scale=(float)720/bigger;
						Bitmap smallBitmap=zoomBitmap(photo, (int)(photo.getWidth() * scale), (int)(photo.getHeight() * scale));
						String url_path_small=null;
						if(smallBitmap!=null){
							url_path_small=BitmapUtil.saveBitmap(smallBitmap,this);
						}
						photo.recycle();
						smallBitmap.recycle();
						if(url_path_small==null||url_path_small.trim().equals("")){
							CommDialog.ShowMessage(getApplicationContext(), "获取图片失败");
							return;
						}
						ImageInfo imageInfo=new ImageInfo();
						imageInfo.bitmap=BitmapUtil.getLoacalBitmap(url_path_small);
						imageInfo.url=url_path_small;
						imageInfo.convertView=getLayoutInflater().inflate(R.layout.item_release_goods_grid, null);
						RoundedImageView imageView=(RoundedImageView)imageInfo.convertView.findViewById(R.id.pic_iv);
						imageView.setImageBitmap(imageInfo.bitmap);
						images.add(imageInfo);
						mAdapter_image.notifyDataSetChanged();
					}else{
						CommDialog.ShowMessage(getApplicationContext(), "获取图片失败");
					}
				}
				break;
			}
			case 1003:
				imagesArray.clear();
				if(data!=null){
					// files holds the selected paths. If data is null, imagesArray keeps the
					// just-cleared empty list and nothing is processed.
					imagesArray = data.getStringArrayListExtra("files");
				}
				
				  if (imagesArray != null && imagesArray.size() > 0) {
			    		// Decoding runs on a background thread. Each result is added through
			    		// handler.post, so images and the adapter change only on the main thread,
			    		// in picker order.
			    		new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Starts at -1 so the first file gets index 0, which is passed to
								// saveBitmap.
								int convertViewId=-1;
								for (String s : imagesArray) {
									convertViewId+=1;
						
					    			BitmapFactory.Options options = new BitmapFactory.Options();
									options.inSampleSize = 4;
									Bitmap photo = BitmapFactory.decodeFile(s, options);
					    			
									if(photo!=null){
										Matrix m = new Matrix(); 
										m.postRotate(Util.readPictureDegree(s));
										int width=photo.getWidth();
										int height=photo.getHeight();
										photo=Bitmap.createBitmap(photo, 0, 0, width, height, m, true);  //旋转图片
									}
									if(photo!=null){
										int width_b=photo.getWidth();
										int height_b=photo.getHeight();
										int bigger=width_b>=height_b?width_b:height_b;
										float scale=(float)720/bigger;
										Bitmap smallBitmap=zoomBitmap(photo, (int)(photo.getWidth() * scale), (int)(photo.getHeight() * scale));
										String url_path_small=null;
										if(smallBitmap!=null){
											url_path_small=BitmapUtil.saveBitmap(smallBitmap,ReleaseGoodsActivity.this,convertViewId);
										}
										photo.recycle();
										smallBitmap.recycle();
										if(url_path_small==null||url_path_small.trim().equals("")){
											CommDialog.ShowMessage(getApplicationContext(), "获取图片失败");
											continue;
										}
										final ImageInfo imageInfo=new ImageInfo();
										imageInfo.bitmap=BitmapUtil.getLoacalBitmap(url_path_small);
										imageInfo.url=url_path_small;
										imageInfo.convertView=getLayoutInflater().inflate(R.layout.item_release_goods_grid, null);
										handler.post(new Runnable() {
											
											@Override
											public void run() {
												images.add(imageInfo);
												RoundedImageView imageView=(RoundedImageView)imageInfo.convertView.findViewById(R.id.pic_iv);
												imageView.setImageBitmap(imageInfo.bitmap);
												mAdapter_image.notifyDataSetChanged();
											}
										});
									}else{
										// When decoding fails, the original path is kept with a
										// null bitmap. The cell then shows no picture, but the
										// path still counts as a local image to upload.
										final ImageInfo imageInfo=new ImageInfo();
										imageInfo.bitmap=photo;
										imageInfo.url=s;
										imageInfo.convertView=getLayoutInflater().inflate(R.layout.item_release_goods_grid, null);
										handler.post(new Runnable() {
											
											@Override
											public void run() {
												images.add(imageInfo);
												RoundedImageView imageView=(RoundedImageView)imageInfo.convertView.findViewById(R.id.pic_iv);
												imageView.setImageBitmap(imageInfo.bitmap);
												mAdapter_image.notifyDataSetChanged();
											}
										});
									}
								}
							}
						}).start();
				}
				break;
		default:
			break;
		}	
	}
	private void setpic() {
		// Repeats the camera branch of onActivityResult but does not check the decode. A null
		// result from decodeFile would throw at getWidth, so picFilePath must hold a decodable
		// image.
		String myJpgPath = picFilePath;
		// Resize the image to the size of the picture frme, to avoid loading a large memory mapping to reduce memory usage
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		Bitmap bmPic  = BitmapFactory.decodeFile(myJpgPath, options);
		Matrix m = new Matrix(); 
		m.postRotate(Util.readPictureDegree(myJpgPath));
		int bmPicwidth=bmPic.getWidth();
		int bmPicheight=bmPic.getHeight();
		bmPic=Bitmap.createBitmap(bmPic, 0, 0, bmPicwidth, bmPicheight, m, true);  //旋转图片
		if(bmPic!=null){
			int width=bmPic.getWidth();
			int height=bmPic.getHeight();
			int bigger=width>=height?width:height;
			float scale=(float)720/bigger;
			Bitmap smallBitmap=zoomBitmap(bmPic, (int)(bmPic.getWidth() * scale), (int)(bmPic.getHeight() * scale));
			String url_path=null;
			if(smallBitmap!=null){
				url_path=BitmapUtil.saveBitmap(smallBitmap,this);
			}
			bmPic.recycle();
			if(url_path==null||url_path.trim().equals("")){
				CommDialog.ShowMessage(getApplicationContext(), "拍摄照片失败");
				return;
			}
			ImageInfo	imageInfo=new ImageInfo();
			imageInfo.bitmap=BitmapUtil.getLoacalBitmap(url_path);
			imageInfo.url=url_path;
			imageInfo.convertView=getLayoutInflater().inflate(R.layout.item_release_goods_grid, null);
			RoundedImageView imageView=(RoundedImageView)imageInfo.convertView.findViewById(R.id.pic_iv);
			imageView.setImageBitmap(imageInfo.bitmap);
			images.add(imageInfo);
			mAdapter_image.notifyDataSetChanged();
		}else{
			CommDialog.ShowMessage(this, "拍摄照片失败");
		}
	}
	
	@Override
	public void OnMsg(Msg msg) {
		// Performs the work for each task kind and returns results through the handler, with what
		// set to the entity flag and arg1 marking the kind: 1 release, 2 categories, 3 upload, 4
		// edit.
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg) {
		case RELEASEGOODS:
			ReleaseGoodsControl releaseGoodsControl = new ReleaseGoodsControl();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("Subject", goods_introduction_et.getText().toString());
				jsonObj.put("CastID", CastID);
				// Relies on onClick having required a checked category; with index -1, get would
				// throw.
				jsonObj.put("Category", categorys.get(select_category_index).getCategoryID());
				if(sui_cb.isChecked()){
					jsonObj.put("FreeTax","Y");
				}else{
					jsonObj.put("FreeTax","N");
				}
				if(you_cb.isChecked()){
					jsonObj.put("FreeShipping","Y");
				}else{
					jsonObj.put("FreeShipping","N");
				}
				jsonObj.put("FinalPrice", final_prices_et.getText().toString());
				jsonObj.put("Stock", stock_et.getText().toString());
				jsonObj.put("LimitBuy", purchase_quantity_et.getText().toString());
				if(remind_risk_cb.isChecked()){
					jsonObj.put("SelloutRisk","Y");
				}else{
					jsonObj.put("SelloutRisk","N");
				}
				if(not_on_cb.isChecked()){
					jsonObj.put("Status","OFF");
				}else{
					jsonObj.put("Status","ON");
				}
				// A JSONException is swallowed, so the request goes out with whatever fields were
				// put before the failure.
				jsonObj.put("Pictures",pictures);
			} catch (JSONException e) {

			}
			BaseHaitaoEntity releaseResult = releaseGoodsControl.releaseGoods(jsonObj,
					this);
			Message msgReturn = new Message();
			msgReturn.what = releaseResult.flag;
			msgReturn.arg1 = 1;
			msgReturn.obj = releaseResult;
			handler.sendMessage(msgReturn);
			break;
		case GETCATEGORY:
			CategoryControl categoryControl = new CategoryControl();
			JSONObject jsonObj1 = new JSONObject();
			CategoryEntity categoryEntity = categoryControl.getCategory(jsonObj1,this);
			Message msgReturn1 = new Message();
			msgReturn1.what = categoryEntity.flag;
			msgReturn1.arg1 = 2;
			msgReturn1.obj = categoryEntity;
			handler.sendMessage(msgReturn1);
			break;
		case GETIMAGE:
			// Loads the bitmap named by the message's parameter string and applies it to the
			// ImageView carried in the message on the main thread; a null bitmap leaves the view
			// unchanged.
			final ImageView imageView = (ImageView) msg.getObject();
			final Bitmap bitmap = ImageUtil.getImage(msg.getmParamStr());
			if (bitmap != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				});
			}
			break;
		case UPLOADIMAGE:
			// Local images are named file0, file1 and so on in grid order, and the list is padded
			// with empty paths up to file8. Example: two local images give file0 and file1 with
			// paths and file2 through file8 empty, nine entries in all.
			ArrayList<FileNameValuePair>  files =new ArrayList<FileNameValuePair>();
			int i=0;
			for(ImageInfo imageInfo:images){
				if(!imageInfo.url.substring(0, 4).equals("http")){
					FileNameValuePair filePair=new FileNameValuePair();
					filePair.setName("file"+i);
					filePair.setPath(imageInfo.url);
					files.add(filePair);
					i++;
				}
			}
			for(int j=i;j<9;j++){
				FileNameValuePair filePair=new FileNameValuePair();
				filePair.setName("file"+j);
				filePair.setPath("");
				files.add(filePair);
			}
			BaseManage base = new BaseManage();
			GoodsImageViewEntity entity = (GoodsImageViewEntity) base.uploadFiles(
					RequestAction.fileUpload, files,GoodsImageViewEntity.class);
			Message msgReturn2 = new Message();
			msgReturn2.what = entity.flag;
			msgReturn2.obj = entity;
			msgReturn2.arg1 = 3;
			// When content is present it is parsed into arg2; otherwise arg2 stays 0.
			// handleHandlerMsg treats 100 as the edit path.
			if(msg.getMsgContent()!=null){
				msgReturn2.arg2 =Integer.parseInt(msg.getMsgContent());
			}
			handler.sendMessage(msgReturn2);
			break;
		case EDITGOODS:
			ReleaseGoodsControl releaseGoodsControl1 = new ReleaseGoodsControl();
			JSONObject jsonObj2 = new JSONObject();
			try {
				// ProductID tells the server which goods to update; the other fields match
				// RELEASEGOODS.
				jsonObj2.put("ProductID", pid);
				jsonObj2.put("Subject", goods_introduction_et.getText().toString());
				jsonObj2.put("CastID", CastID);
				jsonObj2.put("Category",  categorys.get(select_category_index).getCategoryID());
				if(sui_cb.isChecked()){
					jsonObj2.put("FreeTax","Y");
				}else{
					jsonObj2.put("FreeTax","N");
				}
				if(you_cb.isChecked()){
					jsonObj2.put("FreeShipping","Y");
				}else{
					jsonObj2.put("FreeShipping","N");
				}
				jsonObj2.put("FinalPrice", final_prices_et.getText().toString());
				jsonObj2.put("Stock", stock_et.getText().toString());
				jsonObj2.put("LimitBuy", purchase_quantity_et.getText().toString());
				if(remind_risk_cb.isChecked()){
					jsonObj2.put("SelloutRisk","Y");
				}else{
					jsonObj2.put("SelloutRisk","N");
				}
				if(not_on_cb.isChecked()){
					jsonObj2.put("Status","OFF");
				}else{
					jsonObj2.put("Status","ON");
				}
				jsonObj2.put("Pictures",pictures);
				
			} catch (JSONException e) {

			}
			BaseHaitaoEntity editResult = releaseGoodsControl1.editGoods(jsonObj2,this);
			Message msgReturn4 = new Message();
			msgReturn4.what = editResult.flag;
			msgReturn4.arg1 = 4;
			msgReturn4.obj = editResult;
			handler.sendMessage(msgReturn4);
			break;
		default:
			break;
		}

	}
	/**
	 * Paths returned by the multi-image picker, replaced on each result.
	 */
	ArrayList<String> imagesArray =new ArrayList<String>();
	/**
	 * Set once onCreate finds a non-empty pid. It selects setData's image loading, the category
	 * preselection and the EDITGOODS path in onClick.
	 */
	boolean xiugai=false;
	ImageData uploadUrl;
	public void handleHandlerMsg(Message msg) {
		// what is the entity flag. -1 shows the entity's message, 1 dispatches on arg1, and any
		// other flag goes to the default branch.
		switch (msg.what) {
		case -1:
			BaseHaitaoEntity entity = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(this, entity.msg);
			break;
		case 1:
			if (msg.arg1 == 1) {
				BaseHaitaoEntity entity2 = (BaseHaitaoEntity) msg.obj;

				CommDialog
						.ShowMessage(this,entity2.msg);
				
					// After a successful release, returns 1001 to the caller and closes.
					setResult(1001);
				this.finish();
			} else if (msg.arg1 == 2) {
				CategoryEntity object = (CategoryEntity) msg.obj;
				categorys=object.getData();
				// In edit mode, picks the index of the category whose ID equals leibie; if several
				// match, the last wins, and if none match, the index keeps its earlier value.
				if(xiugai){
					for(int i=0;i<categorys.size();i++){
						if(categorys.get(i).getCategoryID().equals(leibie)){
							select_category_index=i;
						}
					}
				}
				// A new adapter is built per reply; its getView checks the preselected box.
				mAdapter_category=new myAdapter2();
				category_gv.setAdapter(mAdapter_category); 
			} else if (msg.arg1 == 3) {
				GoodsImageViewEntity entity2 = (GoodsImageViewEntity) msg.obj;
				uploadUrl=entity2.getData();
				// file0 starts pictures, or is joined after the remote URLs with a comma. file1
				// through file8 always get a leading comma. Example: pictures "A", file0 "B" and
				// file1 "C" give "A,B,C".
				if(!"".equals(uploadUrl.getFile0())){
					if(pictures.equals("")){
						pictures+=uploadUrl.getFile0();
					}else{
						pictures+=","+uploadUrl.getFile0();
					}
				}
				if(!"".equals(uploadUrl.getFile1())){
					pictures+=","+uploadUrl.getFile1();
				}
				if(!"".equals(uploadUrl.getFile2())){
					pictures+=","+uploadUrl.getFile2();
				}
				if(!"".equals(uploadUrl.getFile3())){
					pictures+=","+uploadUrl.getFile3();
				}
				if(!"".equals(uploadUrl.getFile4())){
					pictures+=","+uploadUrl.getFile4();
				}
				if(!"".equals(uploadUrl.getFile5())){
					pictures+=","+uploadUrl.getFile5();
				}
				if(!"".equals(uploadUrl.getFile6())){
					pictures+=","+uploadUrl.getFile6();
				}
				if(!"".equals(uploadUrl.getFile7())){
					pictures+=","+uploadUrl.getFile7();
				}
				if(!"".equals(uploadUrl.getFile8())){
					pictures+=","+uploadUrl.getFile8();
				}
				
				// arg2 is 100 only when the upload was started from the edit path in onClick.
				if(msg.arg2==100){
					ToolBox.submitNewTaskToCoreProcessor(ReleaseGoodsActivity.this, new Msg(
							CoreMsgUtil.EDITGOODS, ReleaseGoodsActivity.this), true);
				}else{
					ToolBox.submitNewTaskToCoreProcessor(ReleaseGoodsActivity.this, new Msg(
							CoreMsgUtil.RELEASEGOODS, ReleaseGoodsActivity.this), true);
				}
				
			} else if (msg.arg1 == 4) {
				BaseHaitaoEntity entity2 = (BaseHaitaoEntity) msg.obj;
				CommDialog
						.ShowMessage(this, entity2.msg.toString());
			
					setResult(1001);
				this.finish();
			}
			break;
		default:
			BaseHaitaoEntity otherError = (BaseHaitaoEntity) msg.obj;
			// Flag -100 clears the session, opens LoginActivity with CLEAR_TOP and finishes; any
			// other flag only shows its message.
			if (otherError.flag == -100) {
				ToolBox.clearSession(this);
				CommDialog.ShowMessage(this, otherError.msg);
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				CommDialog.ShowMessage(this, otherError.msg);
			}
			break;

		}

	}
	private ArrayList<FileNameValuePair> getfiles() {
		// Builds the same list as the UPLOADIMAGE case but pads only when there are fewer than 8
		// local images. Three local images give file0 through file8; eight give exactly eight
		// entries.
		ArrayList<FileNameValuePair>  files =new ArrayList<FileNameValuePair>();
		int i=0;
		for(ImageInfo imageInfo:images){
			if(!imageInfo.url.substring(0, 4).equals("http")){
				FileNameValuePair filePair=new FileNameValuePair();
				filePair.setName("file"+i);
				filePair.setPath(imageInfo.url);
				files.add(filePair);
				i++;
			}
		}
		if(i<8){
			for(int j=i;j<9;j++){
				FileNameValuePair filePair=new FileNameValuePair();
				filePair.setName("file"+j);
				filePair.setPath("");
				files.add(filePair);
			}
			return files;
		}else{
			return files;
		}
	}
	private class myAdapter1 extends BaseAdapter {
		public myAdapter1() {
		}

		@Override
		public int getCount() {
			// One cell per image, plus an add tile until nine images are held: 3 images give 4
			// cells, 9 give 9.
			return images.size() == 9 ? images.size() : images.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Image cells return the view stored in their ImageInfo, ignoring the recycled
			// convertView, so each image keeps its bitmap. The add tile is inflated fresh.
			if (position < images.size()) {
				convertView=images.get(position).convertView;
			} else {
				convertView=getLayoutInflater().inflate(R.layout.item_release_goods_grid, null);
			}
			final ImageView delete_pic_iv=(ImageView)convertView.findViewById(R.id.delete_pic_iv);
			final RoundedImageView imageView =(RoundedImageView)convertView.findViewById(R.id.pic_iv);
			if(position>=images.size()){
				delete_pic_iv.setVisibility(View.GONE);
			}else{
				delete_pic_iv.setVisibility(View.VISIBLE);
			}
			// position is captured at bind time. After a removal, notifyDataSetChanged rebinds the
			// remaining cells with their shifted positions.
			delete_pic_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(position < images.size()){
						images.remove(position);
					}
					mAdapter_image.notifyDataSetChanged();
				}
			});
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setCornerRadius(8);
		    imageView.setBorderWidth(1);
		    imageView.setBorderColor(getResources().getColor(R.color.gray2));
		    imageView.setMutateBackground(true);
			final int pos=position;
			if (position < images.size()) {
				// Tapping an image opens a preview of all non-null urls at this position, anchored
				// to the activity's root view.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (images != null && images.size() > 0) {
							ArrayList<String> bitmaps = new ArrayList<String>();
							for (ImageInfo imageInfo : images) {
								if (imageInfo.url != null) {
									bitmaps.add(imageInfo.url);
								}
							}
							MyImagePopWindow p = new MyImagePopWindow(context,
									view);
							p.initPopup(bitmaps, pos);
						}
					}
				});

			} else {

				// The add tile shows the spjh drawable and opens a choice dialog whose index goes
				// to selected.
				imageView.setImageResource(R.drawable.spjh);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseGoodsActivity.this);
						builder.setItems(R.array.head_type_array,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										selected(which);
									}
								});
						builder.create().show();
					}
				});

			}
			return convertView;
		}

	}
	/**
	 * 商品类别
	 */
	private class myAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return categorys.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflated fresh each time, so no listener from an earlier binding carries over.
			convertView = getLayoutInflater().inflate(R.layout.item_release_goods_category_grid, null);
			final CheckBox rb=(CheckBox) convertView.findViewById(R.id.you_rb);
			rb.setText(categorys.get(position).getName());
			final int i=position;
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Enforces a single choice. Unchecking the previous box fires its listener
					// while select_category_index still holds its index, which clears c and the
					// index; then the new index and box are stored. Example: with box 2 checked,
					// tapping box 5 briefly sets the index to -1, then to 5, with c pointing at
					// box 5.
					if(isChecked){
						if(c!=null)
							c.setChecked(false);
						select_category_index=i;
						c=(CheckBox) buttonView;
					}else{
						// Unchecking the current box leaves nothing selected, so submit shows the
						// category prompt.
						if(i==select_category_index){
							c=null;
							select_category_index=-1;
						}
					}
				}
			});
			// The listener is attached before setChecked, so preselecting in edit mode also sets c
			// and lets validation pass.
			if(xiugai&&select_category_index==position){
				rb.setChecked(true);
			}
			return convertView;
		}

	}
}
