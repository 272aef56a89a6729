package com.search.aroundme.placefinder.Data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the preferences file Constant_Data.SharedPrefName.
 */
public class SharedPreference {

	private static SharedPreference instance;
	/**
	 * Static so putBoolean can be called on the class. getInstance sets it from the application
	 * context it is given.
	 */
	private static SharedPreferences preferences;

	private SharedPreference() {
	}

	public static synchronized SharedPreference getInstance(Context context) {
		if (instance == null)
			instance = new SharedPreference();
		preferences = context.getApplicationContext().getSharedPreferences(
				Constant_Data.SharedPrefName, Context.MODE_PRIVATE);
		return instance;
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	/**
	 * Returns null when the key is absent; putString with null removes it.
	 */
	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public long getLong(String key) {
		return preferences.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	/**
	 * A double is kept as the long holding its bits, so it comes back exactly.
	 */
	public double getDouble_to_Long(String key, double defValue) {
		if (!preferences.contains(key))
			return defValue;
		return Double.longBitsToDouble(preferences.getLong(key, 0));
	}

	public void putDouble_to_Long(String key, double value) {
		preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
	}
}
