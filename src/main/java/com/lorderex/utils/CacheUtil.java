/*
 * Stores flags, strings and whole lists of beans in the private "CacheUtil" preferences file, each
 * list as one JSON array under "list_" plus the bean's class name. saveList reads the kept list
 * through queryList, merges the new beans by an id field found by reflection, and writes the whole
 * array back. deleteAll drops that key, after which queryList returns null again.
 */
package com.lorderex.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorderex.base.BaseApp;

/** the app's cached flags, and lists of beans kept on the device */
public class CacheUtil {

	private final SharedPreferences sp;
	private final Gson gson = new Gson();

	private CacheUtil(Context context) {
		sp = context.getSharedPreferences("CacheUtil", Context.MODE_PRIVATE);
	}

	public static CacheUtil getInstance() {
		// Each call builds a new wrapper over the same preferences file, so all instances see the
		// same data.
		return new CacheUtil(BaseApp.getAppContext());
	}

	public boolean getShare(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public String getShare(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putShare(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void putShare(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/** the kept beans of this class, or null when none were ever kept */
	public <T> List<T> queryList(Class<T> type) {
		String json = sp.getString("list_" + type.getName(), null);
		if (json == null) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
			list.add(gson.fromJson(e, type));
		}
		return list;
	}

	/** keeps the beans; a kept bean with the same value in idColumn is replaced */
	public <T> void saveList(List<T> list, String idColumn) {
		// A null or empty list writes nothing; otherwise the storage key and the id field both
		// come from the first element's runtime class.
		if (list == null || list.isEmpty()) {
			return;
		}
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) list.get(0).getClass();
		List<T> kept = queryList(type);
		if (kept == null) {
			kept = new ArrayList<T>();
		}
		try {
			// getDeclaredField sees only fields declared on that class itself; a missing name ends
			// in IllegalArgumentException before anything is written.
			Field id = type.getDeclaredField(idColumn);
			id.setAccessible(true);
			for (T bean : list) {
				int i = 0;
				// Linear match on the ids' text: with kept ids [1, 2] and new beans [2, 3], bean 2
				// replaces index 1 and bean 3 is appended, giving [1, 2, 3]; a repeated id inside
				// the new list replaces its own earlier copy.
				while (i < kept.size() && !String.valueOf(id.get(kept.get(i))).equals(String.valueOf(id.get(bean)))) {
					i++;
				}
				if (i < kept.size()) {
					kept.set(i, bean);
				} else {
					kept.add(bean);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
		JsonArray array = new JsonArray();
		for (T bean : kept) {
			array.add(gson.toJsonTree(bean));
		}
		sp.edit().putString("list_" + type.getName(), array.toString()).commit();
	}

	public void deleteAll(Class<?> type) {
		sp.edit().remove("list_" + type.getName()).commit();
	}
}
