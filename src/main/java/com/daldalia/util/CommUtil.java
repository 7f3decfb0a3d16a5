/*
 * Gathers static helpers for the interface and for data. They pick a flag drawable from a Chinese
 * country name, fetch reverse-geocoding XML from the Google Maps geocode service, map
 * seller-verification, order and refund codes to Chinese display text, scale a Bitmap, and parse a
 * date-time string to epoch milliseconds. The helpers share no state; the public picPath field is
 * not read by any of these methods. Every mapper compares with equals on its argument, so a null
 * argument throws NullPointerException, and an unmatched code falls through to a result with no
 * change.
 */
package com.daldalia.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.live.entity.GpsEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 公用utils
 * 
 */

public class CommUtil {
	//拍照功能的时候图片暂放地址
	public static String picPath = "";
	
	//设置国旗背景图片
	public static void setCountryBgImg(String country,ImageView ivCountry)
	{
		// Only an exact match of the full Chinese name changes the background. Any other name
		// leaves the ImageView as it was, and a null country throws NullPointerException.
		if(country.equals("美国")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_usa_default);
		}else if(country.equals("德国")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_germany_default);
		}else if(country.equals("英国")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_britain_default);
		}else if(country.equals("法国")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_francea_default);
		}else if(country.equals("意大利")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_italy_default);
		}else if(country.equals("荷兰")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_holland_default);
		}else if(country.equals("丹麦")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_denmark_default);
		}else if(country.equals("瑞士")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_switzerland_default);
		}else if(country.equals("西班牙")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_spain_default);
		}else if(country.equals("日本")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_japan_default);
		}else if(country.equals("韩国")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_kor_default);
		}else if(country.equals("澳大利亚")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_australia_default);
		}else if(country.equals("新西兰")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_newzealand_default);
		}else if(country.equals("台湾")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_china_default);
		}else if(country.equals("香港")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_hongkong_default);
		}else if(country.equals("捷克")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_jieke_default);
		}else if(country.equals("奥地利")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_aodili_default);
		}else if(country.equals("比利时")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_bilishi_default);
		}else if(country.equals("芬兰")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_fenlan_default);
		}else if(country.equals("希腊")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_xina_default);
		}else if(country.equals("挪威")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_luowei_default);
		}else if(country.equals("波兰")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_bolan_default);
		}else if(country.equals("葡萄牙")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_putaoya_default);
		}else if(country.equals("俄罗斯")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_eluosi_default);
		}else if(country.equals("瑞典")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_ruidian_default);
		}else if(country.equals("加拿大")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_jianada_default);
		}else if(country.equals("新加坡")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_xijiapo_default);
		}else if(country.equals("阿拉伯")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_alabo_default);
		}else if(country.equals("泰国")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_taiguo_default);
		}else if(country.equals("匈牙利")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_xiongyali_default);
		}else if(country.equals("乌克兰")) 
		{
			ivCountry.setBackgroundResource(R.drawable.com_wukelan_default);
		}
	}
	
	/**
	 * 通过Google接口，通过经纬度来获取当前位置的所在城市
	 */
	public static BaseHaitaoEntity getGpsByGoogle(GpsEntity gpsCodinate) {
		// One entity is returned on every path. flag 1 carries the response body in msg, and flag
		// -1 carries the exception message in msg.
		BaseHaitaoEntity entity=new BaseHaitaoEntity();
		// Coordinates are appended in their string form, so a latitude of 31.2 and a longitude of
		// 121.5 give latlng=31.2,121.5, with results requested in zh-CN.
		String getURL = String.format("http://maps.google.com/maps/api/geocode/xml?latlng="
				+ gpsCodinate.getLatitude()
				+ ","
				+ gpsCodinate.getLontitude()
				+ "&language=zh-CN&sensor=false");
		// A new client is created for each call, and the finally block shuts it down so its
		// connections are released on both the success and the failure path.
		HttpClient hc = new DefaultHttpClient();
		HttpGet get = new HttpGet(getURL);
		HttpResponse rp = null;
		// The request runs synchronously, so callers must invoke this method off the main thread,
		// because Android rejects network calls made there.
		try {
			// 发出HTTP request
			rp = hc.execute(get);
			HttpEntity he = rp.getEntity();
			BufferedReader bis = new BufferedReader(new InputStreamReader(
					he.getContent()));
			StringBuffer sb = new StringBuffer();
			String c;
			// readLine drops line breaks, so msg holds the XML with all of its lines joined
			// together.
			while ((c = bis.readLine()) != null) {
				sb.append(c);
			}
			bis.close();
			String res = sb.toString();
			// flag 1 means only that a body was read; the HTTP status code is not examined, so an
			// error page also gives 1.
			entity.flag = 1;
			entity.msg = res;
			return entity;
		} catch (Exception e) {
			entity.flag = -1;
			// String.valueOf turns a null exception message into the text "null", so msg is never
			// null on this path.
			entity.msg = String.valueOf(e.getMessage());
		} finally {
			// The finally block runs even when the try block returns, so the shutdown happens
			// before the caller receives the entity.
			hc.getConnectionManager().shutdown();
		}
		return entity;
	}
	
	//获取卖家的状态
	public static String getSellerStatus(String status)
	{
		String returnStatus="";
			// The codes are matched case-sensitively. Any other code, including Unverified, leaves
			// the empty string as the result.
			if(status.equals("Pending"))
			{
				//未验证
				returnStatus="未验证";
			}else if(status.equals("Verified"))
			{
				//验证通过
				returnStatus="验证通过";

				
			}else if(status.equals("Processing"))
			{
				//验证中
				returnStatus="验证中";

				
			}else if(status.equals("Failed"))
			{
				//验证失败
				returnStatus="验证失败";

			}
		
		return returnStatus;
	}
	
	// 缩放Bitmap
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {

		Bitmap newbmp = null;

		// If either target size is 0, no scaling happens and null is returned, so callers must
		// check for null.
		if (w != 0 && h != 0) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();

			// The cast to float avoids integer division. For example, a 200 by 100 bitmap scaled
			// to w=100 and h=100 gives factors of 0.5 and 1.0, producing a 100 by 100 result in
			// which the aspect ratio is not kept.
			float scaleWidht = (float) w / width;
			float scaleHeight = (float) h / height;

			matrix.postScale(scaleWidht, scaleHeight);
			// Passing true turns on filtering, which smooths the scaled pixels.
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		}

		return newbmp;
	}

	//把string转换为日期格式，然后返回long型时间	
	public static long getStringToDate(String time)
	{
		// The pattern has no seconds, and parsing uses the device's default time zone. A new
		// formatter is made on each call, so no instance is shared between threads.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm"); 

		// This value survives only if parsing fails. In that case the method returns the current
		// time rather than signalling an error, so callers cannot tell a bad string from now.
		Date d = new Date();

		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return d.getTime();
	}
	
	//获取订单状态
	public static String getStatus(String status)
	{	
		String str="";
		// Maps the eight order codes to display text. Any other code gives an empty string.
		if(status.equals("WAIT_BUYER_DOWNPAY"))
		{
			str="待付定金";
		}else if(status.equals("WAIT_SELLER_ACCEPT"))
		{
			str="待接单";
		}else if(status.equals("WAIT_BUYER_PAYALL"))
		{
			str="待付尾款";
		}else if(status.equals("WAIT_SELLER_SHIP"))
		{
			str="待发货";
		}else if(status.equals("WAIT_BUYER_TAKEOVER"))
		{
			str="待收货";
		}else if(status.equals("TAKEOVER_ARGUE"))
		{
			str="退款中";
		}else if(status.equals("TRANSACTION_COMPLETE"))
		{
			str="交易成功";
		}else if(status.equals("TRANSACTION_CANCEL"))
		{
			str="已关闭";
		}
		
		return str;
	}
	//退货状态
	public static String gerReFundStatus(String status)
	{
		String returnStatus="";
			// Refund codes are fully uppercase, unlike the capitalised seller codes above, and
			// they are matched case-sensitively.
			if(status.equals("PENDING"))
			{
				returnStatus="退款中";
			}else if(status.equals("ACCEPTED"))
			{
				returnStatus="已退款";
			}else if(status.equals("REJECTED"))
			{
				returnStatus="已拒绝";
			}else if(status.equals("CANCELED"))
			{
				returnStatus="已取消";
			}
		
		return returnStatus;
	}
}
