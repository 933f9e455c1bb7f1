package jp.co.calvotor.cs1.tigre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;

import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.unity.NakamapBridge;
import com.melvodor.nakamap.stub.StubServer;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvotor.cs1.tigre.pref.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Idle;
import testsupport.Unity;

/**
 * The start: does what the game's Unity scripts do, with Android under Robolectric, the Unity
 * player stand-in and the chat server stand-in. Run: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		AppPreferences.isDebug = true;
		Application app = RuntimeEnvironment.getApplication();
		// The stub must listen on the port named in the nakamap_api_url meta-data so that the
		// SDK's requests reach it; a URL with no explicit port gives -1, which the socket address
		// rejects.
		String api = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("nakamap_api_url");
		StubServer server = new StubServer(Uri.parse(api).getPort());
		GameBaseActivity activity = GameBaseActivityTest.launch();
		System.out.println("application: " + app.getClass().getName() + ", activity: " + activity.getClass().getName());

		activity.updateWebViewWithCloseButton("https://example.com/", true, true, 40, 20, 400, 280);
		ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) activity.mWebView.getLayoutParams();
		// The margins are printed so the four numeric arguments above can be checked against where
		// the overlay was placed.
		System.out.println("overlay: " + shadowOf(activity.mWebView).getLastLoadedUrl() + ", margins " + at.leftMargin + "," + at.topMargin + "," + at.rightMargin + "," + at.bottomMargin);
		System.out.println("date: " + BundleInfo.getSystemDateTime("0", 0));
		System.out.println("uuid: " + BundleInfo.getUUID());
		SystemFontTexture texture = new SystemFontTexture();
		texture.createTexture(256, 64);
		texture.getStringSize("Kingdom Conquest");
		System.out.println("text size: " + texture.getStringSize_W() + " x " + texture.getStringSize_H());

		Map<String, String> chat = new HashMap<>();
		chat.put("uid", "guild1");
		chat.put("message", "hello");
		// A one-element array lets the anonymous callback store the reply in a local that stays
		// effectively final, and the wait below reads it.
		String[] reply = {null};
		NakamapApi.postGroupChats(chat, new NakamapApi.ApiCallback<ApiResponses.PostGroupChats>(app) {
			@Override
			public void onResponse(ApiResponses.PostGroupChats response) {
				reply[0] = response.json.toString();
			}
		});
		Idle.until(() -> reply[0] != null);
		System.out.println("chat posted: " + reply[0]);

		((NakamapBridge.Application) app).registerUnreadObserver(false);
		// Waits until at least one UnitySendMessage line has been logged before the observer is
		// removed.
		Idle.until(() -> !Unity.messages().isEmpty());
		((NakamapBridge.Application) app).unregisterUnreadObserver();
		for (String message : Unity.messages()) {
			System.out.println("UnitySendMessage: " + message);
		}
		server.stop();
	}
}
