/*
 * Obtains the device position from the Android GPS and network providers and from the Baidu
 * location client, then reverse-geocodes one fix into an address for the caller's Handler. Each
 * source copies latitude and longitude into a GpsEntity and submits a GETADDRESS task to the core
 * processor, passing this object as the callback. The shared blGetAddress flag drops further fixes
 * until a lookup finishes. The processor calls OnMsg, which runs getGpsInfo to fetch geocode XML,
 * extract address, province and country, and post the entity to the Handler. Construction starts
 * every listener, and removeLister stops them.
 */
package com.daldalia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Xml;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.daldalia.common.AppConst;
import com.daldalia.control.CreateLiveControl;
import com.daldalia.entity.GpsEntity;
import com.daldalia.util.CommUtil;
import com.daldalia.util.CoreMsgUtil;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.tool.LogUtil;

import java.io.StringReader;
import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

@SuppressLint("ShowToast")
public class LocaltionGpsAndNetWorkUtil implements IMsgCallBack {
	private LocationManager lm;
	private String TAG = "GPS输出";

	/**
	 * Results of the latest parse; getGpsInfo clears them to null before each lookup, so a failed
	 * lookup reports nulls rather than stale values.
	 */
	String Address;
	String ContryDM;
	String ContryName;
	String Slong_name;
	String Sshort_name;

	private LocationClient mLocationClient = null;
	private Activity context;
	private Handler handler;
	/**
	 * True from the moment a lookup is submitted until getGpsInfo finishes; fixes from any source
	 * arriving in between are discarded.
	 */
	private boolean blGetAddress = false;

	/**
	 * The context is cast to Activity, so a non-Activity Context throws ClassCastException; all
	 * location sources start before the constructor returns.
	 */
	public LocaltionGpsAndNetWorkUtil(Context context, Handler handler) {
		this.context = (Activity) context;
		this.handler = handler;
		initGps();
	}

	/**
	 * Undoes every registration made in initGps; the Baidu client is stopped before its listener
	 * is unregistered.
	 */
	public void removeLister(){
		if(listener!=null){
			lm.removeGpsStatusListener(listener);
		}
		if(gpsListener!=null){
			lm.removeUpdates(gpsListener);
		}
		if(networkLister!=null){
			lm.removeUpdates(networkLister);
		}
		if(mLocationClient!=null){
			mLocationClient.stop();
			if(bdLocationListener!=null){
				mLocationClient.unRegisterLocationListener(bdLocationListener);
			}
		}
	}
	
	/**
	 * Order matters: the last GPS fix is offered first, so when it is non-null it wins and the
	 * network fix that follows is dropped by the flag.
	 */
	private void initGps() {
		blGetAddress = false;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 第一次定位，在GPS不可用的情况下，我们使用网络定位
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// 判断location是否为空，如果不为空则获取地址
		updateView(location);
		// When the network provider is disabled, location still holds the GPS value, and the
		// repeated updateView call is absorbed by the flag.
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		updateView(location);

		// 监听状态
		lm.addGpsStatusListener(listener);

		// 绑定监听,参数
		// 参数1，设备：有GPS_PROVIDER和NETWORK_PROVIDER两种
		// 参数2，位置信息更新周期，单位毫秒
		// 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息
		// 参数4，监听
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 1, gpsListener);

		// Network updates come every 5000 ms, but only if the provider is enabled now; enabling it
		// later registers nothing.
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 1, networkLister);
		}

		// Baidu is started last as a third source feeding the same flag.
		initBaidu();
	}

	/**
	 * All fixes go to updateView; status changes are ignored, and a disabled provider sends null,
	 * which updateView ignores.
	 */
	@SuppressLint("ShowToast")
	private LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
			updateView(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
			switch (status) {
			// 无服务
			case LocationProvider.OUT_OF_SERVICE:
				break;
			// 暂停服务
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				break;
			// 可用
			case LocationProvider.AVAILABLE:
				break;
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			// Provider被enable时触发此函数，比如GPS被打开
			// 主动获取最后已知位置
			Location location = lm.getLastKnownLocation(provider);
			// getLastKnownLocation may return null here, which updateView tolerates.
			updateView(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Provider被disable时触发此函数，比如GPS被关闭
			updateView(null);
		}
	};

	/**
	 * Same behaviour as gpsListener, for the network provider.
	 */
	private LocationListener networkLister = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
			updateView(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
			switch (status) {
			// 无服务
			case LocationProvider.OUT_OF_SERVICE:
				break;
			// 暂停服务
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				break;
			// 可用
			case LocationProvider.AVAILABLE:
				break;
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			// Provider被enable时触发此函数，比如GPS被打开
			// 主动获取最后已知位置
			Location location = lm.getLastKnownLocation(provider);
			updateView(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Provider被disable时触发此函数，比如GPS被关闭
			updateView(null);
		}
	};

	/**
	 * Counts visible satellites only to log the number; nothing else reads the count.
	 */
	GpsStatus.Listener listener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			int satellite_num = 0;
			GpsStatus gpsStatus = null;
			switch (event) {
			// 卫星状态改变
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// 获取当前状态
				gpsStatus = lm.getGpsStatus(null);
				// 获取卫星参数基本信息，设备所能接收的最大卫星数
				int maxSatellites = gpsStatus.getMaxSatellites();
				// 创建一个迭代器保存所有卫星
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
				// 使用迭代器遍历所有卫星
				while (iters.hasNext() && satellite_num <= maxSatellites) {
					// 得到每个卫星对象
					GpsSatellite s = iters.next();
					satellite_num++;
				}
				// 输出搜索到的卫星数量
				LogUtil.info("GPS卫星数量：", "搜索到：" + satellite_num + "颗卫星");
				break;
			}
		}
	};

	/**
	 * Coordinates become strings by concatenation; a lookup is submitted only while no other is
	 * pending.
	 */
	private void updateView(Location location) {
		// 位置不为空时提交获取地址的任务
		if (location != null) {
			GpsEntity gps = new GpsEntity();
			gps.setLatitude(location.getLatitude() + "");
			gps.setLontitude(location.getLongitude() + "");
			if (!blGetAddress) {
				ToolBox.submitNewTaskToCoreProcessor(context, new Msg(CoreMsgUtil.GETADDRESS, this, gps), false);
				blGetAddress = true;
			}
		}
	}

	/**
	 * Builds criteria for a fine, low-power fix with no cost, speed, bearing or altitude
	 * requirement.
	 */
	private Criteria getCriteria() {
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置是否需要方位信息
		criteria.setBearingRequired(false);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	private Vibrator mVibrator01 = null;

	/**
	 * Requests a fix roughly every 999 ms in bd09ll coordinates with address data; requestLocation
	 * asks for one at once instead of waiting a full span.
	 */
	private void initBaidu() {
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否开启gps
		option.setCoorType("bd09ll");// 设置定位结果坐标类型为百度经纬度
		option.setAddrType("all");// 设置地址信息，默认无地址信息
		option.setPriority(2); // 设置网络优先
		option.setProdName("localtionBaidu"); // 设置产品线名称
		option.setScanSpan(999); // 定时定位时间间隔，单位毫秒
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(bdLocationListener); // 注册监听函数
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * 定位SDK监听函数
	 */
	public BDLocationListener bdLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {

				GpsEntity gps = new GpsEntity();
				gps.setLatitude(location.getLatitude() + "");
				gps.setLontitude(location.getLongitude() + "");
				if (!blGetAddress) {
					// The outer instance is named explicitly because plain this here would be the
					// anonymous listener, which does not implement IMsgCallBack.
					ToolBox.submitNewTaskToCoreProcessor(context, new Msg(CoreMsgUtil.GETADDRESS, LocaltionGpsAndNetWorkUtil.this, gps),
							false);
					blGetAddress = true;
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			// POI results are handled exactly like ordinary location results.
			if (poiLocation != null) {
				GpsEntity gps = new GpsEntity();
				gps.setLatitude(poiLocation.getLatitude() + "");
				gps.setLontitude(poiLocation.getLongitude() + "");
				if (!blGetAddress) {
					ToolBox.submitNewTaskToCoreProcessor(context, new Msg(CoreMsgUtil.GETADDRESS, LocaltionGpsAndNetWorkUtil.this, gps),
							false);
					blGetAddress = true;
				}
			}
		}

	};

	/**
	 * 实现Obser的方法
	 */
	@Override
	public void OnMsg(Msg msg) {
		// The core processor hands back the GpsEntity it received; message types other than
		// GETADDRESS do nothing.
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg) {
		case GETADDRESS:
			GpsEntity gps = (GpsEntity) msg.getObject();
			getGpsInfo(gps);
			break;
		}
	}

	/**
	 * @param gps
	 * @Description:根据经纬度获取地址信息
	 */
	private void getGpsInfo(GpsEntity gps) {
		BaseHaitaoEntity baseReturn;
		Address = null;
		ContryDM = null;
		ContryName = null;
		Slong_name = null;
		Sshort_name = null;
		try {
			// Environment 3 geocodes through CommUtil; every other environment sends a fixed
			// geocode URL through CreateLiveControl, so the result there does not depend on the
			// fix.
			if (AppConst.APPLICATION_ENV == 3) {// 正式
				baseReturn = CommUtil.getGpsByGoogle(gps);
			} else {
				CreateLiveControl control = new CreateLiveControl();
				JSONObject jsonObj = new JSONObject();
				jsonObj.put(
						"url",
						"http://maps.google.com/maps/api/geocode/xml?latlng=38.250277,-85.511928&language=zh-CN&sensor=false");
				baseReturn = control.getGPS(jsonObj);
			}

			// The XML is parsed only when flag is 1; otherwise all fields stay null.
			if (baseReturn.flag == 1) {
				// l, s and t keep the latest long_name, short_name and type across tags, and the
				// type check below runs on every start tag. For a component with long_name A,
				// short_name B and type country, reading the type tag sets ContryName to A and
				// ContryDM to B.
				String l = "";// 长字符串
				String s = "";// 短
				String t = "";// 类型
				XmlPullParser xmlPullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
				xmlPullParser.setInput(new StringReader(baseReturn.msg)); // 设置输入流
				int eventType = xmlPullParser.getEventType(); // 产生第一个事件
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
						if ("formatted_address".equals(xmlPullParser.getName())) { // 判断开始标签元素是否是formatted_address
							Address = xmlPullParser.nextText();
						}
						if ("long_name".equals(xmlPullParser.getName())) {
							l = xmlPullParser.nextText();
						}
						if ("short_name".equals(xmlPullParser.getName())) {
							s = xmlPullParser.nextText();
						}
						if ("type".equals(xmlPullParser.getName())) {
							t = xmlPullParser.nextText();
						}
						if (t.equals("administrative_area_level_1")) {
							Slong_name = l;
							Sshort_name = s;
						} else if (t.equals("country")) {
							ContryName = l;
							ContryDM = s;
						}
						break;
					default:
						break;
					}
					// 省份和国家信息都获取到后跳出循环
					if (Slong_name != null && !Slong_name.equals("") && Sshort_name != null
							&& !Sshort_name.equals("") && ContryName != null && !ContryName.equals("")
							&& ContryDM != null && !ContryDM.equals(""))
						break;
					// Reached only while some province or country field is still null or empty;
					// the break above leaves the while loop itself, because it sits outside the
					// switch.
					eventType = xmlPullParser.next(); // 如果没有结束文档事件则继续
				}
			}
		} catch (Exception e) {
			// Network, JSON or XML failures are only printed, and whatever fields were filled are
			// still delivered.
			e.printStackTrace();
		}

		// Results are written onto the same entity that travelled with the task.
		gps.setAddress(Address);
		gps.setContryDM(ContryDM);
		gps.setContryName(ContryName);
		gps.setsLong_name(Slong_name);
		gps.setsShort_name(Sshort_name);

		// Cleared before posting so the next fix can start a new lookup; the Handler must match
		// what 2 to read the entity from obj.
		blGetAddress = false;
		Message message = new Message();
		message.what = 2;
		message.obj = gps;
		handler.sendMessage(message);

	}

}
