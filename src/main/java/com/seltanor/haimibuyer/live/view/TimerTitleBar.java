/*
 * Shows a live cast's subject as the title and a once-per-second countdown as the subtitle.
 * update() records the item and status and restarts a java.util.Timer. Each tick runs
 * setTimerStatus on the timer thread, which computes the seconds left until the start (WAITING) or
 * the end (CASTING) and posts a message to mHandler, which sets the subtitle text. When a
 * countdown reaches zero, the status advances from WAITING to CASTING and then to ENDED, and the
 * OnTimeOverListener is told the new status. ENDED posts a final message and stops the timer;
 * recycle stops everything and drops the references.
 */
package com.seltanor.haimibuyer.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.DateUtil;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.live.entity.LiveListItem;
import com.daldalia.activity.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTitleBar extends CommonTitle {

    private static final String TAG = TimerTitleBar.class.getSimpleName();
    
    private Context mContext;
    
    private Timer mTimer;
    
    private static final int MSG_UPDATE_STATUS_ENDED = 1000;
    
    private static final int MSG_UPDATE_STATUS_WAITING = 1001;
    
    private static final int MSG_UPDATE_STATUS_CASTING = 1002;
    
    private LiveListItem mLiveListItem;
    
    private String mCurrentStatus;
    
    /**
     * Created with no looper argument, so it runs on the thread that builds this view; ENDED sets
     * the subtitle whatever the message's obj, while the other two codes need a String time to
     * prefix.
     */
    private Handler mHandler = new Handler(){ // 在UI线程更新副标题

        public void handleMessage(android.os.Message msg) {
            Object obj = msg.obj;
            if (msg.what == MSG_UPDATE_STATUS_ENDED) {
                setSecondTitle(R.string.product_list_live_time_over);
            } else if (obj != null && obj instanceof String) {
                String leftTime = (String)obj;
                switch(msg.what) {
                case MSG_UPDATE_STATUS_CASTING:
                    leftTime = mContext.getString(R.string.product_list_live_left_time) + leftTime;
                    setSecondTitle(leftTime);
                    break;
                case MSG_UPDATE_STATUS_WAITING:
                    leftTime = mContext.getString(R.string.product_list_live_time_gap) + leftTime;
                    setSecondTitle(leftTime);
                    break;
                }
            }
        };
    };
    
    public TimerTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public TimerTitleBar(Context context) {
        super(context);
        this.mContext = context;
    }
    
    /**
     * 必须在UI线程调用
     * 
     * @param liveListItem
     */
    public synchronized void update(LiveListItem liveListItem) {
        if (liveListItem != null) {
            mLiveListItem = liveListItem;
            setTitle(liveListItem.getSubject());
            mCurrentStatus = liveListItem.getCastStatus();
            if (!TextUtils.isEmpty(mCurrentStatus)) {
                startTimer();
            }
        }
    }
    
    /**
     * Any previous timer is cancelled and a new one is captured. A tick that was already running
     * for the old timer sees mTimer != timer under the lock and skips its update. The first tick
     * runs at once, then every 1000 ms.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        } else {
            mTimer.cancel();
            mTimer = new Timer();
        }
        final Timer timer = mTimer;
        mTimer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                synchronized (TimerTitleBar.this) {
                    if (mTimer == timer) {
                        setTimerStatus();
                    }
                }
            }
        }, 0, 1000);
    }
    
    /**
     * Runs on the timer thread, so it only posts messages and leaves view changes to mHandler.
     */
    private synchronized void setTimerStatus() {
        DebugLog.i(TAG, "setTimerStatus");
        if (TextUtils.isEmpty(mCurrentStatus)) {
            stopTimer();
        } else if ("ENDED".equals(mCurrentStatus)) {
            mHandler.obtainMessage(MSG_UPDATE_STATUS_ENDED).sendToTarget();
            stopTimer();
        } else {
            String startTimeStamp = mLiveListItem.getStartTimeStamp();
            if (TextUtils.isEmpty(startTimeStamp)) {
                stopTimer();
            } else {
                // Timestamps and now are in seconds. For example, a start of 1000 with now 940
                // gives a gap of 60, which posts the WAITING text for 60 seconds. A gap of 0 or
                // less switches to CASTING, and the next tick counts down to the end timestamp.
                long currentTime = System.currentTimeMillis()/1000;
                Message message = null;
                if ("WAITING".equals(mCurrentStatus)) {
                    // The timestamp must be an integer string that fits in int, or parseInt
                    // throws.
                    long timeGap = Integer.parseInt(startTimeStamp) - currentTime;
                    String timeStr = DateUtil.getLeftTime(timeGap);
                    if (timeGap <= 0) { 
                        switchStatus();
                        if (mOnTimerListener != null) {
                            // The listener is called on the timer thread with the status after the
                            // switch.
                            mOnTimerListener.onTimeOver(mCurrentStatus);
                        }
                    } else {
                        message = mHandler.obtainMessage(MSG_UPDATE_STATUS_WAITING);
                        message.obj = timeStr;
                        message.sendToTarget();
                    }
                } else if ("CASTING".equals(mCurrentStatus)) {
                    String endTimeStamp = mLiveListItem.getEndTimeStamp();
                    long timeGap = Integer.parseInt(endTimeStamp) - currentTime;
                    String timeStr = DateUtil.getLeftTime(timeGap);
                    if (timeGap <= 0) {
                        switchStatus();
                        if (mOnTimerListener != null) {
                            mOnTimerListener.onTimeOver(mCurrentStatus);
                        }
                    } else {
                        message = mHandler.obtainMessage(MSG_UPDATE_STATUS_CASTING);
                        message.obj = timeStr;
                        message.sendToTarget();
                    }
                } 
            }
        }
    }
    
    /**
     * Advances CASTING to ENDED and WAITING to CASTING. The first branch's result is not WAITING,
     * so one call moves the status by one step only; ENDED stays ENDED.
     */
    private void switchStatus() {
        if (!"ENDED".equals(mCurrentStatus)) {
            if ("CASTING".equals(mCurrentStatus)) {
                mCurrentStatus = "ENDED";
            } 
            if ("WAITING".equals(mCurrentStatus)) {
                mCurrentStatus = "CASTING";
            }
        }
    }
    
    /**
     * Nulling the field lets the next startTimer create a fresh Timer; a cancelled Timer cannot be
     * scheduled again.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    
    private OnTimeOverListener mOnTimerListener;
    
    public void setOnTimeOverListener(OnTimeOverListener listener) {
        mOnTimerListener = listener;
    }
    
    public static interface OnTimeOverListener {
        public void onTimeOver(String currentStatus);
    }
    
    /**
     * Stops ticking, drops queued subtitle messages and clears the item, context and listener
     * references.
     */
    public synchronized void recycle() {
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
        mLiveListItem = null;
        mContext = null;
        mOnTimerListener = null;
    }
}
