package com.seltanor.haimibuyer.live.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.daldalia.activity.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件
 * 
 * A vertical wheel of the items of a WheelAdapter. The current item sits in the middle band with
 * half of the visible items above and below it. Dragging scrolls the wheel, a fling keeps it
 * turning, and it always comes to rest on an item. Cyclic wheels wrap around at both ends.
 * OnWheelChangedListener hears every change of the current item.
 */
public class WheelView extends View {

	/** Visible items when none are set. */
	private static final int DEF_VISIBLE_ITEMS = 5;

	/** Item text size in sp and item height in dip. */
	private static final int TEXT_SIZE_SP = 18;
	private static final int ITEM_HEIGHT_DIP = 36;

	/** Horizontal padding of the text in dip. */
	private static final int PADDING_DIP = 8;

	private static final int ITEM_COLOR = 0xff999999;
	private static final int VALUE_COLOR = 0xff333333;

	/** Duration of the final move onto an item, in ms. */
	private static final int SCROLLING_DURATION = 400;

	/** Below this distance in px a scroll counts as finished. */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;

	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	private WheelAdapter mAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = DEF_VISIBLE_ITEMS;
	private boolean mIsCyclic = false;

	private int mItemHeight;
	private int mPadding;
	private Paint mItemPaint;
	private Paint mValuePaint;
	private Drawable mBackground;
	private Drawable mCenterDrawable;

	/** How far the items are moved from the rest position of the current item, in px. */
	private int mScrollingOffset;
	private boolean mIsScrollingPerformed;
	private int mLastScrollY;
	private GestureDetector mGestureDetector;
	private Scroller mScroller;

	private List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (mIsScrollingPerformed) {
				mScroller.forceFinished(true);
				clearMessages();
				return true;
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mLastScrollY = mCurrentItem * mItemHeight + mScrollingOffset;
			int maxY = mIsCyclic ? 0x7FFFFFFF : getItemsCount() * mItemHeight;
			int minY = mIsCyclic ? -maxY : 0;
			mScroller.fling(0, mLastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
			setNextMessage(MESSAGE_SCROLL);
			return true;
		}
	};

	/**
	 * Runs the fling and the final move onto an item on the thread that built the view.
	 */
	private Handler mAnimationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mScroller.computeScrollOffset();
			int currY = mScroller.getCurrY();
			int delta = mLastScrollY - currY;
			mLastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// The scroller can stop short of its final place; close enough counts as there.
			if (Math.abs(currY - mScroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
				mScroller.forceFinished(true);
			}
			if (!mScroller.isFinished()) {
				mAnimationHandler.sendEmptyMessage(msg.what);
			} else if (msg.what == MESSAGE_SCROLL) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context, mGestureListener);
		mGestureDetector.setIsLongpressEnabled(false);
		mScroller = new Scroller(context, new DecelerateInterpolator());

		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources()
				.getDisplayMetrics());
		mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DIP, getResources()
				.getDisplayMetrics());
		mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DIP, getResources()
				.getDisplayMetrics());

		mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mItemPaint.setTextSize(textSize);
		mItemPaint.setColor(ITEM_COLOR);
		mItemPaint.setTextAlign(Paint.Align.CENTER);

		mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mValuePaint.setTextSize(textSize);
		mValuePaint.setColor(VALUE_COLOR);
		mValuePaint.setFakeBoldText(true);
		mValuePaint.setTextAlign(Paint.Align.CENTER);

		mBackground = getResources().getDrawable(R.drawable.wheel_bg);
		mCenterDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Sets the items. The current item is kept while the new adapter has it, else it becomes the
	 * last item.
	 */
	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		int count = getItemsCount();
		if (count > 0 && mCurrentItem >= count) {
			setCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		mIsCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Moves straight to index. An index outside the items wraps on a cyclic wheel and is ignored
	 * otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mIsCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			notifyChangingListeners(old, mCurrentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return mAdapter != null ? mAdapter.getItemsCount() : 0;
	}

	/**
	 * The text of the item index rows away from the current one, or null where there is none.
	 */
	private String getItemText(int offset) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		int index = mCurrentItem + offset;
		if (mIsCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return mAdapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			int maxLength = mAdapter != null ? mAdapter.getMaximumLength() : 0;
			if (maxLength <= 0 || maxLength == Integer.MAX_VALUE) {
				maxLength = 2;
			}
			width = (int) (maxLength * mValuePaint.measureText("0")) + 2 * mPadding;
			width = Math.max(width, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = mItemHeight * mVisibleItems;
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		mBackground.setBounds(0, 0, width, height);
		mBackground.draw(canvas);

		int centerTop = (height - mItemHeight) / 2;
		mCenterDrawable.setBounds(0, centerTop, width, centerTop + mItemHeight);
		mCenterDrawable.draw(canvas);

		// One more row than visible on each side, so rows slide in while scrolling.
		int half = mVisibleItems / 2 + 1;
		Paint.FontMetrics metrics = mItemPaint.getFontMetrics();
		float baselineShift = (mItemHeight - (metrics.descent - metrics.ascent)) / 2 - metrics.ascent;
		for (int offset = -half; offset <= half; offset++) {
			String text = getItemText(offset);
			if (text == null) {
				continue;
			}
			int top = centerTop + offset * mItemHeight + mScrollingOffset;
			Paint paint = offset == 0 ? mValuePaint : mItemPaint;
			canvas.drawText(text, width / 2f, top + baselineShift, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		if (getParent() != null) {
			// The dialog or list around the wheel must not take the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * Moves the items by delta px; every whole item height passed changes the current item by one.
	 * A wheel that is not cyclic stops at its ends.
	 */
	private void doScroll(int delta) {
		mScrollingOffset += delta;
		int count = mScrollingOffset / mItemHeight;
		int pos = mCurrentItem - count;
		int itemsCount = getItemsCount();
		if (mIsCyclic && itemsCount > 0) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			count = mCurrentItem;
			pos = 0;
			mScrollingOffset = Math.min(mScrollingOffset, count * mItemHeight);
		} else if (pos >= itemsCount) {
			count = mCurrentItem - itemsCount + 1;
			pos = itemsCount - 1;
			mScrollingOffset = Math.max(mScrollingOffset, count * mItemHeight);
		}
		int offset = mScrollingOffset;
		if (pos != mCurrentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		mScrollingOffset = offset - count * mItemHeight;
	}

	/**
	 * Brings the nearest item to rest in the middle band.
	 */
	private void justify() {
		mLastScrollY = 0;
		int offset = mScrollingOffset;
		boolean needToIncrease = offset > 0 ? mCurrentItem > 0 || mIsCyclic
				: mCurrentItem < getItemsCount() - 1 || mIsCyclic;
		if (Math.abs(offset) > mItemHeight / 2 && needToIncrease) {
			offset += offset > 0 ? -mItemHeight : mItemHeight;
		}
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			mScroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			finishScrolling();
		}
	}

	private void startScrolling() {
		if (!mIsScrollingPerformed) {
			mIsScrollingPerformed = true;
		}
	}

	private void finishScrolling() {
		mScrollingOffset = 0;
		invalidate();
		if (mIsScrollingPerformed) {
			mIsScrollingPerformed = false;
		}
	}

	private void setNextMessage(int message) {
		clearMessages();
		mAnimationHandler.sendEmptyMessage(message);
	}

	private void clearMessages() {
		mAnimationHandler.removeMessages(MESSAGE_SCROLL);
		mAnimationHandler.removeMessages(MESSAGE_JUSTIFY);
	}
}
