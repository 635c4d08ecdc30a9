// Stand-in for the Baidu map/location/search SDK (not the real one): nothing to initialise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/**
	 * This does nothing here, while Baidu's initialiser sets up the SDK before maps can be used.
	 */
	public static void initialize(Context context) {
	}
}
