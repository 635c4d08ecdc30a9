// Stand-in for the Baidu map/location/search SDK (not the real one): reports the location a run sets (system property
// baidu.location "lat,lng", or setLocation), on the main thread, after start() and every scan span.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	/** the device's location, null while there is no fix */
	private static volatile double[] location = parse(System.getProperty("baidu.location", "31.2304,121.4737"));

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/** sets where the device is; null for no fix */
	public static void setLocation(Double latitude, Double longitude) {
		location = latitude == null || longitude == null ? null : new double[] { latitude, longitude };
	}

	private static double[] parse(String s) {
		String[] p = s.split(",");
		return p.length == 2 ? new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) } : null;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(tick);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
		return 0;
	}

	private void deliver() {
		double[] at = location;
		if (at == null) {
			return;
		}
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(new BDLocation(at[0], at[1]));
		}
	}
}
