/*
 * Tests the game activity, which places a WebView overlay, a progress bar and a close button over
 * the Unity player. The screen is 1280x720 dp. Overlay rectangles are given either in canvas
 * units, which are scaled and letterboxed to the screen, or in real pixels, and the tests check
 * the resulting view margins. Other tests cover cookies, link handling, pop-up windows, dialogs
 * that send messages to Unity, the clipboard, the shared atom map, locale and full-screen flags.
 * Each test launches the activity named by the manifest and keeps the WebView's shadow for
 * checking loads.
 */
package jp.co.calvotor.cs1.tigre;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import testsupport.Unity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class GameBaseActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private GameBaseActivity activity;
	private ShadowWebView web;

	/** Starts the launcher activity that the manifest names. */
	static GameBaseActivity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher intent names the concrete subclass. Loading it by name means the helper
		// works for whatever class the manifest declares, as long as it extends GameBaseActivity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends GameBaseActivity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(GameBaseActivity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Before
	public void start() throws Exception {
		activity = launch();
		web = shadowOf(activity.mWebView);
	}

	/**
	 * Returns the margins in the order left, top, right, bottom. It fails with a
	 * ClassCastException if the view's layout params carry no margins.
	 */
	private static int[] margins(View v) {
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		return new int[] {p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin};
	}

	@Test
	public void startsOverUnityPlayer() {
		assertSame(activity, UnityPlayer.currentActivity);
		ViewGroup parent = (ViewGroup) activity.mWebView.getParent();
		assertTrue(parent.getChildAt(0) instanceof UnityPlayer);
		assertSame(activity.mWebView, parent.getChildAt(1));
		assertTrue(parent.getChildAt(2) instanceof ProgressBar);
		assertSame(activity.mCloseButton, parent.getChildAt(3));
		// The overlay stays hidden until a URL is shown.
		assertEquals(View.GONE, activity.mWebView.getVisibility());
	}

	@Test
	public void overlayPlacesUrlOnLetterboxedCanvasOrRealPixels() {
		activity.updateWebViewWithCloseButton("https://game.example/news", true, true, 60, 32, 240, 160);
		assertEquals("https://game.example/news", web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.mWebView.getVisibility());
		// The numbers match a 480x320 canvas scaled by min(1280/480, 720/320) = 2.25 and centred,
		// which leaves 100 px on each side. Left is 100+60·2.25 = 235, top is 32·2.25 = 72, right
		// is 1280−235−240·2.25 = 505, and bottom is 720−72−160·2.25 = 288.
		assertArrayEquals(new int[] {235, 72, 505, 288}, margins(activity.mWebView));
		assertEquals(View.VISIBLE, activity.mCloseButton.getVisibility());
		// The close button gets the overlay's top and right margins, placing it at the overlay's
		// top-right corner.
		assertArrayEquals(new int[] {0, 72, 505, 0}, margins(activity.mCloseButton));

		activity.setRealPosition();
		// In real-pixel mode the margins are taken directly: right is 1280−100−400 = 780 and
		// bottom is 720−50−300 = 370. Because the second argument is false, the new URL is not
		// loaded and the last load stays the previous page.
		activity.updateWebView("https://game.example/other", false, true, 100, 50, 400, 300);
		assertEquals("https://game.example/news", web.getLastLoadedUrl());
		assertArrayEquals(new int[] {100, 50, 780, 370}, margins(activity.mWebView));
		assertEquals(View.GONE, activity.mCloseButton.getVisibility());

		activity.setFakePosition();
		activity.setRect(0, 0, 480, 320);
		activity.reloadWebView("https://game.example/reload");
		assertEquals("https://game.example/reload", web.getLastLoadedUrl());
		// The full 480x320 canvas covers the whole 720 px height, leaving only the 100 px side
		// bars.
		assertArrayEquals(new int[] {100, 0, 100, 0}, margins(activity.mWebView));

		// With the visibility argument false the overlay is hidden, even with a null URL.
		activity.updateWebView(null, false, false, 0, 0, 480, 320);
		assertEquals(View.GONE, activity.mWebView.getVisibility());
	}

	@Test
	public void overlayLoadsHtmlWithOrWithoutBaseUrl() {
		activity.updateWebViewData("<p>a</p>", true, true, 0, 0, 480, 320);
		assertEquals("about:blank", web.getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("<p>a</p>", web.getLastLoadDataWithBaseURL().data);
		activity.reloadWebViewDataBaseURL("<p>b</p>", "https://game.example/");
		assertEquals("https://game.example/", web.getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("<p>b</p>", web.getLastLoadDataWithBaseURL().data);
		assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
	}

	@Test
	public void closeHidesOverlayAndKeepsRect() throws Exception {
		activity.updateWebViewWithCloseButton("https://game.example/", true, true, 60, 32, 240, 160);
		activity.closeWebView();
		// Closing loads a single-space page instead of leaving the old content in the view.
		assertEquals(" ", web.getLastLoadDataWithBaseURL().data);
		assertEquals(View.GONE, activity.mCloseButton.getVisibility());
		int[] m = margins(activity.mWebView);
		// After closing, the left and right margins add up to the full 1280 width, so the view has
		// no width.
		assertEquals(1280, m[0] + m[2]);
		activity.reloadWebView("https://game.example/again");
		// Reloading brings back the rectangle that was in effect before the close.
		assertArrayEquals(new int[] {235, 72, 505, 288}, margins(activity.mWebView));

		// Called from the Unity thread, the layout runs after the rect is put back.
		Thread unity = new Thread(activity::closeWebView);
		unity.start();
		unity.join();
		// Runs the layout work that the background call posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		m = margins(activity.mWebView);
		assertEquals(1280, m[0] + m[2]);

		activity.updateWebViewWithCloseButton("https://game.example/", true, true, 60, 32, 240, 160);
		activity.mCloseButton.performClick();
		assertEquals(View.GONE, activity.mWebView.getVisibility());
		assertEquals(View.GONE, activity.mCloseButton.getVisibility());
	}

	@Test
	public void cookiesReachWebViewStoreOnReload() {
		activity.setCookie("sid", "1");
		activity.setCookie("lang", "ja");
		activity.delCookie("lang");
		activity.reloadWebViewWithCookie("https://game.example/");
		assertEquals("sid=1", CookieManager.getInstance().getCookie("https://game.example/"));
		assertEquals("https://game.example/", web.getLastLoadedUrl());

		activity.clearCookie();
		activity.reloadWebViewWithCookie("https://game.example/");
		assertNull(CookieManager.getInstance().getCookie("https://game.example/"));
	}

	@Test
	public void overlayLinksOpenOutsideShowInvitationOrNewWindow() throws Exception {
		activity.updateWebView("https://game.example/", true, true, 0, 0, 480, 320);
		// The client is cast to the activity's own class so its override can be called directly.
		GameBaseActivity.MyWebViewClient client = (GameBaseActivity.MyWebViewClient) web.getWebViewClient();
		ShadowApplication shadowApp = shadowOf(app);

		// A URL containing target=_parent is handed to an outside viewer and is not loaded in the
		// overlay.
		assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, "https://shop.example/?target=_parent"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://shop.example/?target=_parent", view.getDataString());

		String invite = "https://invite.example/i?c=1&d=2";
		assertTrue(client.shouldOverrideUrlLoading(activity.mWebView,
				"com.calvotor.kingdomconquestii.lobicb?url=" + URLEncoder.encode(invite, "utf-8")));
		Intent shown = shadowApp.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shown.getAction());
		assertEquals(invite, shown.getDataString());
		assertNotEquals(0, shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		// Any other URL returns false, so the overlay loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(activity.mWebView, "https://game.example/page2"));

		WebView.WebViewTransport transport = activity.mWebView.new WebViewTransport();
		Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(web.getWebChromeClient().onCreateWindow(activity.mWebView, false, true, msg));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// onCreateWindow appends the pop-up WebView and then its close image, so they are the last
		// two children of the content view.
		WebView popup = (WebView) content.getChildAt(content.getChildCount() - 2);
		assertSame(popup, transport.getWebView());
		ImageView close = (ImageView) content.getChildAt(content.getChildCount() - 1);
		// The close image is 48 units wide.
		assertEquals(48, ((FrameLayout.LayoutParams) close.getLayoutParams()).width);
		close.performClick();
		assertEquals(View.GONE, popup.getVisibility());
	}

	@Test
	public void backgroundColourShowsAndStaysAfterPageLoad() {
		activity.setWebBackColor(0xff112233);
		assertEquals(0xff112233, web.getBackgroundColor());
		activity.updateWebView("https://game.example/", true, true, 0, 0, 480, 320);
		web.getWebViewClient().onPageFinished(activity.mWebView, "https://game.example/");
		// Finishing a page load must not reset the chosen background colour.
		assertEquals(0xff112233, web.getBackgroundColor());
	}

	@Test
	public void indicatorShowsUncancelableProgressUntilStopped() {
		activity.IndicatorViewStart("Loading");
		assertSame(activity.mProgressDialog, ShadowDialog.getLatestDialog());
		assertTrue(activity.mProgressDialog.isShowing());
		assertEquals("Loading", shadowOf(activity.mProgressDialog).getMessage());
		// The dialog cannot be cancelled by the user, so only IndicatorViewStop closes it.
		assertFalse(shadowOf(activity.mProgressDialog).isCancelable());
		activity.IndicatorViewStop();
		assertFalse(activity.mProgressDialog.isShowing());
	}

	@Test
	public void dialogueOkCallsUnityAndCancelOnlyCloses() {
		activity.applicationDialogue("Title", "Sure?", "OK", "Cancel", "Shop", "_onBuy");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sure?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The Unity test helper joins object, method and message with tabs, and the message here
		// is empty.
		assertTrue(Unity.messages().contains("Shop\t_onBuy\t"));

		activity.applicationDialogue("", "Sure?", "OK", "Cancel", "Shop", "_onSell");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The negative button only closes the dialog and sends nothing to Unity.
		assertFalse(Unity.messages().contains("Shop\t_onSell\t"));
	}

	@Test
	public void clipboardGetsText() {
		activity.setTextToClipBoard("INVITE-42");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("INVITE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void atomMapIsSharedAndClears() throws Exception {
		GameBaseActivity.setAtomMap("level", "3");
		assertTrue(activity.atomContainKey("level"));
		// The map is static, so a value set before launching a second activity can be read from
		// it.
		assertEquals("3", launch().getAtomValue("level"));
		activity.clearAtomValue();
		assertFalse(activity.atomContainKey("level"));
		// A missing key gives null, not an empty string.
		assertNull(activity.getAtomValue("level"));
	}

	@Test
	@Config(qualifiers = "+ja-rJP")
	public void languageIsLocaleCode() {
		// The language is the locale's language and region joined by an underscore.
		assertEquals("ja_JP", activity.getCurrentLanguage());
	}

	@Test
	public void openUrlStartsView() {
		activity.openURL("https://game.example/help");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://game.example/help", intent.getDataString());
	}

	@Test
	public void lowMemoryWarnsUnity() {
		activity.onLowMemory();
		assertTrue(Unity.messages().contains("MemoryManager\t_onMemoryWarning\t"));
	}

	@Test
	public void statusBarShowsAndHides() {
		activity.changeStatusBar(true);
		// Showing the status bar clears FLAG_FULLSCREEN, and hiding it sets the flag again.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.changeStatusBar(false);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
