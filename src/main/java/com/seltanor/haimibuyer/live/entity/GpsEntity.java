package com.seltanor.haimibuyer.live.entity;

import java.io.Serializable;

/**
 * Where a cast takes place: the coordinates of the fix and what the geocoding answer said about
 * them (address, country name and code, province names). Kept in the Bundle across recreation.
 */
public class GpsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;

	private String latitude;

	private String lontitude;

	/** Country name, e.g. "China". */
	private String contryName;

	/** Country code, e.g. "CN". */
	private String contryDM;

	/** Province (administrative_area_level_1) long name. */
	private String sLong_name;

	/** Province short name. */
	private String sShort_name;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLontitude() {
		return lontitude;
	}

	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}

	public String getContryName() {
		return contryName;
	}

	public void setContryName(String contryName) {
		this.contryName = contryName;
	}

	public String getContryDM() {
		return contryDM;
	}

	public void setContryDM(String contryDM) {
		this.contryDM = contryDM;
	}

	public String getsLong_name() {
		return sLong_name;
	}

	public void setsLong_name(String sLong_name) {
		this.sLong_name = sLong_name;
	}

	public void setsShort_name(String sShort_name) {
		this.sShort_name = sShort_name;
	}

	@Override
	public String toString() {
		return "GpsEntity [address=" + address + ", latitude=" + latitude + ", lontitude=" + lontitude
				+ ", contryName=" + contryName + ", contryDM=" + contryDM + ", sLong_name=" + sLong_name
				+ ", sShort_name=" + sShort_name + "]";
	}
}
