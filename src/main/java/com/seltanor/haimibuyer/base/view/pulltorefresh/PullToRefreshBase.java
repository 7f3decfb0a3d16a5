package com.seltanor.haimibuyer.base.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldalia.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout holding a header, the refreshable view and a footer. Dragging the view
 * down while it shows its start (or up while it shows its end), as the Mode allows, pulls the
 * header (footer) into sight; releasing it further than the header's height starts a refresh and
 * calls the OnRefreshListener2. onRefreshComplete() ends the refresh.
 *
 * XML attributes (styleable PullToRefresh): ptrMode, ptrScrollingWhileRefreshingEnabled,
 * ptrRefreshableViewBackground, ptrHeaderBackground, ptrHeaderTextColor, ptrHeaderSubTextColor;
 * PullToRefreshListView also reads ptrListViewExtrasEnabled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The header moves by the finger's distance divided by this.
	 */
	static final float FRICTION = 2.0f;

	public static enum Mode {
		DISABLED(0x0),
		/** pull down from the start of the view */
		PULL_FROM_START(0x1),
		/** pull up from the end of the view */
		PULL_FROM_END(0x2),
		BOTH(0x3);

		private final int mIntValue;

		Mode(int intValue) {
			mIntValue = intValue;
		}

		/**
		 * Maps a ptrMode value from XML; values not listed here give the default mode.
		 */
		static Mode mapIntToValue(int modeInt) {
			for (Mode mode : values()) {
				if (mode.mIntValue == modeInt) {
					return mode;
				}
			}
			return getDefault();
		}

		static Mode getDefault() {
			return PULL_FROM_START;
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static enum State {
		/** at rest */
		RESET,
		/** being pulled, not yet far enough to refresh on release */
		PULL_TO_REFRESH,
		/** pulled far enough: releasing refreshes */
		RELEASE_TO_REFRESH,
		REFRESHING
	}

	public static interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/**
	 * Told every change of the State; direction is the mode of the current (or last) pull.
	 */
	public static interface OnPullEventListener<V extends View> {

		void onPullEvent(final PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private int mTouchSlop;
	private float mLastMotionX, mLastMotionY;
	private float mInitialMotionY;
	private boolean mIsBeingDragged = false;

	private State mState = State.RESET;
	private Mode mMode = Mode.getDefault();
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private boolean mScrollingWhileRefreshingEnabled = false;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
		}
		mScrollingWhileRefreshingEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);

		mRefreshableView = createRefreshableView(context, attrs);
		if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
			Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
			if (background != null) {
				mRefreshableView.setBackgroundDrawable(background);
			}
		}
		mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START, a);
		mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END, a);
		handleStyledAttributes(a);
		a.recycle();

		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		resetLoadingLayouts();
	}

	/**
	 * Children given in XML (or added later) go into the refreshable view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	public LoadingLayout getFooterLayout() {
		return mFooterLayout;
	}

	/**
	 * Sets the last-updated label of every loading view of this view.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				for (LoadingLayout layout : getLoadingLayouts()) {
					layout.setLastUpdatedLabel(label);
				}
			}
		};
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/**
	 * Ends a running refresh: the loading views go back out of sight.
	 */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether the refreshable view shows its very start, so a pull down may begin.
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * Whether the refreshable view shows its very end, so a pull up may begin.
	 */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * Called from the constructor, before the subclass's own fields are initialised, with the
	 * PullToRefresh attributes.
	 */
	protected void handleStyledAttributes(TypedArray a) {
	}

	/**
	 * Mode of the current (or last) pull: PULL_FROM_START or PULL_FROM_END.
	 */
	protected final Mode getCurrentMode() {
		return mCurrentMode;
	}

	/**
	 * Every loading view whose last-updated label getLoadingLayoutProxy() sets.
	 */
	protected List<LoadingLayout> getLoadingLayouts() {
		List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
		layouts.add(mHeaderLayout);
		layouts.add(mFooterLayout);
		return layouts;
	}

	/**
	 * Shows the loading view of the current pull at full height while refreshing.
	 */
	protected void onRefreshing() {
		LoadingLayout layout = getCurrentLoadingLayout();
		layout.refreshing();
		setLoadingLayoutHeight(layout, LayoutParams.WRAP_CONTENT);
	}

	protected void onReset() {
		mIsBeingDragged = false;
		resetLoadingLayouts();
	}

	/**
	 * Resets the header and footer and takes them out of sight.
	 */
	protected final void resetLoadingLayouts() {
		mHeaderLayout.reset();
		mFooterLayout.reset();
		mHeaderLayout.setVisibility(View.GONE);
		mFooterLayout.setVisibility(View.GONE);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}

		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = mInitialMotionY = event.getY();
			mLastMotionX = event.getX();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// eats the moves while refreshing unless the content may scroll then
			if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
				return true;
			}
			startDragIfPulled(event);
			break;
		default:
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
			return true;
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// reached when no child took the touch
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = event.getX();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				startDragIfPulled(event);
			} else {
				mLastMotionY = event.getY();
				pullEvent();
			}
			return mIsBeingDragged;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener2 != null) {
					setState(State.REFRESHING);
				} else {
					setState(State.RESET);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Starts a drag when the finger has moved vertically past the touch slop, in a direction the
	 * mode allows, while the view shows its start (down) or end (up). The header follows at once.
	 */
	private void startDragIfPulled(MotionEvent event) {
		if (isRefreshing() || !isReadyForPull()) {
			return;
		}
		final float y = event.getY();
		final float x = event.getX();
		final float diff = y - mLastMotionY;
		final float absDiff = Math.abs(diff);
		if (absDiff > mTouchSlop && absDiff > Math.abs(x - mLastMotionX)) {
			if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
				mCurrentMode = Mode.PULL_FROM_START;
				mIsBeingDragged = true;
			} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
				mCurrentMode = Mode.PULL_FROM_END;
				mIsBeingDragged = true;
			}
			if (mIsBeingDragged) {
				mLastMotionY = y;
				mLastMotionX = x;
				pullEvent();
			}
		}
	}

	/**
	 * Sizes the header (footer) to the pulled distance and moves between PULL_TO_REFRESH and
	 * RELEASE_TO_REFRESH at the header's full height.
	 */
	private void pullEvent() {
		final int distance;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			distance = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
		} else {
			distance = Math.round(Math.max(mLastMotionY - mInitialMotionY, 0) / FRICTION);
		}
		LoadingLayout layout = getCurrentLoadingLayout();
		setLoadingLayoutHeight(layout, distance);

		if (distance != 0) {
			if (distance <= layout.getContentSize()) {
				if (mState != State.PULL_TO_REFRESH) {
					setState(State.PULL_TO_REFRESH);
				}
			} else if (mState != State.RELEASE_TO_REFRESH) {
				// a pull that goes past at once still passes PULL_TO_REFRESH
				if (mState != State.PULL_TO_REFRESH) {
					setState(State.PULL_TO_REFRESH);
				}
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	final void setState(State state) {
		mState = state;
		switch (state) {
		case RESET:
			onReset();
			break;
		case PULL_TO_REFRESH:
			getCurrentLoadingLayout().pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			getCurrentLoadingLayout().releaseToRefresh();
			break;
		case REFRESHING:
			onRefreshing();
			break;
		default:
			break;
		}

		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
		}
		if (state == State.REFRESHING) {
			callRefreshListener();
		}
	}

	private void callRefreshListener() {
		if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private LoadingLayout getCurrentLoadingLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	private void setLoadingLayoutHeight(LoadingLayout layout, int height) {
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.height = height;
		layout.setLayoutParams(params);
		layout.setVisibility(View.VISIBLE);
	}

	private boolean isPullToRefreshEnabled() {
		return mMode != Mode.DISABLED;
	}

	private boolean isReadyForPull() {
		switch (mMode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			return isReadyForPullEnd() || isReadyForPullStart();
		default:
			return false;
		}
	}
}
