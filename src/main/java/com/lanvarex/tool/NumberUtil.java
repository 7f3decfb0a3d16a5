/*
 * String helpers for numbers: trimming decimals, formatting prices and second-based timestamps,
 * padding to two decimal places, and truncating to an integer.
 */
package com.lanvarex.tool;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class NumberUtil {
	/**
	 * BigDecimal 截取数字
	 * 
	 * @param number
	 *            传入要判断的字符
	 * @return String
	 * */
	public static String returnNum(String number) {
		String result = "";

		if (StringUtil.isEmpty(number)) {
			result = "";
		} else {
			try {
				// Going through BigDecimal and toPlainString avoids exponent form, e.g. 1E+3
				// becomes 1000. Unparseable input goes to the catch and is returned as is.
				BigDecimal bd = new BigDecimal(number);

				String tempNum = bd.toPlainString();

				if (tempNum.contains(".")) {
					// 删掉小数后面多余的0
					while (tempNum.endsWith("0")) {
						tempNum = tempNum.substring(0, tempNum.length() - 1);
					}
					// 末尾为.直接返回
					if (tempNum.endsWith(".")) {
						tempNum = tempNum.substring(0, tempNum.length() - 1);
						return tempNum;
					}
					int idx = tempNum.indexOf(".");
					String s1 = tempNum.substring(0, idx);
					String s2 = tempNum.substring(idx + 1, tempNum.length());
					// Keeps at most six fraction digits by truncation, not rounding: 1.23456789
					// becomes 1.234567, and 5.0000001 becomes 5.000000, then 5.
					if (s2.length() > 6) {
						StringBuffer sb = new StringBuffer();
						sb.append(s1).append(".").append(s2.substring(0, 6));
						tempNum = sb.toString();
						while (tempNum.endsWith("0")) {
							tempNum = tempNum.substring(0, tempNum.length() - 1);
						}
						if (tempNum.endsWith(".")) {
							result = s1;
						} else {
							result = tempNum;
						}
					} else { // 长度小于等于6
						while (s2.endsWith("0")) {
							s2 = s2.substring(0, s2.length() - 1);
						}
						tempNum = s1 + "." + s2;
						if (tempNum.endsWith(".")) {
							result = s1;
						} else {
							result = tempNum;
						}
					}
				} else {
					// Integers have no dot, so 100 stays 100 and its zeros are kept.
					result = tempNum;
				}
			} catch (Exception e) {
				result = number;
			}
		}
		return result;
	}

	public static String getTimrZoneDate(long samp) {
		String result = "";
		if (samp > 0) {
			Calendar end = Calendar.getInstance();
			SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// 使用本地时区
			TimeZone timereturn = TimeZone.getDefault();
			f1.setTimeZone(timereturn);
			// samp is in seconds; multiplying by 1000 gives milliseconds for java.sql.Date. Zero
			// or a negative value gives an empty string.
			result = f1.format(new Date(samp * 1000));
		}
		return result;
	}

	/**
	 * 数据格式化
	 * 
	 * @param price
	 * @return
	 */
	public static String FormatPrice(String price) {
		String showPrice = "";
		double dPrice = -1;
		// StringToDouble yields -1 for unparseable text, which returns the raw string; a genuine
		// price of -1 also comes back unformatted.
		dPrice = NumberUtil.StringToDouble(price);
		if (dPrice != -1) {
			try {
				DecimalFormat df = new DecimalFormat();

				String priceNew = df.format(dPrice);
				// The default DecimalFormat groups thousands and keeps up to three fraction
				// digits, e.g. 1234.5678 becomes 1,234.568 in an English locale. parseDouble fails
				// on input with commas, so such input is returned unchanged.
				showPrice = df.format(Double.parseDouble(price));
			} catch (Exception ex) {
				showPrice = price;
			}
		} else {
			showPrice = price;
		}
		return showPrice;
	}

	/**
	 * .00
	 * 
	 * @param str
	 * @return
	 */
	public static String addTwoNumberAdterDot(String str) {
		int count = 0;
		boolean isHasDot = false;
		for (int i = 0; i < str.length(); i++) {
			String mychar = str.charAt(i) + "";

			// 统计小数点后的位数
			if (isHasDot) {
				count++;
			}
			if (".".equals(mychar)) {
				isHasDot = true;
			}
		}

		// count covers every character after the first dot. So 3.5 becomes 3.50 and 7 becomes
		// 7.00, while 3. and 3.456 stay unchanged.
		if (count == 1) {
			str = str + "0";
		} else if (count == 0 && !isHasDot) {
			str = str + ".00";
		}

		return str;
	}

	public static double StringToDouble(String days) {
		double result = -1;
		String temp = "";
		// Strips thousands separators, e.g. 1,234.5 parses to 1234.5; unparseable text gives -1.
		if (days.contains(",")) {
			temp = days.replace(",", "");
		} else {
			temp = days;
		}
		try {
			result = Double.parseDouble(temp);
		} catch (Exception ex) {
			result = -1;
		}
		return result;
	}

	/**
	 * 取整数
	 * 
	 * @param value
	 * @return
	 */
	public static String getCutDecimal(String value) {
		String result = "";
		if (!value.equals("")) {
			// Casting to long truncates toward zero, e.g. 3.9 gives 3 and -3.9 gives -3.
			// Non-numeric input throws NumberFormatException.
			result = (long) Double.parseDouble(value) + "";
		}
		return result;
	}
}
