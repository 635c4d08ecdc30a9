// Stand-in for xUtils 2 (not the real library): minimal reflective SQLite entity store.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lidroid.xutils.exception.DbException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private static DbUtils instance;
	private static java.io.File instanceFile;
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(Context context) {
		java.io.File f = context.getApplicationContext().getDatabasePath("xUtils.db");
		if (instance == null || !f.equals(instanceFile)) {
			f.getParentFile().mkdirs();
			instance = new DbUtils(SQLiteDatabase.openOrCreateDatabase(f, null));
			instanceFile = f;
		}
		return instance;
	}

	public synchronized void save(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			List<Field> fields = columns(type);
			// The table takes the class's simple name, whereas xUtils, when no @Table name is
			// given, uses the full class name with dots turned into underscores.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(type.getSimpleName()).append("\" (");
			boolean hasId = false;
			for (Field f : fields) {
				if (isId(f)) {
					hasId = true;
					break;
				}
			}
			if (!hasId) sql.append("\"_rid\" INTEGER PRIMARY KEY AUTOINCREMENT");
			boolean first = hasId;
			for (Field f : fields) {
				if (!first) sql.append(", ");
				first = false;
				sql.append('"').append(f.getName()).append("\" ").append(isId(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
			}
			db.execSQL(sql.append(')').toString());
			ContentValues values = new ContentValues();
			for (Field f : fields) {
				if (isId(f)) continue;
				Object v = f.get(entity);
				String k = "\"" + f.getName() + "\"";
				if (v == null) values.putNull(k);
				else if (v instanceof Boolean) values.put(k, (Boolean) v ? 1 : 0);
				else if (v instanceof Integer) values.put(k, (Integer) v);
				else if (v instanceof Long) values.put(k, (Long) v);
				else if (v instanceof Double) values.put(k, (Double) v);
				else if (v instanceof Float) values.put(k, (Float) v);
				else values.put(k, v.toString());
			}
			if (values.size() == 0) values.putNull(hasId ? "\"id\"" : "\"_rid\"");
			db.insertOrThrow("\"" + type.getSimpleName() + "\"", null, values);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
		try {
			if (!tableExists(entityType)) return null;
			List<Field> fields = columns(entityType);
			Constructor<T> ctor = entityType.getDeclaredConstructor();
			ctor.setAccessible(true);
			List<T> result = new ArrayList<>();
			try (Cursor c = db.rawQuery("SELECT * FROM \"" + entityType.getSimpleName() + "\" ORDER BY rowid", null)) {
				while (c.moveToNext()) {
					T obj = ctor.newInstance();
					for (Field f : fields) {
						int i = c.getColumnIndex(f.getName());
						if (i < 0) continue;
						Class<?> t = f.getType();
						if (c.isNull(i)) {
							if (!t.isPrimitive()) f.set(obj, null);
							continue;
						}
						if (t == int.class || t == Integer.class) f.set(obj, c.getInt(i));
						else if (t == long.class || t == Long.class) f.set(obj, c.getLong(i));
						else if (t == boolean.class || t == Boolean.class) f.set(obj, c.getInt(i) != 0);
						else if (t == double.class || t == Double.class) f.set(obj, c.getDouble(i));
						else if (t == float.class || t == Float.class) f.set(obj, c.getFloat(i));
						else f.set(obj, c.getString(i));
					}
					result.add(obj);
				}
			}
			return result;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		try {
			if (tableExists(entityType)) db.delete("\"" + entityType.getSimpleName() + "\"", null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private boolean tableExists(Class<?> type) {
		try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] {type.getSimpleName()})) {
			return c.moveToFirst();
		}
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<>();
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			// Fields of any type other than numbers, booleans and String are skipped here, while
			// xUtils also stores types such as java.util.Date through its column converters.
			if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	private static boolean isId(Field f) {
		return f.getName().equals("id") && (f.getType() == int.class || f.getType() == long.class || f.getType() == Integer.class || f.getType() == Long.class);
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) return "INTEGER";
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
		if (t == String.class) return "TEXT";
		return null;
	}
}
