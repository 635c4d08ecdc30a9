// Stand-in for the Baidu map/location/search SDK (not the real one): the small table of places the searches answer from
// (stubs/baidu/places.txt: city, name, address, phone, latitude, longitude, tab-separated).
package com.baidu.mapapi.search.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class Places {

	private static List<PoiInfo> places;

	/** every place of the table */
	public static synchronized List<PoiInfo> all() {
		if (places == null) {
			places = new ArrayList<PoiInfo>();
			Path file = Paths.get(System.getProperty("baidu.places", "stubs/baidu/places.txt"));
			try {
				for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
					String[] f = line.split("\t");
					if (f.length < 6 || line.startsWith("#")) {
						continue;
					}
					PoiInfo p = new PoiInfo();
					p.city = f[0];
					p.name = f[1];
					p.address = f[2];
					p.phoneNum = f[3];
					p.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
					places.add(p);
				}
			} catch (IOException e) {
				throw new IllegalStateException("no places table at " + file.toAbsolutePath(), e);
			}
		}
		return places;
	}

	/** metres between two points */
	public static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	/** answers later on the main thread, as the SDK's searches do */
	public static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
