/*
 * Reads the picture list and start page from the launching Intent, builds one ImageView per
 * picture, then hands both lists to a ViewPager through the inner adapter. The ImageViews are
 * built once in onCreate and shared by the adapter and the page listener, both of which look them
 * up by position, so the views must exist before initView sets the adapter. Pages load their
 * picture only when the pager instantiates them, either from the network or by decoding a local
 * file.
 */
package com.seltanor.haimibuyer.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.request.BaseRequest;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/***
 * 全屏查看商品大图
 * 
 * Pages through the pictures given as "product_show_images" (String[] of http URLs or local paths),
 * starting at "product_images_current_index". The title shows "position/total"; a tap on a picture
 * or the back icon closes the screen.
 */
@ContentView(R.layout.products_image_show_activity)
public class ProductImageActivity extends BaseActivity {
	private static final String TAG = ProductImageActivity.class.getSimpleName();

	@ViewInject(R.id.imageShowTitile)
	private CommonTitle mTitleBar;

	@ViewInject(R.id.imageViewPager)
	private ViewPager goodBigGallery;

	/**
	 * Page shown first; taken from the Intent, or 0 when it is absent.
	 */
	int index = 0;
	/**
	 * Holds one view per entry of imagePaths, in the same order, for the life of the screen.
	 */
	private ArrayList<ImageView> bigImageView;
	ArrayList<String> imagePaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// A missing extra leaves this list empty, so the pager has no pages and the title reads
		// "1/0".
		imagePaths = new ArrayList<String>();
		String[] images = getIntent().getStringArrayExtra("product_show_images");
		if (images != null) {
			for (String image : images) {
				imagePaths.add(image);
			}
		}
		index = getIntent().getIntExtra("product_images_current_index", 0);
		// Must run before initView, because the adapter and the page listener index into
		// bigImageView.
		createImageViews();
		initView();
	}

	@Override
	public String getPageName() {
		return TAG;
	}

	public void initView() {
		mTitleBar.enableLeftIcon();
		mTitleBar.setOnTitleIconClickListener(new CommonTitle.OnTitleIconClickListener() {
			@Override
			public void onLeftIconClick(View v) {
				finish();
			}

			@Override
			public void onRightIconClick(View v) {
			}
		});
		mTitleBar.setTitle("1/" + imagePaths.size());
		goodBigGallery.setAdapter(new MyPagerAdapter());
		goodBigGallery.setOnPageChangeListener(onPage);
		goodBigGallery.setCurrentItem(index);

	}

	private ViewPager.OnPageChangeListener onPage = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// bigImageView has the same size as imagePaths, so position 2 of five pictures shows
			// "3/5".
			mTitleBar.setTitle((position + 1) + "/" + bigImageView.size());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public void createImageViews() {
		bigImageView = new ArrayList<ImageView>();
		if (imagePaths != null) {
			for (int i = 0; i < imagePaths.size(); i++) {
				final ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Only until the page is instantiated, where the scale type becomes FIT_CENTER.
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bigImageView.add(imageView);
			}
		}
	}

	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return imagePaths.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			// Each position owns one ImageView for the screen's life; removing it lets the same
			// view be added back when the page returns.
			view.removeView(bigImageView.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			String imageBig = imagePaths.get(position);
			bigImageView.get(position).setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Anything starting with "http", including "https" URLs, goes to the image request;
			// everything else is read as a file path.
			if (!imageBig.substring(0, 4).equals("http")) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Loads a smaller bitmap; the decoder rounds this down to a power of two, so a
				// 3000x1500 file decodes to 1500x750.
				options.inSampleSize = 3;
				Bitmap photo = BitmapFactory.decodeFile(imageBig, options);
				// decodeFile gives null for an unreadable file, which leaves the page blank.
				bigImageView.get(position).setImageBitmap(photo);
			} else {
				RequestFactory.getImageRequest(ProductImageActivity.this).startImageRequest(imageBig,
						bigImageView.get(position), BaseRequest.getDefaultImageOption(ProductImageActivity.this));
			}

			view.addView(bigImageView.get(position));
			// The page key is the view itself, matching the identity test in isViewFromObject.
			return bigImageView.get(position);
		}
	}

}
