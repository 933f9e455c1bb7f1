/*
 * Tests the plugin helpers: the static instance of CustomizedActivity, the AndroidBrowser panel
 * that puts a WebView into the current activity's content view, and the loggers that write only
 * when debug mode is on. The panel's layout and the debug switch are static, so each test resets
 * them.
 */
package jp.co.calvotor.cs1.tigre;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import jp.co.calvotor.cs1.tigre.pref.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	@After
	public void reset() {
		AppPreferences.isDebug = false;
	}

	@Test
	public void customizedActivityIsReachable() {
		CustomizedActivity activity = Robolectric.buildActivity(CustomizedActivity.class).setup().get();
		assertSame(activity, CustomizedActivity.getInstance());
	}

	@Test
	public void browserPanelAddsWebViewAndEmpties() {
		CustomizedActivity activity = Robolectric.buildActivity(CustomizedActivity.class).setup().get();
		// layout is static, so it is cleared so that a panel from an earlier test is not reused.
		AndroidBrowser.layout = null;
		AndroidBrowser browser = new AndroidBrowser();
		browser.CreateWebView();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(AndroidBrowser.layout, content.getChildAt(content.getChildCount() - 1));
		WebView web = (WebView) AndroidBrowser.layout.getChildAt(0);
		assertEquals("http://127.0.0.1:28080/q2/", shadowOf(web).getLastLoadedUrl());
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) web.getLayoutParams();
		// The WebView is sized 400x450 and placed at (250, 10) inside the panel.
		assertArrayEquals(new int[] {400, 450, 250, 10}, new int[] {p.width, p.height, p.x, p.y});
		browser.DeleteWebView();
		// DeleteWebView empties the panel but keeps the layout object.
		assertEquals(0, AndroidBrowser.layout.getChildCount());

		// After the activity is recreated, the panel joins the new activity.
		CustomizedActivity recreated = Robolectric.buildActivity(CustomizedActivity.class).setup().get();
		browser.CreateWebView();
		content = recreated.findViewById(android.R.id.content);
		assertSame(AndroidBrowser.layout, content.getChildAt(content.getChildCount() - 1));
		// Creating the view again after a delete leaves exactly one child, with no duplicate.
		assertEquals(1, AndroidBrowser.layout.getChildCount());
	}

	@Test
	public void loggingFollowsDebugSwitch() {
		new SimpleLogger("Shop").log(android.util.Log.WARN, "hidden");
		// With debug off nothing is logged, whatever the level.
		assertTrue(ShadowLog.getLogsForTag("Shop").isEmpty());

		AppPreferences.isDebug = true;
		// Given an object, SimpleLogger tags its logs with that object's simple class name, which
		// here is "PluginTest".
		new SimpleLogger(this).log(android.util.Log.WARN, "low stock");
		new SimpleLogger(this).log(android.util.Log.ASSERT, "dropped");
		Log.e("Shop", "failed", new IllegalStateException("x"));
		ShadowLog.LogItem warn = ShadowLog.getLogsForTag("PluginTest").get(0);
		assertEquals(android.util.Log.WARN, warn.type);
		assertEquals("low stock", warn.msg);
		// The ASSERT-level message is dropped, so only the warning is logged.
		assertEquals(1, ShadowLog.getLogsForTag("PluginTest").size());
		// Log here is this package's class, not android.util.Log, and it passes the throwable on
		// with the entry.
		assertEquals("x", ShadowLog.getLogsForTag("Shop").get(0).throwable.getMessage());
	}
}
