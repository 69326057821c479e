/*
 * Stand-in for the Baidu location SDK, which no registry serves: start() delivers one position
 * on the main thread, taken from the system properties location.latitude and
 * location.longitude; without them the position is 0, 0, which callers take as no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption;

	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation(property("location.latitude"),
					property("location.longitude"));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mHandler.post(mDeliver);
	}

	public void stop() {
		mHandler.removeCallbacks(mDeliver);
	}

	private static double property(String name) {
		try {
			return Double.parseDouble(System.getProperty(name, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
