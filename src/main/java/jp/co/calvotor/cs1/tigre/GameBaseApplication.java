package jp.co.calvotor.cs1.tigre;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.unity.NakamapBridge;

/**
 * Sets up Nakamap from manifest meta-data and answers the bridge's observer calls.
 */
public class GameBaseApplication extends Application implements NakamapBridge.Application
{
	private static final String TAG = GameBaseApplication.class.getSimpleName();

	private final BroadcastReceiver mUnreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			// Forwards the client's current badge value to Unity as the unread count.
			if ("received_new_message".equals(action)) {
				// リロード
				String badgeValue = Nakamap.sharedClient().badgeValue();
				NakamapBridge.updateUnreadCount(badgeValue);
			}
		}
	};

	private final BroadcastReceiver mJumpReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Passes the link data to Unity, then brings forward the activity named by the
			// "main_activity" meta-data. NEW_TASK is needed when starting from the application
			// context, and CLEAR_TOP with SINGLE_TOP reuses a running instance. Lookup failures
			// are only printed.
			if ("app_link_clicked".equals(action)) {
				String userInfoStr = intent.getStringExtra("app_link_data");
				NakamapBridge.onAppLinkData(userInfoStr);

				try {
					ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
					String main_activity = ai.metaData.getString("main_activity");

					Intent act = new Intent(getApplicationContext(), Class.forName(main_activity));
					act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					act.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(act);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String nakamap_id = (String)ai.metaData.get("kc2_client_id");
			String base_name = (String)ai.metaData.get("kc2_account_base_name");

			// Setup is skipped when either value is missing or empty. Missing meta-data altogether
			// throws and lands in the catch below.
			if (nakamap_id == null || nakamap_id.length() <= 0 || base_name == null || base_name.length() <= 0) {
				Log.i(TAG, "Nakamap not init.");
				return;
			}

			Nakamap.setup(getApplicationContext(), nakamap_id, base_name);

		} catch (Exception e) {
			android.util.Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onTerminate()
	{
		// onTerminate is not called on production devices, so this cleanup runs only in emulated
		// processes.
		NakamapBroadcastManager manager = NakamapBroadcastManager.getInstance(GameBaseApplication.this);

		manager.unregisterReceiver(mUnreadReceiver);
		manager.unregisterReceiver(mJumpReceiver);
		super.onTerminate();
	}

	@Override
	public void registerUnreadObserver(boolean ignoreOfficialGroups) {
		NakamapBroadcastManager.getInstance(this).registerReceiver(mUnreadReceiver, new IntentFilter("received_new_message"));
		Nakamap.setIgnoreOfficialGroups(ignoreOfficialGroups);
		Nakamap.sharedClient().startUnreadObserver();
		return;
	}

	@Override
	public void unregisterUnreadObserver() {
		Nakamap.sharedClient().stopUnreadObserver();
		NakamapBroadcastManager.getInstance(this).unregisterReceiver(mUnreadReceiver);
		return;
	}

	@Override
	public void registerJumpObserver()
	{
		NakamapBroadcastManager.getInstance(this).registerReceiver(mJumpReceiver, new IntentFilter("app_link_clicked"));
		return;
	}

	@Override
	public void unregisterJumpObserver() {
		NakamapBroadcastManager.getInstance(this).unregisterReceiver(mJumpReceiver);
		return;
	}
}
