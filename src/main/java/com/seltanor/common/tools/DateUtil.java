/*
 * Date and time helpers that turn Calendars, Unix timestamps and "yyyy-MM-dd HH:mm[:ss]" strings
 * into day counts, relative-time phrases and countdown strings. The instance methods build on one
 * another: getHolidays subtracts getWorkingDay from getDaysBetween, and getWorkingDay counts whole
 * weeks between the Mondays that getNextMonday finds. The static countdown helpers take end times
 * in seconds, subtract System.currentTimeMillis()/1000 and split the difference into days, hours
 * and minutes by integer division. Parse failures inside the string-based helpers are caught and
 * turned into an empty or fallback result instead of an exception.
 */
package com.seltanor.common.tools;

import android.content.Context;
import android.text.TextUtils;

import com.daldalia.activity.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateUtil {
	/**
	 * These match the keys that getDiffResidueTimeMap puts into its map.
	 */
	public static final String TAG_DAY = "day";
	public static final String TAG_HOUR = "hour";
	public static final String TAG_MINUTE = "minute";

	//获取两个日期（天）相差的天数
	public int getDaysBetween(Calendar d1, Calendar d2) {
		// Swaps the arguments so d1 is the earlier date and starts from the day-of-year
		// difference. It then adds the full length of each year from d1's year up to d2's, so the
		// result is never negative and the time of day is ignored. Example: 2023-12-30 (day 364)
		// to 2024-01-02 (day 2) gives 2 - 364 = -362, plus 365 for 2023, which is 3.
		if (d1.after(d2)) {
			Calendar swap = d1;
			d1 = d2;
			d2 = swap;
		}
		int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
		int y2 = d2.get(Calendar.YEAR);
		if (d1.get(Calendar.YEAR) != y2) {
			// Cloning keeps the year stepping off the caller's Calendar.
			d1 = (Calendar) d1.clone();
			do {
				days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
				d1.add(Calendar.YEAR, 1);
			} while (d1.get(Calendar.YEAR) != y2);
		}
		return days;
	}
	
	/**
	 * time is in milliseconds, and a future time returns null. Otherwise the elapsed time goes to
	 * the first bucket it fits (under a minute, hour or day, else days) and is counted by integer
	 * division, and that count picks the plural form. Example: 90 seconds ago falls in the
	 * under-an-hour bucket and gives 1 plus the minutes_ago plural for 1.
	 */
	public static String FromNowString(long time,Context mContext) {
		String s = null;
		long now = System.currentTimeMillis();
		if (now < time) {
			//时间在未来，返回null
		} else if (now - time < 60 * 1000) {
			//几秒钟前
			s = (now - time) / 1000 + mContext.getResources().getQuantityString(R.plurals.mill_ago, (int)((now - time) / 1000));
		} else if (now - time < 60 * 60 * 1000) {
			//分钟前
			s = (now - time) / (60 * 1000) + mContext.getResources().getQuantityString(R.plurals.minutes_ago, (int)((now - time) / (60 * 1000)));
		} else if(now - time < 24 * 60 * 60 * 1000) {
			//小时前
			s = (now - time) / (60 * 60 * 1000) +  mContext.getResources().getQuantityString(R.plurals.hours_ago, (int)((now - time) / (60 * 60 * 1000)));
		} else {
			//天前
			s = (now - time) / (24 * 60 * 60 * 1000) + mContext.getResources().getQuantityString(R.plurals.days_ago, (int)((now - time) / (24 * 60 * 60 * 1000)));
		}
		return s;
	}
	
	//获取两个日期（天）相差的天数排除星期六和星期天
	public int getWorkingDay(Calendar d1, Calendar d2) {
		// Counts weekdays after d1 up to and including d2. It takes five per whole week between
		// the Mondays that follow each date, adds the weekdays left in d1's week after d1, and
		// subtracts those left in d2's week after d2.
		if (d1.after(d2)) {
			Calendar swap = d1;
			d1 = d2;
			d2 = swap;
		}
		//d1和d2都确定是星期一，所以实际上只用算相差多少周就好了
		int stmp, etmp;
		int charge_start_date = 0;
		int charge_end_date = 0;
		// Sunday = 1, Saturday = 7
		stmp = 7 - d1.get(Calendar.DAY_OF_WEEK);
		etmp = 7 - d2.get(Calendar.DAY_OF_WEEK);
		// stmp and etmp are 7 - DAY_OF_WEEK, so Saturday gives 0 and Sunday 6, and both contribute
		// nothing. A weekday gives the number of weekdays after it up to Friday, e.g. Monday 5 - 1
		// = 4 and Friday 0.
		if (stmp != 0 && stmp != 6) {//d1不是星期六和星期天
			charge_start_date = stmp - 1;
		}
		if (etmp != 0 && etmp != 6) {//d2不是星期六和星期天
			charge_end_date = etmp - 1;
		}
		// Example: Monday 2024-01-01 to Wednesday 2024-01-03 share the next Monday 2024-01-08, so
		// 0 weeks, plus 4 for Monday, minus 2 for Wednesday, which is 2 (Tuesday and Wednesday).
		return (getDaysBetween(getNextMonday(d1), getNextMonday(d2)) / 7) * 5 + charge_start_date - charge_end_date;
	}

	//获取当前日期是星期几<中文>
	public String getChineseWeek(Calendar date) {
		// DAY_OF_WEEK runs from 1 for Sunday, so the array starts with Sunday and is indexed with
		// one subtracted.
		final String dayNames[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

		int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
		return dayNames[dayOfWeek - 1];
	}
	
	/**
	 * Returns a new Calendar strictly after date, so a Monday maps to the next week's Monday. Each
	 * step clones, leaving the argument unchanged, and day-of-week 2 is Monday.
	 */
	public Calendar getNextMonday(Calendar date) {
		Calendar result = date;
		do {
			result = (Calendar) result.clone();
			result.add(Calendar.DATE, 1);
		} while (result.get(Calendar.DAY_OF_WEEK) != 2);
		return result;
	}
	
	//获取两个日期之间的假日天数
	public int getHolidays(Calendar d1, Calendar d2) {
		// Non-working days between the dates. Example: Friday 2024-01-05 to Monday 2024-01-08
		// spans 3 days with 1 working day (the Monday), so 2.
		return getDaysBetween(d1, d2) - getWorkingDay(d1, d2);
	}
	
	/**
	 * sdate is "yyyy-MM-dd HH:mm:ss". An elapsed time of a day or more returns sdate without its
	 * year. Under a day, it returns hours ago, rounded up when the minute part exceeds 30 (2 h 45
	 * min gives 3), or else minutes ago, with one minute or less giving a just-now phrase. A
	 * future sdate has non-positive parts and ends in that just-now phrase, and an unparseable one
	 * yields an empty string.
	 */
	public static String getResidueTime(String sdate) {
		String fTime = "";
		SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		
		// Now is written as GMT+08 wall-clock time and read back by df in the device's default
		// zone. Both values are then read in the same zone, so sdate is effectively taken as a
		// GMT+08 time.
		String nowTime = dff.format(new Date());

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = df.parse(nowTime);
			Date d2 = df.parse(sdate);

			long diff = d1.getTime() - d2.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			System.out.println("" + days + "天" + hours + "小时" + minutes + "分");
			if (days>0) {
				// Index 5 skips the year and its hyphen, e.g. "2024-03-05 10:20:00" becomes "03-05
				// 10:20:00".
				fTime = sdate.substring(5, sdate.length());
			}else {
				if (hours>0&&hours<24) {
					if (minutes> 30) {
						fTime = hours + 1 + "小时前";
					}else {
						fTime = hours + "小时前";
					}
				}else {
					if (minutes<=1) {
						fTime = "刚刚";
					} else {
						fTime = minutes + "分钟前";
					}
				}
			}
		} catch (Exception e) {
			if(fTime.equals("00-00 00:00:00")){
				fTime = "";
			}
		}
		return fTime;
	}
	
	/**
	 * Same elapsed-time split as getResidueTime, always returned as days, hours and minutes.
	 * Seconds are dropped, and an unparseable sdate yields an empty string.
	 */
	public static String getResidueDataTime(String sdate) {
		String fTime = "";
		SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		
		String nowTime = dff.format(new Date());
		
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = df.parse(nowTime);
			Date d2 = df.parse(sdate);
			
			long diff = d1.getTime() - d2.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			System.out.println("" + days + "天" + hours + "小时" + minutes + "分");
			fTime = days + "天" + hours + "小时" + minutes + "分";
			
		} catch (Exception e) {
		}
		return fTime;
}
	
	/** 
	 * 根据时间戳获取时间 yyyy-MM-dd HH:mm:ss
	 * @param timeStamp 
	 */
	public static String getDateByTimeZone(String timeStamp) {
		// timeStamp is Unix seconds as a string, formatted in the device's default zone. Empty,
		// negative or non-numeric input yields an empty string.
		String result = "";
		if(TextUtils.isEmpty(timeStamp)){
			return result;
		}
		result = "";
		try {
			long time = Long.parseLong(timeStamp);
			if(time < 0){
				return result;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getDefault());
			result = sdf.format(new Date(time*1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 根据时间搓和时间格式来转换为指定格式的时间
	 * @param timeStamp
	 * @param dateType
	 * @return
	 */
	public static String getDateByTimeZone(String timeStamp,String dateType){
		// Same conversion with a caller-supplied pattern. An empty or non-numeric timestamp or an
		// invalid pattern is caught and gives an empty string.
		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateType);
			sdf.setTimeZone(TimeZone.getDefault());
			result = sdf.format(new Date(Long.parseLong(timeStamp)*1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * endStamp is Unix seconds. Example: 90061 seconds left is 86400 + 3600 + 60 + 1, giving 1
	 * day, 1 hour and 1 minute, with leftover seconds dropped. No time left gives the ended phrase
	 * and an unparseable stamp an empty string.
	 */
	public static String getDiffResidueDataTime(String endStamp) {
		try {
			long secondUnit = 1;
			long miniutesUnit = secondUnit * 60;
			long hourUnit = miniutesUnit * 60;
			long dayUnit = hourUnit*24;
			long currentStamp = System.currentTimeMillis() / 1000;
			long diff = Long.parseLong(endStamp) - currentStamp;
			if(diff <= 0){
				return "已结束";
			}
			long day = diff/dayUnit;
			long hour = (diff - day*dayUnit)/hourUnit ;
			long miniute = (diff - day*dayUnit - hour*hourUnit)/miniutesUnit;
			String result =  day+"天"+hour+"小时"+miniute+"分";
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取endstamp相对当前时间的剩余时间，并返回map，已结束时返回null
	 * @param endStamp
	 * @return map
	 * 		map.get("day")
	 * 		map.get("hour")
	 * 		map.get("minute")
	 */
	public static Map<String,String> getDiffResidueTimeMap(String endStamp){
		// Callers must tell three outcomes apart: null when the end has passed, an empty map when
		// endStamp cannot be parsed, and a filled map otherwise.
		try {
			long secondUnit = 1;
			long miniutesUnit = secondUnit * 60;
			long hourUnit = miniutesUnit * 60;
			long dayUnit = hourUnit*24;
			long currentStamp = System.currentTimeMillis() / 1000;
			long diff = Long.parseLong(endStamp) - currentStamp;
			if(diff <= 0){
				return null;
			}
			long day = diff/dayUnit;
			long hour = (diff - day*dayUnit)/hourUnit ;
			long miniute = (diff - day*dayUnit - hour*hourUnit)/miniutesUnit;
			
			Map<String,String> timeMap = new HashMap<String,String>();
			timeMap.put("day",""+day);
			timeMap.put("hour",""+hour);
			timeMap.put("minute",""+miniute);
			return timeMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HashMap<String, String>();
	}
	
	/**
	 * Returns the remaining time as zero-padded "hours,minutes,seconds". Ended or unparseable
	 * stamps give an empty string.
	 */
	public static String getDiffHourMinSecond(String endStamp) {
		try {
			long secondUnit = 1;
			long miniutesUnit = secondUnit * 60;
			long hourUnit = miniutesUnit * 60;
			long dayUnit = hourUnit*24;
			long currentStamp = System.currentTimeMillis() / 1000;
			long diff = 0;
			try {
				diff = Long.parseLong(endStamp) - currentStamp;
				if(diff <= 0){
					return "";
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return "";
			}
			long day = diff/dayUnit;
			long hour = (diff - day*dayUnit)/hourUnit ;
			long miniute = (diff - day*dayUnit - hour*hourUnit)/miniutesUnit;
			long second = (diff - day*dayUnit - hour*hourUnit - miniute*miniutesUnit)/secondUnit;
			
			// Days are folded into hours, so the hour field can pass 24 or even 99: 90061 seconds
			// left gives "25,01,01".
			hour = hour+(day*24);
			
			String newHour = "";
			if(hour < 10){
				newHour = "0"+hour;
			}else{
				newHour = hour+"";
			}
			
			String newMiniute = "";
			if(miniute < 10){
				newMiniute = "0"+miniute;
			}else{
				newMiniute = miniute+"";
			}
			
			String newSecond = "";
			if(second <10){
				newSecond = "0" + second;
			}else{
				newSecond = second+"";
			}
			String result =  newHour+ ","+ newMiniute + "," + newSecond;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取当前时间 HH-mm-ss
	 * @return
	 */
	public static String getCurrentHhMmSs(){
		// Uses hyphens rather than colons, in the device's default zone.
		try {
			SimpleDateFormat format=new SimpleDateFormat("HH-mm-ss");
			return format.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 输入时间戳，返回xx天xx小时xx分钟
	 * @param endStamp
	 * @return
	 */
	public static String getLeftTimeString(long endStamp){
		// There is no ended check. Parts that are zero or negative are left out, and a zero or
		// negative minute part always appends one minute. So 7200 seconds left reads as 2 hours 1
		// minute, and any past stamp as just 1 minute.
		try {
			long secondUnit = 1;
			long miniutesUnit = secondUnit * 60;
			long hourUnit = miniutesUnit * 60;
			long dayUnit = hourUnit*24;
			long currentStamp = System.currentTimeMillis() / 1000;
			long diff = endStamp - currentStamp;
			long day = diff/dayUnit;
			long hour = (diff - day*dayUnit)/hourUnit ;
			long miniute = (diff - day*dayUnit - hour*hourUnit)/miniutesUnit;
			String result = "";
			if(day > 0){
				result += day + "天";
			}
			if(hour > 0){
				result += hour + "小时";
			}
			if(miniute > 0){
				result += miniute + "分钟";
			}else{
				result += "1分钟";
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	//将字符串转为时间戳  
	public static long getStringToDate(String time) {  
		// Parses "yyyy-MM-dd HH:mm" in the default zone and returns milliseconds. On a
		// ParseException it returns the fallback Date created here, which holds the current time.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		Date date = new Date();  
		try{  
			date = sdf.parse(time);  
		} catch(ParseException e) {
			e.printStackTrace(); 
		} 
		return date.getTime();  
	} 
	
	/**
	 * 输入时间比当前时间早时，返回true
	 * @param targetTime
	 * @return
	 */
	public static boolean isEarlierNow(String targetTime){
		// Compares in whole seconds. An unparseable targetTime falls back to about the current
		// time, so the result is then normally false.
		long taget = getStringToDate(targetTime)/1000;
		long now = System.currentTimeMillis() / 1000;
		return taget < now;
	}
	
	/**
	 * targetTime与当前相差多少秒
	 * @param targetTime
	 * @return
	 */
	public static long getTimeDiff(String targetTime){
		// Positive while targetTime is still ahead, negative once it has passed.
		long taget = getStringToDate(targetTime)/1000;
		long now = System.currentTimeMillis() / 1000;
		return taget - now;
	}
	
	/** 
	 * 根据时间戳获取时间 yyyy-MM-dd HH:mm
	 * @param samp 
	 */
	public static String getTimrZoneDate(long samp){
		// samp is Unix seconds; zero or negative gives a fixed all-zero placeholder string.
		if(samp>0){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone.getDefault());
			return sdf.format(new Date(samp*1000));
		}else{
			return "0000-00-00 00:00";
		}
	}
	
	/**超过一天返回xx天，否则返回HH:mm:ss*/
	public static String getLeftTime(long dTime){
		// dTime is a duration in seconds. A day or more shows only whole days, and less shows
		// zero-padded HH:mm:ss, e.g. 3725 is 1 h 2 min 5 s and gives "01:02:05".
		long secondUnit = 1;
		long miniutesUnit = secondUnit * 60;
		long hourUnit = miniutesUnit * 60;
		long dayUnit = hourUnit*24;
		long day = dTime/dayUnit;
		long hour = (dTime - day*dayUnit)/hourUnit ;
		long miniute = (dTime - day*dayUnit - hour*hourUnit)/miniutesUnit;
		long second = (dTime - day*dayUnit - hour*hourUnit - miniute*miniutesUnit)/secondUnit;
		String timeString = "";
		if(day > 0){
			timeString += day+"天";
		}else{
			// hour/10 > 0 means two digits; otherwise a leading zero is added, and the same test
			// is used for minutes and seconds.
			if(hour/10 > 0){
				timeString += hour+":";
			}else{
				timeString += "0" + hour+":";
			}
			if(miniute/10 > 0){
				timeString +=miniute+":";
			}else{
				timeString += "0" + miniute+":";
			}
			
			if(second/10 > 0){
				timeString += second;
			}else{
				timeString += "0" + second;
			}
		}
		return timeString;
	}
}
