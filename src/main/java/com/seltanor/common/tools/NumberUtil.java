/*
 * Formats numeric strings for display: returnNum trims decimals, FormatPrice applies the default
 * locale pattern, addTwoNumberAdterDot pads to two decimals and getCutDecimal drops the fraction.
 * A seconds-timestamp formatter sits alongside them. FormatPrice depends on StringToDouble
 * returning -1 to signal input it could not parse.
 */
package com.seltanor.common.tools;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class NumberUtil {

	/**
	 * Gives at most six decimal places with trailing zeros removed; extra digits are cut, not
	 * rounded, and unparseable input comes back unchanged. toPlainString avoids exponent form, so
	 * "1E+3" becomes "1000".
	 */
	public static String returnNum(String number){
		if(StringUtil.isEmpty(number)){
			return "";
		}else{
			try {
				BigDecimal bd = new BigDecimal(number);
				String typedNum = bd.toPlainString();
				if(typedNum.contains(".")){
					while(typedNum.endsWith("0")){
						typedNum = typedNum.substring(0,typedNum.length()-1);
					}
					if(typedNum.endsWith(".")){
						return typedNum.substring(0,typedNum.length()-1);
					}
					
					int idx = typedNum.indexOf(".");
					String qianshu = typedNum.substring(0,idx);
					String xiaoshu = typedNum.substring(idx+1, typedNum.length());
					if(xiaoshu.length()<=6){
						//去除末尾的0
						while(xiaoshu.endsWith("0")){
							xiaoshu = xiaoshu.substring(0,xiaoshu.length()-1);
						}
						String tempNum = qianshu +"."+xiaoshu;
						if(!tempNum.endsWith(".")){
							return tempNum;
						}
						return qianshu;
					}else{
						//小数点后面超过6位
						StringBuffer sb = new StringBuffer();
						// Example: "1.1000001" is cut to "1.100000" and trimmed to "1.1", while
						// "1.0000001" trims to "1." and returns "1".
						sb.append(qianshu).append(".").append(xiaoshu.substring(0, 6));
						String num = sb.toString();
						//去除末尾的0
						while(num.endsWith("0")){
							num = num.substring(0,num.length()-1);
						}
						if(!num.endsWith(".")){
							return num;
						}
						return qianshu;
					}
				}
				return typedNum;
			} catch (Exception e) {
				return number;
			}
		}
	}
	
	/** 
	 * 根据时间戳获取时间 yyyy-MM-dd HH:mm:ss
	 * @param samp 
	 */
	public static String getTimrZoneDate(long samp){
		// samp is Unix seconds, formatted in the default zone; zero or negative gives an empty
		// string.
		if(samp>0){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getDefault());
			return sdf.format(new Date(samp*1000));
		}
		return "";
}
	
	/**
	 * 用默认的DecimalFormat格式化价格，无法转换时原样返回
	 * @param priceStr
	 * @return
	 */
	public static String FormatPrice(String priceStr) {
		// A comma-grouped input passes the StringToDouble check but fails parseDouble, so it is
		// returned unchanged, as is any unparseable input.
		String result = priceStr;
		double price = NumberUtil.StringToDouble(result);
		if (price != -1) {
			try {
				DecimalFormat myformat=new DecimalFormat();
				myformat.format(price);
				result=myformat.format(Double.parseDouble(priceStr));
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * 如果小数点后面只有一个(或者没有)数字，就在后面加0
	 * @param number
	 * @return
	 */
	public static String addTwoNumberAdterDot(String number){
		// j counts characters after the dot: "5.5" becomes "5.50" and "5" becomes "5.00", while
		// "5." and "5.123" are left as they are.
		int j = 0;
		boolean isHasDot = false;
		for (int i = 0; i <number.length(); i++) {
			String mychar = number.charAt(i)+"";
			if(isHasDot){
				j++;
			}
			if(".".equals(mychar)){
				isHasDot = true;
			}
		}
		if(j == 1){
			number += "0";
		}else if(j == 0 && !isHasDot){
			number += ".00";
		}
		return number;
	}
	
	/**
	 * 去除逗号后转换成double，无法转换时返回-1
	 * @param price
	 * @return
	 */
	public static double StringToDouble(String price){
		if(price.contains(",")){
			price = price.replace(",", "");
		}
		// -1 doubles as the failure value, so "-1" itself cannot be told apart from bad input.
		double pr = -1;
		try {
			pr = Double.parseDouble(price);
		} catch (Exception e) {
		}

		return pr;
	}
	
	/**
	 * 将小数点后面的值舍弃，3.34-->3
	 * @param datavalue the double number
	 * @return 
	 */
	public static String getCutDecimal(String datavalue) {
		String value = "";
		//空字符串返回空
		if (!datavalue.equals("")) {				
			double dataDouble = Double.parseDouble(datavalue);
			// The long cast truncates toward zero, so "-3.7" gives "-3". Non-numeric input throws
			// NumberFormatException to the caller.
			value = (long) dataDouble + "";
		}
		return value;

	}
}
