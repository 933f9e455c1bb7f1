/*
 * Static debug and staging flags, both false by default.
 */
package jp.co.calvotor.cs1.tigre.pref;

public class AppPreferences {
	public static boolean isDebug = false;
	public static boolean isStaging = false;
}
