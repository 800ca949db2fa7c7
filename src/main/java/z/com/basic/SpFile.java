/*
 * Reads and writes the private SharedPreferences file gycoupon. Writes use commit, which saves
 * before returning. A missing string reads back as "".
 */
package z.com.basic;

import android.content.Context;
import android.content.SharedPreferences;

import z.com.systemutils.InitMainApplication;

public class SpFile {

	private static SharedPreferences sp() {
		return InitMainApplication.getContext().getSharedPreferences("gycoupon", Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	public static String getString(String key) {
		return sp().getString(key, "");
	}

	public static void putBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}
}
