// Stand-in for xUtils 2 (not the real library): reflective @ViewInject field injection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import com.lidroid.xutils.view.annotation.ViewInject;
import java.lang.reflect.Field;

public class ViewUtils {
	public static void inject(Activity activity) {
		inject(activity, activity, null);
	}

	public static void inject(Object handler, View view) {
		inject(handler, null, view);
	}

	private static void inject(Object handler, Activity activity, View view) {
		if (handler == null) return;
		for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) break;
			// Only @ViewInject fields are bound, while xUtils also injects resources and event
			// methods such as @OnClick.
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) continue;
				try {
					View v = activity != null ? activity.findViewById(vi.value()) : view != null ? view.findViewById(vi.value()) : null;
					if (v != null) {
						f.setAccessible(true);
						f.set(handler, v);
					}
				} catch (Throwable ignored) {
				}
			}
		}
	}
}
