/*
 * Stores app settings as key/value pairs, either in SharedPreferences named "appconfig" or in a
 * properties file. The constructor must run first, because it fills the static context,
 * preferences and editor that every static method reads; AppContext does this in onCreate.
 * getValue and setValue choose their path from the fixed storageMode and from the value's runtime
 * type. The file methods always read or rewrite the whole file.
 */
package com.elsavia.pathofexile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

	enum StorageMode {
		/** 保存在 SharedPreferences 中 */
		preference,
		/** 保存在应用私有目录下的 appconfig 文件中 */
		file
	}

	private static SharedPreferences preferences;
	private static Editor editor;
	private static Context context;
	/**
	 * Fixed at preference, so setValue never takes its file case, and getValue reaches the file
	 * only by falling through.
	 */
	private static final StorageMode storageMode = StorageMode.preference;

	@SuppressLint("CommitPrefEdits")
	public AppConfig(Context context) {
		AppConfig.context = context;
		AppConfig.preferences = AppConfig.context.getSharedPreferences(
                "appconfig", Context.MODE_PRIVATE);

		AppConfig.editor = preferences.edit();
	}

	public static Object getValue(String key, Object defaultValue) {
		Object value = defaultValue;
		switch (AppConfig.storageMode) {
		case preference:
			// While preferences is still null, each typed branch returns the default; a String
			// default comes back as its String.valueOf.
			if (defaultValue instanceof String) {
				value = preferences != null ? preferences.getString(key,
						String.valueOf(defaultValue))
						: String.valueOf(defaultValue);
				break;
			}
			if (defaultValue instanceof Integer) {
				value = preferences != null ? preferences.getInt(key,
						(Integer) defaultValue) : defaultValue;
				break;
			}
			if (defaultValue instanceof Long) {
				value = preferences != null ? preferences.getLong(key,
						(Long) defaultValue) : defaultValue;
				break;
			}
			if (defaultValue instanceof Boolean) {
				value = preferences != null ? preferences.getBoolean(key,
						(Boolean) defaultValue) : defaultValue;
				break;
			}
			if (defaultValue instanceof Float) {
				value = preferences != null ? preferences.getFloat(key,
						(Float) defaultValue) : defaultValue;
				break;
			}
			// 其他类型从配置文件中读取
		case file:
			Properties properties = loadProperties();
			if (properties != null) {
				value = properties.getProperty(key,
						String.valueOf(defaultValue));
			}
			break;
		default:
			break;
		}
		return value;
	}

	public static Properties loadProperties() {
		Properties props = new Properties();
		FileInputStream fis = null;
		try {
			// Any failure is swallowed and leaves the returned properties empty, including a
			// missing file or a context that is still null.
			File dirConf = context.getDir("appconfig", Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator
					+ "appconfig");
			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	public static void saveProperties(Properties properties) {
		FileOutputStream fos = null;
		try {
			File dirConf = context.getDir("appconfig", Context.MODE_PRIVATE);
			// Overwrites the whole file. Errors are only printed, so callers cannot tell whether
			// the save happened.
			File conf = new File(dirConf, "appconfig");
			fos = new FileOutputStream(conf);
			properties.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 将数据写入 editor 并立即提交到 SharedPreferences
	 * 
	 * @param key
	 * @param value
	 * @param commit
	 *            未使用，数据总是会被提交
	 * @return 提交是否成功
	 */
	private static boolean putValue(String key, Object value, boolean commit) {

		boolean result = false;

		// Each branch commits synchronously after a round trip through String.valueOf; for
		// example, Integer 5 becomes "5" and parses back to 5. Other types, or a null editor,
		// return false with nothing written.
		if (editor != null) {
			if (value instanceof String) {
				editor.putString(key, String.valueOf(value));
				result = editor.commit();
			} else if (value instanceof Integer) {
				editor.putInt(key, Integer.valueOf(String.valueOf(value)));
				result = editor.commit();
			} else if (value instanceof Long) {
				editor.putLong(key, Long.valueOf(String.valueOf(value)));
				result = editor.commit();
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, Boolean.valueOf(String.valueOf(value)));
				result = editor.commit();
			} else if (value instanceof Float) {
				editor.putFloat(key, Float.valueOf(String.valueOf(value)));
				result = editor.commit();
			}
		}
		return result;
	}

	public static boolean setValue(String key, Object value) {
		boolean result = true;
		switch (AppConfig.storageMode) {
		case preference:
			// Unlike getValue, other value types are not redirected to the file here; putValue
			// returns false for them.
			result = putValue(key, value, true);
			break;
		case file:
			Properties properties = loadProperties();
			if (properties != null) {
				properties.setProperty(key, String.valueOf(value));
				saveProperties(properties);
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
}
