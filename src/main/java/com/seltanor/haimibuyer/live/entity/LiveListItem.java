package com.seltanor.haimibuyer.live.entity;

import java.io.Serializable;

/**
 * One live cast as the server sends it (cast list, the profile's latest cast). Every field is a
 * String: Country is the country code, Duration is in minutes, the two time stamps are epoch
 * seconds, CastStatus is WAITING/CASTING/ENDED and ManualEnd is Y when the seller closed the cast.
 */
public class LiveListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CastID;

	private String Subject;

	private String Brand;

	private String LogoSrc;

	private String Address;

	private String Country;

	/** Province the cast was created in. */
	private String Sheng;

	private String Latitude;

	private String Longitude;

	private String Duration;

	private String StartTime;

	private String EndTime;

	private String StartTimeStamp;

	private String EndTimeStamp;

	private String CastStatus;

	private String ManualEnd;

	public String getCastID() {
		return CastID;
	}

	public String getSubject() {
		return Subject;
	}

	public String getBrand() {
		return Brand;
	}

	public String getLogoSrc() {
		return LogoSrc;
	}

	public String getAddress() {
		return Address;
	}

	public String getCountry() {
		return Country;
	}

	public String getSheng() {
		return Sheng;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getDuration() {
		return Duration;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getStartTimeStamp() {
		return StartTimeStamp;
	}

	public String getEndTimeStamp() {
		return EndTimeStamp;
	}

	public String getCastStatus() {
		return CastStatus;
	}

	public String getManualEnd() {
		return ManualEnd;
	}

	@Override
	public String toString() {
		return "LiveListItem [CastID=" + CastID + ", Subject=" + Subject + ", Brand=" + Brand
				+ ", LogoSrc=" + LogoSrc + ", Address=" + Address + ", Country=" + Country + ", Sheng=" + Sheng
				+ ", Latitude=" + Latitude + ", Longitude=" + Longitude + ", Duration=" + Duration
				+ ", StartTime=" + StartTime + ", EndTime=" + EndTime
				+ ", StartTimeStamp=" + StartTimeStamp + ", EndTimeStamp=" + EndTimeStamp
				+ ", CastStatus=" + CastStatus + ", ManualEnd=" + ManualEnd + "]";
	}
}
