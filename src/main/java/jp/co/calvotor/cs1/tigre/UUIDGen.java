package jp.co.calvotor.cs1.tigre;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class UUIDGen {
	/**
	 * Random on every call, so it is not stable across calls.
	 */
	public static String getUUID(){
		String tmpUUID = UUID.randomUUID().toString();
		Log.d("BundleInfo","UUID:"+tmpUUID);
		return tmpUUID;
	}

	/**
	 * Name-based UUID from the telephony device ID, or the Wi-Fi MAC when that ID is null and the
	 * MAC is not the placeholder, so the same device gives the same value; else a random one. Wi-Fi
	 * is tried only when the telephony service exists.
	 */
	public static String getUUIDbyContext(Context c) {
		String tmpUUID = "";

		boolean deviceAccess = false;
		if( c != null ){
			TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
			if( tm != null ){
				// TELEPHONYからIMEIを取得して、UUIDを作成
				String deviceId = tm.getDeviceId();
				if( deviceId != null ){
					Log.d("BundleInfo","DeviceID:"+deviceId);
					tmpUUID = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
					deviceAccess = true;
				}
				else {
					// WIFIのMACアドレスを取得して、UUIDを作成
					WifiManager mgr = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
					if( mgr != null ){
						WifiInfo info = mgr.getConnectionInfo();
						String macAddress = info.getMacAddress();
						// Android 6 and later answer every app with the same placeholder MAC.
						if( macAddress != null && !"02:00:00:00:00:00".equals(macAddress) ){
							Log.d("BundleInfo","Mac:"+macAddress);
							tmpUUID = UUID.nameUUIDFromBytes(macAddress.getBytes()).toString();
							deviceAccess = true;
						}
						else {
							Log.d("BundleInfo","NO DEVICE INFO");
						}
					}
					else {
						Log.d("BundleInfo","NO WIFI_SERVICE");
					}
				}
			}
			else {
				Log.d("BundleInfo","NO TELEPHONY_SERVICE");
			}
		}
		else {
			Log.d("BundleInfo","NO CONTEXT");
		}

		//　上記取得できなかった時用のバックアップ
		if( deviceAccess == false ){
			tmpUUID = UUID.randomUUID().toString();
		}

		Log.d("BundleInfo","UUID:"+tmpUUID);
		return tmpUUID;
	}
}
