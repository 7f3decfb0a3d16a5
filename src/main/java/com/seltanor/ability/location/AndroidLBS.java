package com.seltanor.ability.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.seltanor.common.log.DebugLog;

import java.util.Observable;

/**
 * Device location through the platform LocationManager (GPS and network providers). Observers get
 * each android.location.Location as it comes: first the last known one, if the device has any, then
 * every update until stopLocation().
 * <p>
 * Usage: addObserver(observer), then startLocation(); stopLocation() ends the updates and lets go
 * of the observers.
 */
public class AndroidLBS extends Observable {

	private static final String TAG = AndroidLBS.class.getSimpleName();

	/** Update period and distance asked of the providers. */
	private static final long GPS_MIN_TIME = 3000;
	private static final long NETWORK_MIN_TIME = 5000;
	private static final float MIN_DISTANCE = 1;

	private static AndroidLBS sInstance;

	private Context mContext;

	private LocationManager mLocationManager;

	private boolean mIsLocating;

	private LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			notifyLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
			// A provider just switched on may already know where the device is.
			notifyLocation(getLastKnownLocation(provider));
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private AndroidLBS(Context appContext) {
		mContext = appContext;
	}

	public static synchronized AndroidLBS getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AndroidLBS(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Asks the enabled providers for updates, then hands out the last known location (GPS first,
	 * network otherwise). A second call while locating does nothing.
	 */
	public void startLocation() {
		if (mIsLocating) {
			return;
		}
		mIsLocating = true;
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager == null) {
			DebugLog.w(TAG, "startLocation no LocationManager");
			mIsLocating = false;
			return;
		}
		requestUpdates(LocationManager.GPS_PROVIDER, GPS_MIN_TIME);
		requestUpdates(LocationManager.NETWORK_PROVIDER, NETWORK_MIN_TIME);

		Location lastKnown = getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (lastKnown == null) {
			lastKnown = getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// An observer may call stopLocation() from here; the updates were asked for first so that
		// stopping removes them.
		notifyLocation(lastKnown);
	}

	/**
	 * Ends the updates and removes every observer.
	 */
	public void stopLocation() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}
		mIsLocating = false;
		deleteObservers();
	}

	private void requestUpdates(String provider, long minTime) {
		try {
			if (mLocationManager.isProviderEnabled(provider)) {
				mLocationManager.requestLocationUpdates(provider, minTime, MIN_DISTANCE, mLocationListener);
			}
		} catch (SecurityException e) {
			DebugLog.w(TAG, "requestUpdates no permission for " + provider, e);
		} catch (IllegalArgumentException e) {
			DebugLog.w(TAG, "requestUpdates no provider " + provider, e);
		}
	}

	private Location getLastKnownLocation(String provider) {
		if (mLocationManager == null) {
			return null;
		}
		try {
			if (mLocationManager.isProviderEnabled(provider)) {
				return mLocationManager.getLastKnownLocation(provider);
			}
		} catch (SecurityException e) {
			DebugLog.w(TAG, "getLastKnownLocation no permission for " + provider, e);
		} catch (IllegalArgumentException e) {
			DebugLog.w(TAG, "getLastKnownLocation no provider " + provider, e);
		}
		return null;
	}

	private void notifyLocation(Location location) {
		if (location == null || !mIsLocating) {
			return;
		}
		DebugLog.i(TAG, "notifyLocation " + location.getLatitude() + "," + location.getLongitude());
		setChanged();
		notifyObservers(location);
	}
}
