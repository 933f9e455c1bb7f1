package jp.co.calvotor.cs1.tigre;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BundleInfo {
	
	/**
	 * コンストラクタ
	 */
	public BundleInfo(){}
	

	private static String TAG = "Unity:BundleInfo";
	
    //書式一覧
    private static final String s_FormatList[] = {
    	"yyyy年MM月dd日 EEEE HH時mm分ss秒 zzz",
    	"yyyy年MM月dd日 HH:mm:ss zzz",
    	"yyyy/MM/dd HH:mm:ss",
    	"yy/MM/dd HH:mm"
    };
	
	
	/**
	 * UUIDを取得する
	 * @return UUID文字列
	 */
	public static String getUUID(){
		// Requires a current Unity activity; only its application context is passed on.
		Activity a = UnityPlayer.currentActivity;
		Context c = a.getApplicationContext();
		
		return UUIDGen.getUUIDbyContext(c);
	}
	
	

	/**
	 * 時刻文字列の作成(内部処理)
	 * @param form 書式番号(s_FormatListの添字)
	 * @param d Dateオブジェクト
	 * @return 時刻文字列
	 */
	private static String getSystemDateTimeInternal(String form, Date d){
		
		// form is a decimal index into s_FormatList, 0 to 3. A non-number throws
		// NumberFormatException, an index out of range throws ArrayIndexOutOfBoundsException.
		// Output is always in Asia/Tokyo time.
		int form_value = Integer.parseInt(form);
		String format = s_FormatList[form_value];
		
		// The formatter uses the default locale, so names such as EEEE follow the device language.
		SimpleDateFormat fmt_date = new SimpleDateFormat(format);
		
		//タイムゾーンを日本時間へ設定
		TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");
		fmt_date.setTimeZone(tz);
		
		//日付を文字列にして返す
		return fmt_date.format(d);
	}
	
	/**
	 * 時刻文字列の作成(秒単位)
	 * @param form 書式番号(s_FormatListの添字)
	 * @param sec 現在時刻からの加減秒数
	 * @return 時刻文字列
	 */
	public static String getSystemDateTime(String form, long sec){
		
		//現在時刻を用意
		Calendar c = Calendar.getInstance();
		
		// The offset is cut to int, so it must stay within about ±68 years (2^31 s).
		if(sec != 0){
			c.add(Calendar.SECOND, (int) sec); //相対加減(秒)
		}
		
		return getSystemDateTimeInternal(form, c.getTime());
	}
	

	/**
	 * 時刻文字列の作成(ミリ秒単位)
	 * @param form 書式番号(s_FormatListの添字)
	 * @param msec 現在時刻からの加減ミリ秒数
	 * @return 時刻文字列
	 */
	public static String getSystemDateTime0(String form, long msec){
		
		//現在時刻を用意
		Calendar c = Calendar.getInstance();
		
		// The offset is cut to int, so it must stay within about ±24.8 days (2^31 ms).
		if(msec != 0){
			c.add(Calendar.MILLISECOND, (int) msec); //相対加減(ミリ秒)
		}
		
		return getSystemDateTimeInternal(form, c.getTime());
	}
	

	/**
	 * Returns null if the package cannot be found.
	 */
	public static String getVersionName(){
		String res = null;
		try {
			Activity a = UnityPlayer.currentActivity;
			
			PackageInfo packageInfo = a.getPackageManager().getPackageInfo(a.getPackageName(), PackageManager.GET_META_DATA);
			res = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}		
		return res;
	}
	
	public static String getPackageName(){
		String res = null;
		try {
			Activity a = UnityPlayer.currentActivity;
			
			PackageInfo packageInfo = a.getPackageManager().getPackageInfo(a.getPackageName(), PackageManager.GET_META_DATA);
			res = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}		
		return res;
	}

	/**
	 * 時刻文字列の作成(カスタム)
	 * @param sec エポックからの秒数
	 * @param fmt SimpleDateFormatへのフォーマット指定
	 * @param loc en_US ja_JP
	 * @param tz Asia/Tokyo GMT
	 * @return 時刻文字列
	 */
	public static String getSystemDateTimeFmt(long sec, String fmt, String loc, String tz){

		// Unknown IDs resolve to GMT.
		TimeZone _tz = TimeZone.getTimeZone(tz);
		
		Locale lc = Locale.forLanguageTag(loc.replace('_', '-'));
		// Only the Date is taken from this calendar and its time is replaced below, so loc does
		// not affect the value. The formatter uses loc for names such as EEEE.
		Calendar c = Calendar.getInstance(_tz, lc);

		Date d = c.getTime();
		// Epoch seconds to milliseconds, e.g. 1 becomes 1000.
		d.setTime(sec * 1000);

		SimpleDateFormat fmter = new SimpleDateFormat(fmt, lc);
		fmter.setTimeZone(_tz);
		return fmter.format(d);
	}
	
    /**
     * 時刻文字列の作成(書式番号指定)
     * @param sec エポックからの秒数
     * @param loc en_US ja_JP
     * @param tz Asia/Tokyo GMT
     * @param style 書式番号(s_FormatListの添字)
     * @return 時刻文字列
     */
    public static String getSystemDateTime(long sec, String loc, String tz, int style){
        
 		TimeZone _tz = TimeZone.getTimeZone(tz);
 		
 		Locale lc = Locale.forLanguageTag(loc.replace('_', '-'));
 		Calendar c = Calendar.getInstance(_tz, lc);
 		
        Date d = c.getTime();
 		d.setTime(sec * 1000);

        // style must be 0 to 3.
        String format = s_FormatList[style];
        SimpleDateFormat fmt_date = new SimpleDateFormat(format, lc);

        //タイムゾーンを指定のものへ設定
        fmt_date.setTimeZone(_tz);
        
        //日付を文字列にして返す
        String res = fmt_date.format(d);
        Log.i(TAG, "style:" + style + "=>" + res);
        return res;
    }
	
}
