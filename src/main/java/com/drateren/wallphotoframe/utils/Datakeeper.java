/*
 * Static wrappers over SharedPreferences. Each call opens the private preferences file named by
 * pKey and reads or writes one key. Arguments come in value-or-default, key, file order.
 */
package com.drateren.wallphotoframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Datakeeper {

	public static final String PREF_FILE = "MyPREFERENCES";
	public static boolean putStringInPreferences(Context context,
			String value, String key, String pKey) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				pKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit() writes synchronously, so the value is stored when the method returns; the
		// method returns true on every path.
		editor.putString(key, value);
		editor.commit();
		return true;

	}

	public static String getStringFromPreferences(
			Context context, String defaultValue, String key, String pKey) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				pKey,Context.MODE_PRIVATE);

		// A missing key gives defaultValue; a key stored with another type makes SharedPreferences
		// throw ClassCastException.
		return sharedPreferences.getString(key, defaultValue);

	}

	public static boolean putIntInPreferences(Context context,
			int value, String key, String pKey) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				pKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
		return true;

	}

	public static Integer getIntFromPreferences(
			Context context, int defaultValue, String key, String pKey) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				pKey, Context.MODE_PRIVATE);

		// The int is boxed on return, so the result is never null.
		return sharedPreferences.getInt(key, defaultValue);

	}
}
