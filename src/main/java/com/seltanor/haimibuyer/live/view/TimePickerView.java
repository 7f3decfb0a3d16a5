package com.seltanor.haimibuyer.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.haimibuyer.live.view.wheel.OnWheelChangedListener;
import com.seltanor.haimibuyer.live.view.wheel.WheelAdapter;
import com.seltanor.haimibuyer.live.view.wheel.WheelView;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 直播开始时间选择
 * 
 * Five wheels (year, month, day, hour, minute) that start on the current local time. The day wheel
 * follows the length of the chosen month. Below them the chosen moment is shown in Beijing time and
 * in the device's local time. getTimeString() gives "yyyy-MM-dd HH:mm" in local time, the form
 * DateUtil parses.
 */
public class TimePickerView extends LinearLayout implements OnWheelChangedListener {

    /** Years offered from the current one on. */
    private static final int YEAR_COUNT = 3;

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    @ViewInject(R.id.yearwheel)
    private WheelView mYearWheel;

    @ViewInject(R.id.monthwheel)
    private WheelView mMonthWheel;

    @ViewInject(R.id.daywheel)
    private WheelView mDayWheel;

    @ViewInject(R.id.hourwheel)
    private WheelView mHourWheel;

    @ViewInject(R.id.minutewheel)
    private WheelView mMinuteWheel;

    @ViewInject(R.id.beijing_time_tv)
    private TextView mBeijingTime;

    @ViewInject(R.id.local_time_tv)
    private TextView mLocalTime;

    private Context mContext;

    private int mFirstYear;

    public TimePickerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        View view = inflate(mContext, R.layout.time_picker_layout, this);
        ViewUtils.inject(this, view);

        Calendar now = Calendar.getInstance();
        mFirstYear = now.get(Calendar.YEAR);

        mYearWheel.setAdapter(new NumericWheelAdapter(mFirstYear, mFirstYear + YEAR_COUNT - 1, "%04d"));
        mMonthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        mMonthWheel.setCyclic(true);
        mDayWheel.setCyclic(true);
        mHourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        mHourWheel.setCyclic(true);
        mMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mMinuteWheel.setCyclic(true);

        mYearWheel.setCurrentItem(0);
        mMonthWheel.setCurrentItem(now.get(Calendar.MONTH));
        updateDays();
        mDayWheel.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        mHourWheel.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        mMinuteWheel.setCurrentItem(now.get(Calendar.MINUTE));

        // Listeners come last, so setting the start values above does not run them.
        mYearWheel.addChangingListener(this);
        mMonthWheel.addChangingListener(this);
        mDayWheel.addChangingListener(this);
        mHourWheel.addChangingListener(this);
        mMinuteWheel.addChangingListener(this);
        updateTimeText();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mYearWheel || wheel == mMonthWheel) {
            updateDays();
        }
        updateTimeText();
    }

    /**
     * Gives the day wheel the days of the chosen month; a day past its end becomes its last day.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mFirstYear + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDayWheel.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
    }

    /**
     * The chosen moment, as a Calendar in the device's time zone.
     */
    private Calendar getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mFirstYear + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(),
                mDayWheel.getCurrentItem() + 1, mHourWheel.getCurrentItem(), mMinuteWheel.getCurrentItem());
        return calendar;
    }

    private void updateTimeText() {
        Calendar selected = getSelectedTime();
        SimpleDateFormat beijing = new SimpleDateFormat(TIME_PATTERN, Locale.US);
        beijing.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        mBeijingTime.setText(beijing.format(selected.getTime()));
        mLocalTime.setText(getTimeString());
    }

    /**
     * 选择的时间, "yyyy-MM-dd HH:mm" in the device's time zone
     */
    public String getTimeString() {
        SimpleDateFormat local = new SimpleDateFormat(TIME_PATTERN, Locale.US);
        return local.format(getSelectedTime().getTime());
    }

    /**
     * Whole numbers from min to max, written with format.
     */
    private static class NumericWheelAdapter implements WheelAdapter {
        private int mMin;
        private int mMax;
        private String mFormat;

        NumericWheelAdapter(int min, int max, String format) {
            mMin = min;
            mMax = max;
            mFormat = format;
        }

        @Override
        public int getItemsCount() {
            return mMax - mMin + 1;
        }

        @Override
        public String getItem(int index) {
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            return String.format(Locale.US, mFormat, mMin + index);
        }

        @Override
        public int getMaximumLength() {
            return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
        }
    }
}
