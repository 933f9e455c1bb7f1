/*
 * Tests the game application's start-up and two observers that pass Nakamap events on to Unity.
 * The unread observer fetches the group list from a local server and sends the total unread count
 * to Unity. It fetches again as main-looper time passes and stops when unregistered. The jump
 * observer forwards app-link broadcasts to Unity and starts MainActivity, and only while it is
 * registered. State that is static, the debug switch and the API requester, is reset after each
 * test.
 */
package jp.co.calvotor.cs1.tigre;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvotor.qi360.kingdomconquestii.MainActivity;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.nakamap.sdk.ApiHttp;
import com.melvodor.nakamap.sdk.NakamapApi;

import java.time.Duration;

import jp.co.calvotor.cs1.tigre.pref.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Idle;
import testsupport.LocalServer;
import testsupport.Unity;

@RunWith(RobolectricTestRunner.class)
public class GameBaseApplicationTest {
	private final GameBaseApplication app = (GameBaseApplication) RuntimeEnvironment.getApplication();

	@After
	public void reset() {
		AppPreferences.isDebug = false;
		NakamapApi.setRequester(new ApiHttp.DefaultRequester());
	}

	@Test
	public void startSetsUpSdkUnlessMetaDataIsEmpty() throws Exception {
		assertEquals("http://127.0.0.1:28080", new ApiHttp.DefaultRequester().getBaseUrl());

		AppPreferences.isDebug = true;
		// Empties the client ID meta-data before onCreate, which makes start-up log that the SDK
		// was not initialised instead of setting it up.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("kc2_client_id", "");
		app.onCreate();
		// isDebug is switched on first, since the log line is expected only with debug on.
		assertEquals("Nakamap not init.", ShadowLog.getLogsForTag("GameBaseApplication").get(0).msg);
	}

	@Test
	public void unreadCountReachesUnityWhileObserved() throws Exception {
		LocalServer server = new LocalServer();
		NakamapApi.setRequester(new ApiHttp.DefaultRequester() {
			@Override
			public String getBaseUrl() {
				return server.url();
			}
		});
		server.body = "{\"groups\":[{\"uid\":\"a\",\"unread\":2},{\"uid\":\"o\",\"unread\":5,\"official\":true}]}";
		app.registerUnreadObserver(true);
		// Registering with true reports 2, which leaves out the official group's 5 unread.
		Idle.until(() -> Unity.messages().contains("NakamapBridge\tupdateUnreadCount\t2"));
		assertEquals("/2/groups", server.path);
		app.unregisterUnreadObserver();

		app.registerUnreadObserver(false);
		// Registering with false reports 7, which adds in the official group.
		Idle.until(() -> Unity.messages().contains("NakamapBridge\tupdateUnreadCount\t7"));
		server.body = "{\"groups\":[{\"uid\":\"a\",\"unread\":4},{\"uid\":\"o\",\"unread\":5,\"official\":true}]}";
		// Moving the main looper 30 seconds ahead should start another fetch, which picks up the
		// changed body: 4 + 5 = 9.
		ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
		Idle.until(() -> Unity.messages().contains("NakamapBridge\tupdateUnreadCount\t9"));

		app.unregisterUnreadObserver();
		int requests = server.requests;
		int messages = Unity.messages().size();
		server.body = "{\"groups\":[{\"uid\":\"a\",\"unread\":10}]}";
		// After unregistering, two minutes of looper time and a short real wait should give no new
		// request and no new Unity message.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(requests, server.requests);
		assertEquals(messages, Unity.messages().size());
		server.stop();
	}

	@Test
	public void appLinkReachesUnityWhileObserved() {
		NakamapBroadcastManager manager = NakamapBroadcastManager.getInstance(app);
		Intent link = new Intent("app_link_clicked").putExtra("app_link_data", "{\"stage\":3}");

		manager.sendBroadcast(link);
		ShadowLooper.idleMainLooper();
		// Before registration the broadcast reaches no handler, so nothing is sent to Unity.
		assertTrue(Unity.messages().isEmpty());

		app.registerJumpObserver();
		manager.sendBroadcast(link);
		ShadowLooper.idleMainLooper();
		assertEquals("NakamapBridge\tonAppLinkData\t{\"stage\":3}", Unity.messages().get(0));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The start comes from the application context, so it needs FLAG_ACTIVITY_NEW_TASK.
		assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		app.unregisterJumpObserver();
		manager.sendBroadcast(link);
		ShadowLooper.idleMainLooper();
		// After unregistering, the count stays at 1 and no further activity is started.
		assertEquals(1, Unity.messages().size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
