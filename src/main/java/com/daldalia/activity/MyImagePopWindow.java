package com.daldalia.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldalia.util.CoreMsgUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvarex.comm.AppGloby;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.image.ImageUtil;

import java.util.ArrayList;

/***
 * 弹出大图片的pop对象
 * 
 * 
 */
public class MyImagePopWindow implements IMsgCallBack {
	PopupWindow pop;
	ViewPager goodBigGallery;
	ImageButton popBackButton;
	TextView pageIndex;
	int index = 0;
	private ArrayList<Bitmap> bigImgArray;
	private ArrayList<ImageView> bigImageView;
	PopupWindow popWindow;
	ArrayList<String> bitmaps;
	Context context;
	View parent;

	public MyImagePopWindow(Context context, View parent) {
		this.context = context;
		this.parent = parent;
	}

	public PopupWindow initPopup(ArrayList<String> bitmaps, int index) {
		this.index = index;
		this.bitmaps = bitmaps;
		// Builds one ImageView per path before the adapter exists, because the adapter reads views
		// by the same position as the path list.
		getBigBitmap();
		pop = new PopupWindow(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View popLayout = inflater.inflate(R.layout.goods_detail_bigimage, null);
		initPopView(popLayout);

		pop.setContentView(popLayout);

		pop.setWidth(AppGloby.screenWidth);
		pop.setHeight(AppGloby.screenHight);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.back_normal));
		pop.showAtLocation(pop.getContentView(), Gravity.NO_GRAVITY, 0, 0);
		return pop;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public void initPopView(View view) {
		goodBigGallery = (ViewPager) view.findViewById(R.id.bigImage);
		popBackButton = (ImageButton) view.findViewById(R.id.backButton);
		pageIndex = (TextView) view.findViewById(R.id.pageIndex);
		popBackButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					popBackButton.setImageResource(R.drawable.bt_bg_selector);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (pop != null) {
						pop.dismiss();
					}
				}
				// Returning false leaves the button's own touch handling in place.
				return false;
			}
		});
		// The listener is registered before setCurrentItem, so a nonzero start index fires
		// onPageSelected and corrects this "1/n" text.
		pageIndex.setText("1/" + bitmaps.size());
		goodBigGallery.setAdapter(new MyPagerAdapter());
		goodBigGallery.setOnPageChangeListener(onPage);
		goodBigGallery.setCurrentItem(index);

	}

	private ViewPager.OnPageChangeListener onPage = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {

			goodBigGallery.setCurrentItem(position);
			// bigImageView holds one view per path, so this total matches getCount.
			pageIndex.setText((position + 1) + "/" + bigImageView.size());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public void getBigBitmap() {
		bigImageView = new ArrayList<ImageView>();
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.size(); i++) {
				final ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
				bigImageView.add(imageView);
			}
		}
	}

	public class MyPagerAdapter extends PagerAdapter {
		ArrayList<PullToRefreshListView> lists;

		@Override
		public int getCount() {

			return bitmaps.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so identity is the
			// match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			// Each position owns one ImageView for the popup's life; removing it lets the same
			// view be added back when the page returns.
			view.removeView(bigImageView.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			String imageBig = bitmaps.get(position);
			// Overrides the CENTER scale set when the view was created.
			bigImageView.get(position).setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Any path not starting with "http" is decoded as a local file; the path needs at
			// least four characters or substring throws.
			if (!imageBig.substring(0, 4).equals("http")) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Asks for about a third per side, for example 3000x2400 toward 1000x800, to cut
				// decoded memory.
				options.inSampleSize = 3;
				Bitmap photo = BitmapFactory.decodeFile(imageBig, options);
				bigImageView.get(position).setImageBitmap(photo);
			} else {
				ImageLoader.getInstance().displayImage(bitmaps.get(position), bigImageView.get(position), HaitaoSellerApplication.options);
			}

			view.addView(bigImageView.get(position));
			return bigImageView.get(position);
		}
	}

	@Override
	public void OnMsg(Msg msg) {

		CoreMsgUtil coreMsgGloby = (CoreMsgUtil) msg.getCoreMsg();
		switch (coreMsgGloby) {
		case GETIMAGE:
			final ImageView imageView = (ImageView) msg.getObject();
			final Bitmap bitmap = ImageUtil.getImage(msg.getmParamStr());
			if (bitmap != null) {// 获取图片成功
				// The handler is bound to the thread that built this object, so the view update
				// runs there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
						imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				});
			}
			break;
		default:
			break;
		}

	}

}
