/*
 * Form screen for creating a product in a live session or editing a published one. onCreate takes
 * its data from the launching intent or, on recreation, from the saved bundle. Edit mode holds
 * only when the intent carries both a product and a live item. The form fields are filled, and
 * categories are loaded from the bundle or from the server. "Next" validates the form and opens a
 * SKU editing browser page, whose callback onProductSkuEdited stores stock, attribute and SKU
 * strings and calls requestEditOrAdd. That method uploads local pictures one at a time, swapping
 * their paths in mImageUrlList for the returned URLs, then calls itself again to post the add or
 * edit request. The selected category checkbox, the selected tag checkboxes and mImageUrlList
 * drive both validation and the request parameters.
 */
package com.seltanor.haimibuyer.live;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.upload.OnUploadListener;
import com.seltanor.common.upload.UploadFactory;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.live.adapter.CheckBoxAdapter;
import com.seltanor.haimibuyer.live.adapter.ProductCategoryAdapter;
import com.seltanor.haimibuyer.live.adapter.ProductCategoryTagAdapter;
import com.seltanor.haimibuyer.live.adapter.ProductPicturesAdapter;
import com.seltanor.haimibuyer.live.entity.CategoryTag;
import com.seltanor.haimibuyer.live.entity.CategoryTagEntity;
import com.seltanor.haimibuyer.live.entity.CategoryTagItem;
import com.seltanor.haimibuyer.live.entity.GoodsListItem;
import com.seltanor.haimibuyer.live.entity.LiveListItem;
import com.seltanor.haimibuyer.live.interfaces.IProductSkuEditCallback;
import com.seltanor.haimibuyer.live.util.ImageSelecter;
import com.seltanor.haimibuyer.live.util.ImageUtils;
import com.seltanor.haimibuyer.live.view.CustomGridView;
import com.seltanor.haimibuyer.live.view.PublishViewItem;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * The layout comes from this annotation, and the annotated view fields below are bound only by
 * ViewUtils.inject in onCreate, so no view field may be touched before that call.
 */
@ContentView(R.layout.products_publish_or_edit_activity)
public class PublishEditProductActivity extends BaseActivity implements IProductSkuEditCallback{
	/**
	 * Serves as the log tag, as the request tag that onDestroy cancels by, and as the page name
	 * returned by getPageName.
	 */
	private static final String TAG = PublishEditProductActivity.class.getSimpleName();
	
	@ViewInject(R.id.publishTitile)
	private CommonTitle mTitleBar;
	
	@ViewInject(R.id.liveTitle)
	private TextView mLiveTitle;
	
	@ViewInject(R.id.liveBrand)
	private TextView mLiveBrand;
	
	@ViewInject(R.id.liveTime)
	private TextView mLiveTime;
	
	@ViewInject(R.id.productLivePicture)
	private CustomGridView mProductPictures;
	
	@ViewInject(R.id.productIntroducts)
	private EditText mProductIntroduct;
	
	@ViewInject(R.id.textCountTip)
	private TextView mTextCountTip;
	
	@ViewInject(R.id.exemptionFromPostage)
	private PublishViewItem mExemptionPostage;
	
	@ViewInject(R.id.freightRates)
	private PublishViewItem mFreightRates;
	
	@ViewInject(R.id.exemptionTax)
	private PublishViewItem mExemptionTax;
	
	@ViewInject(R.id.price)
	private PublishViewItem mPrice;
	
	@ViewInject(R.id.allowAmount)
	private PublishViewItem mAllowAmount;
	
	@ViewInject(R.id.cutSingleRisk)
	private PublishViewItem mCutSingleRisk;
	
	@ViewInject(R.id.nowOffLine)
	private PublishViewItem mNowOffLine;
	
	@ViewInject(R.id.productCategory)
	private CustomGridView mProductCategory;
	
	@ViewInject(R.id.tagsContainer)
	private View mTagsContainer;
	
	@ViewInject(R.id.productTag)
	private CustomGridView mProductTags;
	
	@ViewInject(R.id.nextStep)
	private Button mNextStep;
	
	/**
	 * Created only when a category first becomes selected. It wraps mSingleCategoryTagItems, which
	 * is cleared and refilled in place rather than replaced.
	 */
	private ProductCategoryTagAdapter mProductCategoryTagAdapter;
	
	/** 商品分类集合,全部 */
	private ArrayList<CategoryTag> mAllCategoryTags;
	/** 商品分类集合中的单个 */
	private List<CategoryTagItem> mSingleCategoryTagItems;
	/**
	 * Upper bound on how many tag checkboxes may be selected at once; also the initial capacity of
	 * the selection list.
	 */
	private final int MAX_SELECT_TAG_NUM = 4;
	/**
	 * Tag checkboxes in the order they were selected; getProductParams joins their tags in this
	 * order. Picking a different category unchecks and clears them.
	 */
	private List<CheckBox> mSelectedTagCheckBoxs = new ArrayList<CheckBox>(MAX_SELECT_TAG_NUM);
	
	/** 当前选中的categorytag单选按钮 */
	private CheckBox mCurrentCategoryCheckBox;
	
	/**
	 * Limit on the introduction text; setTextCountTip cuts longer text down to this many
	 * characters.
	 */
	private static final int DEFAULT_MAX_TEXT_NUM = 80; 
	
	/** 是否是编辑模式 */
	private boolean isEditMode = false;
	/** 编辑商品类型时传进来的数据 */
	private GoodsListItem mProductItem;
	/**
	 * Must be non-null once onCreate runs, because setLiveInfo and getProductParams read it
	 * without a check; it comes from the intent extra "live_item" or from the saved bundle.
	 */
	private LiveListItem mLiveItem;
	
	/**
	 * Kept so that each set* method can read saved values after onCreate returns, including from
	 * the delayed runnable.
	 */
	private Bundle mSavedInstanceState;
	private boolean isResumeInstanceState;
	
	/** 商品多属性规格编辑是否进行过,默认未进行 */
	private boolean mIsProductMeasurementEdited = false;
	private int mStock = -1; // -1表示规格编辑未进行过,其它表示多属规格总数量
	private String mAttrInfo = ""; // 商品多属规格信息
	/**
	 * Raw SKU text cut out of the SKU page's callback URL and sent as SkuInfo.
	 */
	private String mSkuInfo = "";
	
	/**
	 * Built lazily by getImageSelecter with a limit of 9 pictures.
	 */
	private ImageSelecter mImageSelecter;
	
	/**
	 * Grid data: network URLs, local file paths, and the add-picture entry add_product_pic_flag,
	 * which setProductPictures appends last while fewer than 9 entries exist.
	 */
	private ArrayList<String> mImageUrlList;
	
	private ProductPicturesAdapter mPicturesAdapter;
	
	/**
	 * Created by showProgressDialog; doUploadPics writes its title and progress, so every upload
	 * round must start through showProgressDialog.
	 */
	private ProgressDialog mUploadProgressDialog;
	/**
	 * Snapshot of mImageUrlList taken by checkNeedUploadPics to pick out the paths that still need
	 * uploading.
	 */
	private List<String> mImageUrlListCopy;
	/**待上传(图片路径如/mnt/sdcard/xxx.jpg),复本,会上传失败,提高容错性*/
	private List<String> mBeUploadUrlList; 
	/**
	 * Position in mBeUploadUrlList of the picture being uploaded. checkNeedUploadPics resets it to
	 * -1 and doUploadPics increments it first, so the first upload uses index 0.
	 */
	private int mCurrentUploadIndex = -1;
	
	private List<String> mUploadFailUrlList; // 上传服务器失败图片
	/**
	 * Set to false by requestEditOrAdd before each new upload round, so a fresh save gets one
	 * retry again.
	 */
	private boolean mIsUploadRetried; // 失败图片已重试过一次
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.i(TAG, "onCreate");

		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// A non-null bundle means the activity is being recreated. The flag and bundle make every
		// set* method prefer saved values over the intent.
		if(null != savedInstanceState){
			isResumeInstanceState = true;
			mSavedInstanceState = savedInstanceState;
			
			onResumeInstanceState(savedInstanceState);
		}else{
			parseIntent();
		}
		setTitleBar();
		if(isResumeInstanceState){
			// On recreation the form is filled 100 ms later through a Handler; in all cases
			// setCategory runs immediately after.
			postDelayedSetViewContent();
		}else{
			setViewContent();
		}
		setCategory();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		DebugLog.i(TAG, "onSaveInstanceState");
		
		super.onSaveInstanceState(outState);
		
		// The product and live item are saved so that edit mode, the title and the live info can
		// be rebuilt after recreation.
		outState.putSerializable("mProductItem", mProductItem);
		outState.putSerializable("mLiveItem", mLiveItem);
		
		outState.putBoolean("isEditMode", isEditMode);
		
		// 添加商品图片数据
		outState.putStringArrayList("mImageUrlList", mImageUrlList);
		// 拍摄照片完成后可能会杀死APP,必须临时保存拍摄照片的路径,恢复时去查询该图片是否还存在,存在就显示该图片,不存在就什么都不做
		String tempCapturePath = getImageSelecter().getTempCapturePath();
		outState.putString("tempCapturePath", tempCapturePath);
		
		// 商品名字
		outState.putString("mProductIntroduct", mProductIntroduct.getText().toString());
		// 是否包邮
		outState.putBoolean("mExemptionPostage", mExemptionPostage.getRightCheckBox().isChecked());
		// 邮费
		outState.putString("mFreightRates", mFreightRates.getRightEditText().getText().toString());
		// 是否免税
		outState.putBoolean("mExemptionTax", mExemptionTax.getRightCheckBox().isChecked());
		// 价格
		outState.putString("mPrice", mPrice.getRightEditText().getText().toString());
		// 限制数量
		outState.putString("mAllowAmount", mAllowAmount.getRightEditText().getText().toString());
		// 是否割单风险
		outState.putBoolean("mCutSingleRisk", mCutSingleRisk.getRightCheckBox().isChecked());
		// 是否立即下线
		outState.putBoolean("mNowOffLine", mNowOffLine.getRightCheckBox().isChecked());
		// 商品分类
		outState.putSerializable("mAllCategoryTags", mAllCategoryTags);
		
		// Cookies of the request layer are saved here and restored in onResumeInstanceState, so
		// requests after recreation carry the same cookies.
		String cookies = RequestFactory.getAllCookies();
		outState.putString("cookies", cookies);
	}

	/**
	 * Restores only the data objects, the mode and the cookies; each form field's value is read
	 * later from mSavedInstanceState by its own set* method.
	 */
	private void onResumeInstanceState(Bundle savedInstanceState) {
		DebugLog.i(TAG, "onResumeInstanceState");
		
		// 得到商品编辑信息
		mProductItem = (GoodsListItem) savedInstanceState.getSerializable("mProductItem");
		mLiveItem =  (LiveListItem) savedInstanceState.getSerializable("mLiveItem");
		
		isEditMode = savedInstanceState.getBoolean("isEditMode");
		
		String cookies = savedInstanceState.getString("cookies");
		RequestFactory.setAllCooKies(cookies);
	}

	
	private void postDelayedSetViewContent() {
		// 恢复状态时延迟设置View的数据
		Handler mHandler = new Handler();
		// The Handler is created in onCreate, so the runnable runs on the main thread, where views
		// may be changed.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setViewContent();
			}
		}, 100);
	}

	/**
	 * 解析传进来的数据
	 */
	private void parseIntent() {
		// 如果是编辑商品,就得到该商品的信息,包括LiveItem信息
		mProductItem = (GoodsListItem) getIntent().getSerializableExtra("edit_published_product");
		mLiveItem = (LiveListItem) getIntent().getSerializableExtra("live_item");
		
		// Edit mode needs both extras. With only the live item present, the screen creates a new
		// product; setLiveInfo still dereferences the live item either way.
		if(null != mProductItem && null != mLiveItem){
			isEditMode = true;
			DebugLog.i(TAG, "mProductItem : " + mProductItem.toString());
			DebugLog.i(TAG, "mLiveItem : " + mLiveItem.toString());
		}
	}

	/**
	 * TITLE设置
	 */
	private void setTitleBar() {
		mTitleBar.enableLeftIcon();
		// 区分是编辑还是新增
		if(isEditMode){
			mTitleBar.setTitle(R.string.publish_product_edit);
		}else{
			mTitleBar.setTitle(R.string.publish_product_new);
		}
		mTitleBar.setOnTitleIconClickListener(new CommonTitle.OnTitleIconClickListener() {
			
			@Override
			public void onRightIconClick(View v) {
				
			}
			
			@Override
			public void onLeftIconClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Each setter below applies saved values first, then the edited product's values in edit mode,
	 * and otherwise defaults.
	 */
	private void setViewContent(){
		setLiveInfo();
		
		setProductPictures();
		
		setProductIntroduction();
		setExemptionPostage();
		setExemptionTax();
		setPrice();
		setAllowAmount();
		setCutSingleRisk();
		setNowOffLine();
	}
	/**
	 * 设置直播相应内容
	 */
	private void setLiveInfo() {
		mLiveTitle.setText(mLiveItem.getSubject());
		mLiveBrand.setText(mLiveItem.getBrand());
		mLiveTime.setText(mLiveItem.getStartTime() + " 至 " + mLiveItem.getEndTime());
	}
	
	/**
	 * 设置商品类型
	 */
	private void setCategory(){
		// Categories saved in the bundle are reused; the server is asked only when none were saved
		// or the activity is starting fresh.
		if(isResumeInstanceState){
			Serializable serializList = mSavedInstanceState.getSerializable("mAllCategoryTags");
			if(null  != serializList){
				DebugLog.i(TAG, "serializList is not null");
				mAllCategoryTags = (ArrayList<CategoryTag>) serializList;
				setProductCategoryTags();
			}else{
				requestProductCategoryTag();
			}
		}else{
			requestProductCategoryTag();
		}
	}
	/**
	 * 设置商品图片
	 */
	private void setProductPictures() {
		if(null == mImageUrlList){
			mImageUrlList = new ArrayList<String>();
		}
		// 恢复保存的图片数据
		if(isResumeInstanceState){
			// A saved picture list replaces the empty one created above; without it the list stays
			// empty and only gets the add-picture entry.
			if(null != mSavedInstanceState.getStringArrayList("mImageUrlList")){
				mImageUrlList = mSavedInstanceState.getStringArrayList("mImageUrlList");
			}
			String tempCapturePath = mSavedInstanceState.getString("tempCapturePath");
			// A capture taken just before the app was killed is added if its file still exists.
			// Example: saved [a, flag] with capture c gives [a, c] and then [a, c, flag]; with 8
			// pictures saved the capture makes 9 and no add-picture entry is added back.
			if(!TextUtils.isEmpty(tempCapturePath)){
				String captruePath = getImageSelecter().getCaptureImagePath(tempCapturePath);
				if(null != captruePath){
					if(mImageUrlList.contains("add_product_pic_flag")){
						mImageUrlList.remove("add_product_pic_flag");
					}
					mImageUrlList.add(captruePath);
					
					if(mImageUrlList.size() < 9){
						mImageUrlList.add("add_product_pic_flag");
					}
				}
			}
		}else if(isEditMode){
			// In edit mode the stored comma-separated picture URLs become grid entries, so "x,y"
			// gives [x, y].
			String urls = mProductItem.getPictures();
			if(!TextUtils.isEmpty(urls)){
				String[] urlArray = urls.split(",");
				
				Collections.addAll(mImageUrlList, urlArray);
			}
		}
		// 容错处理下
		if(mImageUrlList.size() < 9 && !mImageUrlList.contains("add_product_pic_flag")){
			mImageUrlList.add("add_product_pic_flag");
		}
		mPicturesAdapter = new ProductPicturesAdapter(this, mImageUrlList);
		mProductPictures.setAdapter(mPicturesAdapter);
		mProductPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter puts each cell's URL or path in the view tag; the add-picture cell
				// carries the flag string and opens the selection dialog.
				Object tag = view.getTag();
				if(null != tag && tag instanceof String){
					String url =  (String) tag;
					if(!"add_product_pic_flag".equals(url)){
						boolean isContainsAddPicFlag = false;
						if(mImageUrlList.contains("add_product_pic_flag")){
							isContainsAddPicFlag = true;
						}
						// Builds the array of real pictures by copying the first size-1 entries
						// when the add-picture entry is present, which relies on it being last.
						// Example: [a, b, flag] gives [a, b], and the tapped position becomes the
						// start index.
						String[] urls;
						if(isContainsAddPicFlag){
							urls = new String[mImageUrlList.size() - 1];
						}else{
							urls = new String[mImageUrlList.size()];
						}
						for (int i = 0; i < urls.length; i++) {
							urls[i] = mImageUrlList.get(i);
						}
						Intent intent = new Intent(PublishEditProductActivity.this, ProductImageActivity.class);
						intent.putExtra("product_show_images", urls);
						intent.putExtra("product_images_current_index", position);
						
						startActivity(intent);
					}else{
						getImageSelecter().showSelectionDialog();
					}
				}
			}
		});
	}

	/**
	 * 设置商品介绍
	 */
	private void setProductIntroduction() {
		// A saved introduction is applied only when it is non-empty; in create mode the field
		// keeps whatever the layout gives it.
		if(isResumeInstanceState){
			if(!TextUtils.isEmpty(mSavedInstanceState.getString("mProductIntroduct"))){
				mProductIntroduct.setText(mSavedInstanceState.getString("mProductIntroduct"));
			}
		}else if(isEditMode){
			mProductIntroduct.setText(mProductItem.getSubject());
		}
		// The counter is set once before the watcher is attached, so it is right even when the
		// text was restored without typing.
		setTextCountTip(mProductIntroduct.getText().toString());
		mProductIntroduct.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				setTextCountTip(s.toString());
			}
		});
	}
	
	/**
	 * 设置商品介绍字数
	 * @param text
	 */
	private void setTextCountTip(String text) {
		// Example: pasting 85 characters cuts the text to 80. That setText fires afterTextChanged
		// again with 80 characters, which only shows "80/80", and the outer call also shows
		// "80/80" with the cursor at the end.
		int length = text.length();
		// 长度不能超过最大字符限制
		if(length > DEFAULT_MAX_TEXT_NUM){
			length = DEFAULT_MAX_TEXT_NUM;
			mProductIntroduct.setText(text.subSequence(0, DEFAULT_MAX_TEXT_NUM));
			mProductIntroduct.setSelection(DEFAULT_MAX_TEXT_NUM);
		}
		mTextCountTip.setText(length + "/" + DEFAULT_MAX_TEXT_NUM);
	}
	
	/**
	 * 设置是否包邮部分
	 */
	private void setExemptionPostage() {
		mExemptionPostage.setLeftTopText(getString(R.string.product_exemption_postage_falg));
		
		// The listener is attached before the saved or stored state is applied, so a later
		// setChecked that changes the box also hides or shows the freight row.
		mExemptionPostage.getRightCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
            
            @Override  
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
            	setFreightRatesVisility(isChecked);
            }  
        });  
		// 邮费部分需要得到EditText的数字显示正常数字模式
		mFreightRates.setLeftTopText(getString(R.string.product_freight_flag));
		// The freight row is used as a numeric entry, so its checkbox is hidden and its edit text
		// shown, starting empty.
		mFreightRates.getRightCheckBox().setVisibility(View.GONE);
		mFreightRates.getRightEditText().setVisibility(View.VISIBLE);
		mFreightRates.getRightEditText().setText("");
		
		// The freight row follows the free-shipping box. The later branches call this again once
		// they have set the box.
		setFreightRatesVisility(mExemptionPostage.isChecked());
		
		if(isResumeInstanceState){
			boolean isExemptionPostage = mSavedInstanceState.getBoolean("mExemptionPostage");
			DebugLog.i(TAG, "isExemptionPostage is " + isExemptionPostage);
			mExemptionPostage.getRightCheckBox().setChecked(isExemptionPostage);
			// Called explicitly because the listener fires only when the checked state changes;
			// when the saved value matches the current one, this call still sets the row.
			setFreightRatesVisility(isExemptionPostage);
			
			String freihtRates = mSavedInstanceState.getString("mFreightRates");
			DebugLog.i(TAG, "freihtRates is " + freihtRates);
			// An empty saved postage leaves the field as cleared above.
			if(!TextUtils.isEmpty(freihtRates)){
				mFreightRates.getRightEditText().setText(freihtRates);
			}
		}else if(isEditMode){
			// exemptPostage为Y时表示包邮，否则不包邮,一般选择不包邮时才填写邮费信息,这里多重验证
			String exemptPostage = mProductItem.getFreeShipping();
			// Only the exact value "Y" means free shipping; null or any other value leaves the box
			// unchecked and the freight row visible.
			boolean isChecked = "Y".equals(exemptPostage);
			mExemptionPostage.getRightCheckBox().setChecked(isChecked);
			setFreightRatesVisility(isChecked);
			
			// The stored postage is shown without trailing zeros, so "12.00" appears as "12" and
			// "12.50" as "12.5".
			String postage = new BigDecimal(mProductItem.getPostage()).stripTrailingZeros().toPlainString(); // 去小数点后的0
			mFreightRates.getRightEditText().setText(postage);
			
		}
	}
	
	/**
	 * A checked free-shipping box hides the postage row; an unchecked one shows it.
	 */
	private void setFreightRatesVisility(boolean isChecked) {
		// 控制邮费数量EditText对应的CustomItemView显示情况
		if(isChecked){
			mFreightRates.setVisibility(View.GONE);
		}else{
			mFreightRates.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置是否免税部分
	 */
	private void setExemptionTax() {
		mExemptionTax.setLeftTopText(getString(R.string.product_exemption_tax_flag));
		if(isResumeInstanceState){
			boolean isExemptionTax = mSavedInstanceState.getBoolean("mExemptionTax");
			DebugLog.i(TAG, "isExemptionTax is " + isExemptionTax);
			mExemptionTax.getRightCheckBox().setChecked(isExemptionTax);
		}else if(isEditMode){
			String exemptTax = mProductItem.getFreeTax();
			// Only "Y" checks the tax-free box; any other value leaves it unchecked.
			mExemptionTax.getRightCheckBox().setChecked("Y".equals(exemptTax));
		}
	}
	
	/**
	 * 设置价格部分
	 */
	private void setPrice() {
		// The price row shows an edit text in place of its checkbox.
		mPrice.getRightCheckBox().setVisibility(View.GONE);
		mPrice.getRightEditText().setVisibility(View.VISIBLE);
		mPrice.setLeftTopText(getString(R.string.product_price_flag));
		if(isResumeInstanceState){
			String price = mSavedInstanceState.getString("mPrice");
			DebugLog.i(TAG, "price is " + price);
			mPrice.getRightEditText().setText(price);
		}else if(isEditMode){
			// Same for price: "99.00" is shown as "99", "99.90" as "99.9".
			String finalPrice = new BigDecimal(mProductItem.getFinalPrice()).stripTrailingZeros().toPlainString();
			mPrice.getRightEditText().setText(finalPrice);
		}else{
			mPrice.getRightEditText().setText(""); // 默认为空 
		}
	}
	
	/**
	 * 设置限购数量部分
	 */
	private void setAllowAmount() {
		// The purchase-limit row likewise shows an edit text; validate later requires it to hold a
		// whole number of at least 0.
		mAllowAmount.getRightCheckBox().setVisibility(View.GONE);
		mAllowAmount.getRightEditText().setVisibility(View.VISIBLE);
		mAllowAmount.setLeftTopText(getString(R.string.product_allow_amount_flag));
		mAllowAmount.setLeftBottomText(getString(R.string.product_allow_amount_tip));
		if(isResumeInstanceState){
			String allowMout = mSavedInstanceState.getString("mAllowAmount");
			DebugLog.i(TAG, "allowMout is " + allowMout);
			mAllowAmount.getRightEditText().setText(allowMout);
		}else  if(isEditMode){
			// The stored limit string is shown as received, without number formatting.
			mAllowAmount.getRightEditText().setText(mProductItem.getLimitBuy());
		}else{
			mAllowAmount.getRightEditText().setText("0"); // 0表示不限制
		}
	}
	
	/**
	 * 设置是否割单风险部分
	 */
	private void setCutSingleRisk() {
		mCutSingleRisk.setLeftTopText(getString(R.string.product_cut_single_risk_flag));
		mCutSingleRisk.setLeftBottomText(getString(R.string.product_cut_single_risk_tip));
		if(isResumeInstanceState){
			boolean cutRisk = mSavedInstanceState.getBoolean("mCutSingleRisk");
			DebugLog.i(TAG, "cutRisk is " + cutRisk);
			mCutSingleRisk.getRightCheckBox().setChecked(cutRisk);
		}else if(isEditMode){
			// Only "Y" checks the sell-out-risk box.
			mCutSingleRisk.getRightCheckBox().setChecked("Y".equals(mProductItem.getSelloutRisk()));
		}else{
			mCutSingleRisk.getRightCheckBox().setChecked(false);
		}
	}
	
	/**
	 * 设置是否立即下线部分
	 */
	private void setNowOffLine() {
		mNowOffLine.setLeftTopText(getString(R.string.product_now_off_line_risk_flag));
		mNowOffLine.setLeftBottomText(getString(R.string.product_now_off_line_risk_tip));
		if(isResumeInstanceState){
			mNowOffLine.getRightCheckBox().setChecked(mSavedInstanceState.getBoolean("mNowOffLine"));
		}else if(isEditMode){
			// 状态不是"ON"时表示已下线
			mNowOffLine.getRightCheckBox().setChecked(!"ON".equals(mProductItem.getStatus()));
		}else{
			mNowOffLine.getRightCheckBox().setChecked(false);	
		}
	}
	
	/**
	 * 请求商品分类信息
	 */
	private void requestProductCategoryTag() {
		// The request is tagged with TAG, so onDestroy cancels it if the screen closes before it
		// answers.
		RequestFactory.getRequest(this, TAG)
				.startRequest(BliUrlConstant.getProductCategoryTagUrl(), new BaseRequestResultListener(this, CategoryTagEntity.class){
			
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				// A result of any other type is ignored, leaving the category grid empty and
				// validate failing on the category check.
				if (null != requestResult
						&& requestResult instanceof CategoryTagEntity) {
					CategoryTagEntity tagEntity = (CategoryTagEntity) requestResult;
					mAllCategoryTags = (ArrayList<CategoryTag>) tagEntity.getData();
					setProductCategoryTags();
				}
				return false;
			}
		});
	}
	
	/**
	 * 设置商品分类及其标签信息
	 */
	private void setProductCategoryTags() {
		// Null or empty data only logs a warning; no category grid is built.
		if(null == mAllCategoryTags || mAllCategoryTags.size() == 0){
			DebugLog.w(TAG, "setProductCategoryTags null == mAllCategoryTags || mAllCategoryTags.size() == 0");
		}else{
			setProductCategory();
			setCategoryTags();
		}
	}

	/**
	 * 设置商品分类
	 */
	private void setProductCategory() {
		// The adapter is built once; a later call, for example after a second fetch, leaves the
		// existing grid and selection untouched.
		if(mProductCategory.getAdapter() == null){
			ProductCategoryAdapter adapter = new ProductCategoryAdapter(this, mAllCategoryTags);
			if(isEditMode){
				// In edit mode, as each category checkbox is first bound, the one whose category
				// ID equals the product's category becomes the current selection and is checked,
				// and its tags are shown 300 ms later.
				adapter.setOnFirstInitCallback(new CheckBoxAdapter.OnFirstInitCallback() {

					@Override
					public void onFristInit(CheckBox checkBox) {
						Object tag = checkBox.getTag();
						if(null != tag && tag instanceof CategoryTag){
							CategoryTag categoryTag = (CategoryTag) tag;
							String categoryId = categoryTag.getCategoryID();
							// 选中编辑商品所属的分类
							if(!TextUtils.isEmpty(categoryId) && categoryId.equals(mProductItem.getCategory())){
								mCurrentCategoryCheckBox = checkBox;
								// 显示选中该项
								mCurrentCategoryCheckBox.setChecked(true);
								mCurrentCategoryCheckBox.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										setCategoryTags();
									}
								}, 300);
							}
						}
					}
				});
			}
			// Keeps category choice single. Tapping another box unchecks the previous one,
			// unchecks and clears every selected tag, and makes the new box current. Tapping the
			// current box so that it unchecks sets the selection to null, which hides the tag
			// area.
			adapter.setOnItemClickCallback(new CheckBoxAdapter.OnItemClickCallback() {
				
				@Override
				public void onItemCheckedChanage(View v) {
					// 单选哟，不是多选哟~
					if(v instanceof CheckBox){
						if(!v.equals(mCurrentCategoryCheckBox)){
							// 重置多选项
							if(null != mCurrentCategoryCheckBox){
								mCurrentCategoryCheckBox.setChecked(false);
							}
							
							for (CheckBox checkBox: mSelectedTagCheckBoxs) {
								checkBox.setChecked(false);
							}
							mSelectedTagCheckBoxs.clear();
							mCurrentCategoryCheckBox = (CheckBox) v;
						}else{
							if(!((CheckBox)v).isChecked()){
								mCurrentCategoryCheckBox = null;
							}
						}
						setCategoryTags();
					}
				}
			});
			
			mProductCategory.setAdapter(adapter);
		}
		
	}
	
	/**
	 * 通过选中的标签单选按钮设置对应商品标签集合
	 */
	private void setCategoryTags(){
		// 取消选中了,也就是重置了,隐藏Tag设置部分
		if(null == mCurrentCategoryCheckBox) { 
			// No category selected: the tag area is hidden and the tag grid keeps its last items.
			mTagsContainer.setVisibility(View.GONE);
		}else{
			mTagsContainer.setVisibility(View.VISIBLE);
			// The tag adapter and its callbacks are created on the first selection only; later
			// calls reuse it.
			if(null == mProductCategoryTagAdapter){
				mSingleCategoryTagItems = new ArrayList<CategoryTagItem>();
				mProductCategoryTagAdapter = new ProductCategoryTagAdapter(this, mSingleCategoryTagItems);
				
				setCategoryTagAdapterCallback();
				
				mProductTags.setAdapter(mProductCategoryTagAdapter);
			}
			
			// The tag list is refilled in place from the selected category's tags; a category with
			// null tags shows an empty grid.
			Object tag = mCurrentCategoryCheckBox.getTag();
			if(null != tag && tag instanceof CategoryTag){
				CategoryTag categoryTag = (CategoryTag) tag;
				List<CategoryTagItem> cateTagItems = categoryTag.getTags();
				if(null != cateTagItems){
					mSingleCategoryTagItems.clear();
					mSingleCategoryTagItems.addAll(cateTagItems);
				}else{
					mSingleCategoryTagItems.clear();
				}
				
				mProductCategoryTagAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 设置标签适配器的回调函数
	 */
	private void setCategoryTagAdapterCallback() {
		/** 多选 */
		mProductCategoryTagAdapter.setOnItemClickCallback(new CheckBoxAdapter.OnItemClickCallback() {
			
			@Override
			public void onItemCheckedChanage(View v) {
				// 多选哟，不是单选哟~
				if(v instanceof CheckBox){
					// Multi-select capped at MAX_SELECT_TAG_NUM. A newly checked box joins while
					// fewer than 4 are selected; with 4 selected, a fifth is unchecked again and a
					// message shown. Unchecking a selected box removes it.
					CheckBox checkBox = (CheckBox) v;
					if(!mSelectedTagCheckBoxs.contains(checkBox)){
						if(mSelectedTagCheckBoxs.size() < MAX_SELECT_TAG_NUM){
							if(((CheckBox)v).isChecked()){
								mSelectedTagCheckBoxs.add(checkBox);
							}
						}else{
							checkBox.setChecked(false);
							CommDialog.showMessage(R.string.product_category_tag_toast_tip);
						}

					}else{
						if(!((CheckBox)v).isChecked()){
							mSelectedTagCheckBoxs.remove(checkBox);
						}
					}
					// Reloads the current category's tags into the grid after each change.
					setCategoryTags(); // 刷新标签部分
				}
			}
		});
		
		if(isEditMode){
			// In edit mode, tags already on the product start checked as their checkboxes are
			// first bound.
			mProductCategoryTagAdapter.setOnFirstInitCallback(new CheckBoxAdapter.OnFirstInitCallback() {

				@Override
				public void onFristInit(CheckBox checkBox) {
					Object tag = checkBox.getTag();
					if(null != tag && tag instanceof CategoryTagItem){
						CategoryTagItem categoryTagItem = (CategoryTagItem) tag;
						String tagName = categoryTagItem.getTagName();
						// 选中编辑商品已有的标签
						String categoryTags = mProductItem.getTags();
						// In edit mode, a tag checkbox starts checked when its name appears in the
						// product's comma-separated tag names. The grid binds a box more than once; it
						// is taken into the selection once.
						if(!TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(categoryTags)){
							String[] tagArray = categoryTags.split(",");
							for (String tagItem : tagArray) {
								if(tagName.equals(tagItem) && !mSelectedTagCheckBoxs.contains(checkBox)){
									mSelectedTagCheckBoxs.add(checkBox);
									// 显示选中该项
									checkBox.setChecked(true);
								}
							}
						}
					}
				}
			});
		}
	}
	
	/** --------------------------------下一步Click事件 ---------------------------------------*/
	
	/**
	 * 下一步,跳转到WebView多属规格编辑页面
	 */
	@OnClick(R.id.nextStep)
	private void onNextStepClick(View v){
		// The stock is checked only after the SKU page has returned it, so after a zero stock
		// "next" opens the page again, where the stock is set.
		mIsProductMeasurementEdited = false;
		if(validate()){
			String url;
			// For an existing product the SKU page URL gets "/p/" and the product ID appended.
			if(isEditMode){
				url = BliUrlConstant.getProductMeasurementEditUrl() + "/p/" + mProductItem.getProductID();
			}else{
				url = BliUrlConstant.getProductMeasurementEditUrl();
			}
			// This activity is passed as the IProductSkuEditCallback, so the save continues in
			// onProductSkuEdited when the page reports back.
			SkuEditBrowserActivity.startAction(this, getString(R.string.edditProductBrowserTitle), url, this);
		}
	}
	
	/**--------------------------------商品添加/编辑网络请求部分-------------------------------------*/
	
	/**
	 * 上传图片后提交商品添加或编辑请求
	 */
	private void requestEditOrAdd(){
		// Validation runs again because this is reached from the SKU callback and again after
		// uploads finish.
		if(!validate()){
			DebugLog.w(TAG, "requestEdit validate fail");
		}else{
			
			// Local pictures are uploaded first; uploadNext calls this method again when they are
			// done. If no local path is left, checkNeedUploadPics returns false and the add or
			// edit request is sent.
			if(checkNeedUploadPics()){
				mIsUploadRetried = false;
				showProgressDialog();
				doUploadPics();
			}else{
				Map<String, String> params = getProductParams();
				String url = BliUrlConstant.getProductAddUrl();
				if(isEditMode){
					url = BliUrlConstant.getProductEditUrl();
				}
				// Posts to the add URL, or to the edit URL in edit mode, using the form
				// parameters.
				RequestFactory.getRequest(this, TAG)
						.startRequest(url, params, new BaseRequestResultListener(this, BaseHaitaoEntity.class){
					
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						if (null != requestResult
								&& requestResult instanceof BaseHaitaoEntity) {
							BaseHaitaoEntity entity = (BaseHaitaoEntity) requestResult;
							// A flag of 1 is success: the caller receives RESULT_OK with a true
							// status extra and the screen closes. Any other result shows the
							// update or create failure message.
							if(1 == entity.flag){
								Intent intent = new Intent();
								intent.putExtra("product_add_or_update_status", true); // 编辑或添加商品状态为成功
								PublishEditProductActivity.this.setResult(RESULT_OK, intent);
								PublishEditProductActivity.this.finish();
								return false;
							}
						}
						
						if(isEditMode){
							CommDialog.showMessage(R.string.product_update_fail_tip);
						}else{
							CommDialog.showMessage(R.string.product_create_fail_tip);
						}
						return false;
					}
				});
			}
		}
	}
	
	/**
	 * 点击保存后的验证
	 * @return
	 */
	private boolean validate(){
		// 商品图片
		if(mImageUrlList.isEmpty() || (mImageUrlList.size() == 1 && "add_product_pic_flag".equals(mImageUrlList.get(0)))){
			CommDialog.showMessage(R.string.product_pictures_invalidate_tip);
		}
		// 商品简介
		else if(TextUtils.isEmpty(mProductIntroduct.getText().toString())){
			CommDialog.showMessage(R.string.product_instroduct_invalidate_tip);
		}
		// 当商品没有被包邮时，输入邮费不能为空
		else if((!mExemptionPostage.isChecked()) && (TextUtils.isEmpty(mFreightRates.getEditTextContent()))){
			CommDialog.showMessage(R.string.product_freeshipping_invalidate_tip);
		}
		// 当商品没有被包邮时，输入邮费必须大于0
		else if((!mExemptionPostage.isChecked()) && Double.valueOf(mFreightRates.getEditTextContent()) <= 0){
			CommDialog.showMessage(R.string.product_freeshipping_invalidate_amout_tip);
		}
		// 商品的当前价格不能为空
		else if(TextUtils.isEmpty(mPrice.getEditTextContent())){
			CommDialog.showMessage(R.string.product_finalprice_invalidate_tip);
		}
		// 商品的当前价格不能小于等于0
		else if(Double.valueOf(mPrice.getEditTextContent()) <= 0){
			CommDialog.showMessage(R.string.product_finalprice_invalidate_amout_tip);
		}
		// 编辑过规格时,商品的库存总数量必须大于0
		else if(mIsProductMeasurementEdited && mStock <= 0){
			CommDialog.showMessage(R.string.product_stock_invalidate_tip);
		}
		// 限购数量不能为空
		else if(TextUtils.isEmpty(mAllowAmount.getEditTextContent())){
			CommDialog.showMessage(R.string.product_limitbuy_invalidate_tip);
		}
		// 限购数量不能小于0,0表示不限购
		else if(Integer.valueOf(mAllowAmount.getEditTextContent()) < 0){
			CommDialog.showMessage(R.string.product_limitbuy_invalidate_amout_tip);
		}
		// 主分类必须指定
		else if(null == mCurrentCategoryCheckBox){
			CommDialog.showMessage(R.string.product_category_invalidate_tip);
		}
		else{
			// A category must be selected and its checkbox must carry a CategoryTag, because
			// getProductParams casts that tag without checking.
			Object tag = mCurrentCategoryCheckBox.getTag();
			if(null != tag && tag instanceof CategoryTag){
				return true;
			}else{
				CommDialog.showMessage(R.string.product_category_invalidate_tip);
			}
		}
		return false;
	}
	
	/**
	 * 是否需要上传图片
	 * @return
	 */
	private boolean checkNeedUploadPics(){
		// Resets the index so the next doUploadPics starts at position 0.
		mCurrentUploadIndex = -1;
		
		// Collections.copy needs a destination at least as long as the source, so the copy is
		// first sized with nulls.
		mImageUrlListCopy = new ArrayList<String>(Arrays.asList(new String[mImageUrlList.size()]));
		Collections.copy(mImageUrlListCopy, mImageUrlList);
		
		mBeUploadUrlList = new ArrayList<String>();
		for (String imageUrl: mImageUrlListCopy) {
			if(!"add_product_pic_flag".equals(imageUrl) && !TextUtils.isEmpty(imageUrl)){
				// 以"http:"开头的是已上传的网络图片,不需要再上传
				if(!imageUrl.startsWith("http:")){
					mBeUploadUrlList.add(imageUrl);
				}
			}
		}
		
		return mBeUploadUrlList.size() > 0;
	}
	
	private void doUploadPics() {
		// Incremented before use, so the -1 set by checkNeedUploadPics becomes 0 on the first
		// call.
		mCurrentUploadIndex++;
		
		mUploadProgressDialog.setTitle(getDialogTitle());
		
		// The picture is compressed first and sent as JPEG; the uncompressed original path stays
		// the key used in the callbacks below.
		String imagePath = ImageUtils.compressImage(mBeUploadUrlList.get(mCurrentUploadIndex));
		
		UploadFactory.getUploadEntity(this).upload(imagePath, null, "image/jpeg",
				new OnUploadListener() {

					@Override
					public void onUploadError(int errorCode, String des) {

						DebugLog.i(TAG, "onUploadError");
						// 图片上传失败,记录下来稍后重试
						if(null == mUploadFailUrlList){
							mUploadFailUrlList = new ArrayList<String>();
						}
						// The original path is recorded, not the compressed one, so a retry starts
						// again from the source file.
						mUploadFailUrlList.add(mBeUploadUrlList.get(mCurrentUploadIndex));
						
						uploadNext();
					}

					@Override
					public void onUploadComplete(String uploadUrl) {
						DebugLog.i(TAG, "onUploadComplete");
						
						// 把本地路径的图片地址换成网络地址
						replaceLocalUrlByNetUrl(mBeUploadUrlList.get(mCurrentUploadIndex), uploadUrl);
						
						uploadNext();
					}

					@Override
					public void onLoadProgress(int progress) {
						//show progress
						mUploadProgressDialog.setProgress(progress);
					}
				});
	}
	
	private void uploadNext(){
		// Moves on while pictures remain in this round.
		if(mCurrentUploadIndex + 1 < mBeUploadUrlList.size()){
			doUploadPics();
		}else{
			if(null != mUploadFailUrlList && mUploadFailUrlList.size() > 0){
				// The failed pictures are tried once more; if one fails again the save stops here.
				if(mIsUploadRetried){
					mUploadFailUrlList.clear();
					mUploadProgressDialog.dismiss();
					CommDialog.showMessage(R.string.live_upload_pic_fail_tip);
					return;
				}
				// On the first failure round the failed paths are copied into the upload list.
				// checkNeedUploadPics then rebuilds that list from mImageUrlList and resets the
				// index, so the retry uploads every entry still holding a local path.
				mIsUploadRetried = true;
				mBeUploadUrlList.clear();
				mBeUploadUrlList = new ArrayList<String>(Arrays.asList(new String[mUploadFailUrlList.size()]));
				
				Collections.copy(mBeUploadUrlList, mUploadFailUrlList);
				mUploadFailUrlList.clear();
				
				if(checkNeedUploadPics()){
					doUploadPics();
				}
			}else{
				mUploadProgressDialog.dismiss();
				
				// Every picture uploaded: the dialog closes and the save is entered again, which
				// now sends the request directly.
				requestEditOrAdd();
			}
		}
	}

	/**
	 * Replaces only the first occurrence of the local path; a path no longer in the list is
	 * ignored.
	 */
	private void replaceLocalUrlByNetUrl(String localUrl, String netUrl) {

		if (mImageUrlList.contains(localUrl)) {
			mImageUrlList.set(mImageUrlList.indexOf(localUrl), netUrl);
		}
	}
	
	private void showProgressDialog() {

		// One dialog is created and reused across rounds, with progress in percent up to 100 and
		// outside touches ignored.
		if(null == mUploadProgressDialog){
			mUploadProgressDialog = new ProgressDialog(this);
			mUploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mUploadProgressDialog.setProgress(0);
			mUploadProgressDialog.setMax(100);
			mUploadProgressDialog.setTitle(getDialogTitle());
			
			mUploadProgressDialog.setCanceledOnTouchOutside(false);
		}
		mUploadProgressDialog.show();
	}
	
	private String getDialogTitle(){
		String title = getString(R.string.product_pics_upload_dialog_tip);
		// The format string receives the total count, then the 1-based position. Example: 3
		// pictures with index 0 gives arguments (3, 1).
		return String.format(title, mBeUploadUrlList.size(), mCurrentUploadIndex + 1);
	}
	
	/**
	 * Reads every form field and expects validate to have passed, since the category tag is cast
	 * without a check.
	 */
	private Map<String, String> getProductParams(){
		Map<String, String> params = new HashMap<String, String>();
		
		if(isEditMode){
			// 编辑商品时,需要商品ID
			params.put("ProductID", mProductItem.getProductID());
		}
		params.put("Subject", mProductIntroduct.getText().toString());
		
		params.put("CastID", mLiveItem.getCastID());
		params.put("Category", ((CategoryTag) mCurrentCategoryCheckBox.getTag()).getCategoryID());
		
		String tagIds = "";
		String tagNames = "";
		// Joins the selected tags with commas, adding a separator after each but the last.
		// Example: tags A (ID 1) and B (ID 2) give TagIds "1,2" and Tags "A,B".
		for (int i = 0; i < mSelectedTagCheckBoxs.size(); i++) {
			CheckBox tagCheckBox = mSelectedTagCheckBoxs.get(i);
			Object tag = tagCheckBox.getTag();
			if(null != tag && tag instanceof CategoryTagItem){
				tagIds += ((CategoryTagItem)tag).getTagID();
				tagNames += ((CategoryTagItem)tag).getTagName();
			}
			if(i < mSelectedTagCheckBoxs.size() - 1){
				tagIds += ",";
				tagNames += ",";
			}
		}
		params.put("Tags", tagNames);
		params.put("TagIds", tagIds);
		
		// Each checkbox maps to "Y" when checked and "N" otherwise.
		String freeTag = "Y";
		if(!mExemptionTax.isChecked()){
			freeTag = "N";
		}
		params.put("FreeTax", freeTag);
		
		// Postage is sent only when shipping is not free. validate() has already ensured it is a
		// positive number.
		String freeShipping = "Y";
		if(!mExemptionPostage.isChecked()){
			freeShipping = "N";
			// 不包邮时,邮费信息必须有
			params.put("Postage", mFreightRates.getEditTextContent());
		}
		params.put("FreeShipping", freeShipping);
		params.put("FinalPrice", mPrice.getEditTextContent());
		// 默认0表示不限购
		params.put("LimitBuy", mAllowAmount.getEditTextContent());
		
		String selloutRisk = "Y";
		if(!mCutSingleRisk.isChecked()){
			selloutRisk = "N";
		}
		params.put("SelloutRisk", selloutRisk);
		
		// The status is "ON" unless the take-offline box is checked.
		String status = "ON";
		if(mNowOffLine.isChecked()){
			status = "OFF";
		}
		params.put("Status", status);
		
		// 多张图片拼装成一个字符串,以逗号分隔
		String pics = "";
		// The add-picture entry is skipped and the rest joined with commas. Example: [u1, u2]
		// gives "u1,u2".
		for (int i = 0; i < mImageUrlList.size(); i++){
			String pic = mImageUrlList.get(i);
			if("add_product_pic_flag".equals(pic)){
				continue;
			}else{
				pics += pic;
			}
			if(i < mImageUrlList.size() - 1){
				pics += ",";
			}
		}
		params.put("Pictures", pics);
		
		// Stock is -1 unless the SKU page reported a total in onProductSkuEdited.
		params.put("Stock", String.valueOf(mStock));
		params.put("AttrInfo", mAttrInfo);
		params.put("SkuInfo", mSkuInfo);
		
		return params;
	}
	
	@Override
	public String getPageName() {
		return TAG;
	}

	/**
	 * 得到ImageSelecter对象
	 * @return
	 */
	private ImageSelecter getImageSelecter(){
		if(null == mImageSelecter){
			// The limit of 9 matches the picture grid's maximum.
			mImageSelecter = new ImageSelecter(this, 9);
		}
		return mImageSelecter;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Request code 0 delivers a list of locally chosen image paths under
		// "upload_from_local_result".
		case 0:
			// 选择本地图片
			if(null != data){
				Serializable s = data.getSerializableExtra("upload_from_local_result");
				if(null != s && s instanceof List<?>){
					List<String> imageUrls = (List<String>) s;
					if(!imageUrls.isEmpty()){
						// The adapter decides whether the pictures are added; the grid is
						// refreshed only when it reports a change.
						if(mPicturesAdapter.addNewImageUrl(imageUrls)){
							mPicturesAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;
		// Request code 1 is a camera capture; the selector supplies the path of the new photo.
		case 1:
			// 拍摄图片
			String captureImagePath = getImageSelecter().getCaptureImagePath();
			if(!TextUtils.isEmpty(captureImagePath)){
				if(mPicturesAdapter.addNewImageUrl(captureImagePath)){
					mPicturesAdapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels pending requests tagged with TAG so no callback touches this destroyed screen.
		RequestFactory.cancelRequestByTag(TAG);
		
		// 清空因为获取拍摄照片生成的临时文件
		getImageSelecter().clearUploadTempFile();
	}

	/*------------------编辑多属规格回调函数,保存多属规格数据----------------*/
	@Override
	public void onProductSkuEdited(String url) {
		// The whole URL is decoded first; if decoding fails, the string stays empty and only a
		// warning is logged.
		String dataString = "";
		try {
			dataString = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.e(TAG, "onNewIntent", e);
		}
		
		if(!TextUtils.isEmpty(dataString)){
			// The SKU and attribute text is cut out by position, because it may hold characters
			// that query parsing would split. Example: "...?total=5&sku=S&attr=A" gives mSkuInfo
			// "S" and mAttrInfo "A", and leaves "...?total=5" for parsing. This needs "sku=" to
			// come before "attr=".
			int skuStart = dataString.indexOf("sku=");
			int attrStart = dataString.indexOf("attr=");
			// attr及其sku属性也许不存在
			if(skuStart >= 0 && attrStart >= 0){
				mSkuInfo = dataString.substring(skuStart + "sku=".length(), attrStart - 1); // -1减掉url中拼在一起的&字符
				mAttrInfo = dataString.substring(attrStart + "attr=".length(), dataString.length());
				dataString = dataString.substring(0, skuStart - 1);
			}else{
				mAttrInfo = "";
				mSkuInfo = "";
			}
			// The remaining query is parsed into pairs; only "total" is used, setting mStock, so
			// "total=5" gives a stock of 5.
			List<NameValuePair> params = URLEncodedUtils.parse(URI.create(dataString), "UTF-8");
			for (NameValuePair param: params) {
				String name = param.getName();
				String value = param.getValue();
				DebugLog.i(TAG, name + " : " + value);
				if("total".equals(name)){
					mStock = Integer.valueOf(value);
				}
			}
			// Setting the flag enables the stock check in validate before the save starts.
			mIsProductMeasurementEdited = true;
			requestEditOrAdd();
		}else{
			DebugLog.w(TAG, "onNewIntent dataString is empty");
		}
	}
}
