package jp.co.calvotor.cs1.tigre;

import jp.co.calvotor.cs1.tigre.pref.AppPreferences;

/**
 * Wraps android.util.Log: each call is written only while AppPreferences.isDebug is true.
 */
public class Log {
	public static void v(String tag, String msg) { if (AppPreferences.isDebug) android.util.Log.v(tag, msg); }
	public static void d(String tag, String msg) { if (AppPreferences.isDebug) android.util.Log.d(tag, msg); }
	public static void i(String tag, String msg) { if (AppPreferences.isDebug) android.util.Log.i(tag, msg); }
	public static void w(String tag, String msg) { if (AppPreferences.isDebug) android.util.Log.w(tag, msg); }
	public static void e(String tag, String msg) { if (AppPreferences.isDebug) android.util.Log.e(tag, msg); }
	public static void e(String tag, String msg, Throwable tr) { if (AppPreferences.isDebug) android.util.Log.e(tag, msg, tr); }
}
