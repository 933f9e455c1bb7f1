package jp.co.calvotor.cs1.tigre;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melvodor.nakamap.sdk.Nakamap;
import com.unity3d.player.UnityPlayer;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one WebView laid over the Unity view and driven by calls from Unity, plus the indicator,
 * dialog, clipboard and cookie helpers Unity calls. Calls may arrive off the UI thread, so every
 * view change is posted with runOnUiThread.
 */
public class GameBaseActivity extends OldUnityPlayerActivity {
	private static final String TAG = GameBaseActivity.class.getSimpleName();

	private static final String LOBICB_SCHEME =  "com.calvotor.kingdomconquestii.lobicb";

	/** Member */
	protected WebView mWebView;
	protected ImageView mCloseButton;
	protected boolean mInitialLoad;
	protected int mX;
	protected int mY;
	protected int mWidth;
	protected int mHeight;
	protected ProgressBar mProgress;
	protected ProgressDialog mProgressDialog;
	protected HashMap<String, String> internal_cookie;
	protected static HashMap<String, String> atom = new HashMap<String,String>();

	protected int mClose_button_id;
	protected int bg_color;
	protected CookieSyncManager cookieSyncManager;
	// override
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Must come first: the cookie sync manager below is created from the WebView's context.
		createWebView();

		//For Cookie
		cookieSyncManager = CookieSyncManager.createInstance(mWebView.getContext());

		mRealPosition = false;
		// Held back until the WebView is first shown; until then the plain WebViewClient set in
		// createWebView handles navigation.
		webview_client = new MyWebViewClient(this);
		internal_cookie = new HashMap<String, String>();
		bg_color = 0;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
	}


	//能動的にView位置を決めるように
	protected boolean mRealPosition;
	public static class MyWebViewClient extends WebViewClient{
		Activity _parent;
		public MyWebViewClient(Activity parent){_parent = parent;}

		private static HashMap<String, String> atom = new HashMap<String,String>();
		private String mInviteURL;
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			Log.d(TAG, "onLoadResource url: " + url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(TAG, "onPageFinished url: " + url);
			super.onPageFinished(view, url);

			// Applies the activity's background colour (0, transparent, by default) after every
			// page, and a software layer on API 11 and later.
			view.setBackgroundColor(((GameBaseActivity) _parent).bg_color);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		}
	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "shouldOverrideUrlLoading URL:"+url);
			boolean ret = false;
			// Links carrying "target=_parent" open through an ACTION_VIEW intent; returning true
			// stops the WebView from loading them itself.
			if (url.contains("target=_parent"))
			{
				Uri uri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				_parent.startActivity(i);
				ret = true;
			}
			else if (url.startsWith(LOBICB_SCHEME)) {
				String[] splited = url.split("\\?");

				for (String item: splited) {
					Log.d(TAG, "item: " + item);
					if (item.startsWith("url=")) {
						// Only the text between the first and second "=" is taken, so the value
						// must stay URL-encoded.
						String[] splited_url = item.split("=");
						Log.d(TAG, "url: " + splited_url[1]);

						try {
							String url_decoded = URLDecoder.decode(splited_url[1], "utf-8");
							Log.d(TAG, "decoded url: " + url_decoded);
							mInviteURL = url_decoded;
							Nakamap.showInvitation(mInviteURL);
							return true;
						} catch (Exception e) {
							Log.e(TAG, e.getMessage(), e);
						}
					}
				}
			}
			return ret;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			Log.d(TAG, "shouldInterceptRequest url: " + url);
			return super.shouldInterceptRequest(view, url);
		}
	}

	protected MyWebViewClient webview_client;


	@Override
	protected void onStart() {
		super.onStart();
		cookieSyncManager.startSync();
	}

	@Override
	protected void onStop() {
		super.onStop();
		cookieSyncManager.stopSync();
	}

	@Override public void onLowMemory() {
		super.onLowMemory();
		// Sends to the Unity object "MemoryManager", method "_onMemoryWarning", with an empty
		// argument.
		UnityPlayer.UnitySendMessage("MemoryManager", "_onMemoryWarning", "");
	}

	protected void setCloseButtonId(int close_button_id) { mClose_button_id = close_button_id;}

	// finds the ViewGroup holding the UnityPlayer, following only the first nested ViewGroup
	private ViewGroup getUnityPlayerParent(ViewGroup vg) {
		// Stays null if no UnityPlayer is found on that path; createWebView needs a non-null
		// parent.
		ViewGroup parent = null;
		for (int cnt=0; cnt<vg.getChildCount() ; cnt++) {
			View v = vg.getChildAt(cnt);
			if (v instanceof UnityPlayer) {
				parent = vg;
				break;
			} else if (v instanceof ViewGroup) {
				parent = getUnityPlayerParent((ViewGroup) v);
				break;
			}
		}
		return parent;
	}

	private void createWebView() {

		// Create WebView
		mWebView = new WebView(this);
		// add WebView next to the UNITY View
		ViewGroup vg = getUnityPlayerParent((ViewGroup)getWindow().getDecorView());

		// Index 1 puts the WebView right after the parent's first child, with the progress bar (2)
		// and close button (3) after it, so the close button draws on top. Each index must not
		// exceed the current child count.
		vg.addView(mWebView, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0));
		
		WebSettings settings = mWebView.getSettings();
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(true);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setBackgroundColor(bg_color);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	
		mProgress =new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// A 5-pixel-high horizontal bar scaled 0 to 100, matching WebView progress percentages; it
		// starts hidden.
		vg.addView(mProgress, 2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 5));
		mProgress.setMax(100);
		mProgress.setVisibility(View.GONE);

		mWebView.setWebChromeClient(
				new WebChromeClient() {

					@Override
					public void onProgressChanged(WebView view, int newProgress) {
					}

					// A page that opens a new window gets a fresh full-screen WebView in the
					// content view, plus its own 48x48 close button at top right. The new view
					// must be handed over through the WebViewTransport and the message sent, or
					// the window never loads. Multiple windows are off in the child, so its own
					// window requests stay in that view.
					@Override
					public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,	final Message resultMsg)
					{
						//create new WebView
						WebView temp = new WebView(view.getContext());
						temp.setWebViewClient(new WebViewClient());
						temp.setWebChromeClient(this);
						FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0);
						flp.setMargins(0, 0, 0, 0);
						addContentView(temp, flp);

						//temporarily copy some initial settings
						temp.setVerticalScrollbarOverlay(true);
						temp.setHorizontalScrollbarOverlay(true);
						temp.getSettings().setSupportMultipleWindows(false);
						temp.getSettings().setSupportZoom(false);
						temp.getSettings().setBuiltInZoomControls(false);


						((WebView.WebViewTransport) resultMsg.obj).setWebView(temp);//open the new window in the new WebView
						resultMsg.sendToTarget();

						ImageView closeBtn = createCloseButton(view.getContext(), temp);
						addContentView(closeBtn, new FrameLayout.LayoutParams(48, 48, Gravity.RIGHT|Gravity.TOP));

						return true;
					}
				}
		);



		mWebView.setVisibility(View.GONE);

		
		mCloseButton = createCloseButton(this, mWebView);
		mCloseButton.setVisibility(View.GONE);
		vg.addView(mCloseButton, 3);
	}
	
	/**
	 * The close button's tap hides both itself and parentView; neither is removed, so a popup
	 * WebView stays attached, just GONE. The image comes from mClose_button_id at call time, so
	 * that id must be set before onCreate builds the main button.
	 */
	private ImageView createCloseButton(Context context, final View parentView)
	{
		final ImageView closeButton = new ImageView(context);
		closeButton.setImageResource(mClose_button_id);
		closeButton.setPadding(0, 0, 0, 0);
		closeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					closeButton.setImageResource(mClose_button_id ); 
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					closeButton.setImageResource( mClose_button_id ); 
				}
				// Returning false leaves the event unconsumed so the click listener still fires.
				return false;
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				closeButton.setVisibility(View.GONE);
				parentView.setVisibility(View.GONE);
			}
		});
		return closeButton;
	}
	
	// BY EVENT (OVERRIDE CALL (Unity))
	public void updateWebViewDataURLWithCloseButton(String htmlString, String baseURL, boolean loadRequest, boolean visibility, int x, int y, int width, int height){
		updateWebView(htmlString, loadRequest, visibility, x, y, width, height, true, true, baseURL);
	}
	public void updateWebViewDataURL(String htmlString, String baseURL, boolean loadRequest, boolean visibility, int x, int y, int width, int height){
		updateWebView(htmlString, loadRequest, visibility, x, y, width, height, false, true, baseURL);
	}
		
	public void updateWebViewDataWithCloseButton(String htmlString, boolean loadRequest, boolean visibility, int x, int y, int width, int height){
		updateWebView(htmlString, loadRequest, visibility, x, y, width, height, true, true, "about:blank");
	}
	public void updateWebViewData(String htmlString, boolean loadRequest, boolean visibility, int x, int y, int width, int height){
		updateWebView(htmlString, loadRequest, visibility, x, y, width, height, false, true, "about:blank");
	}
	
	public void updateWebViewWithCloseButton(String requestedUrl, boolean loadRequest, boolean visibility, int x, int y, int width, int height){
		updateWebView(requestedUrl, loadRequest, visibility, x, y, width, height, true, false, null);
	}
	
	public void updateWebView(String requestedUrl, boolean loadRequest, boolean visibility, int x, int y, int width, int height){
		updateWebView(requestedUrl, loadRequest, visibility, x, y, width, height, false, false, null);
	}

	// update
	public void updateWebView(final String requestedUrlOrText, final boolean loadRequest, final boolean visibility, final int x, final int y, final int width, final int height, final boolean closeButton, final boolean url_or_text, final String baseURL){
		// if loadRequest is true, reload WebView. but, it is false for page transition
		
		// (initial setting / loading HTML data )
		if (null != requestedUrlOrText && (loadRequest || mInitialLoad != true)){
			// Content loads only for a non-null argument, and only when loadRequest is set or
			// nothing has loaded yet. url_or_text false means loadUrl; true means
			// loadDataWithBaseURL as UTF-8 HTML.
			runOnUiThread(new Runnable(){	
				public void run(){
					if (url_or_text == false) mWebView.loadUrl(requestedUrlOrText);
					else mWebView.loadDataWithBaseURL(baseURL, requestedUrlOrText, "text/html", "UTF-8", null);
				}
			});
			// Set on the calling thread right away, before the posted load has run.
			mInitialLoad = true;
		}

	
		// for display on various sizes of phones
		mX=x;
		mY=y;
		mWidth=width;
		mHeight=height;
		// The stored rect lets the reload methods reuse the last position.
		runOnUiThread(new Runnable(){	
			public void run(){
				Display disp = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT ,FrameLayout.LayoutParams.MATCH_PARENT, 0);

				int ml = x;
				int mt = y;
				// Real mode takes the rect as pixels and turns it into margins. On a 1280-wide
				// display, x 100 and width 400 give a right margin of 780.
				int mr = disp.getWidth()-width-x;
				int mb = disp.getHeight()-height-y;
				if(!mRealPosition) {
					/* basic size : 480x320 */
					int mrx, mry; 
					int px, py;

					// Fake mode takes the call's rect as coordinates on a 480x320
					// canvas, centred and letterboxed to 3:2. For 1280x720: 720/2*3 = 1080 < 1280,
					// so mrx = 100, mry = 0 and px = 1080; x 60 maps to 1080*60/480 + 100 = 235.
					// The halving truncates before scaling.
					boolean isMarginX = (disp.getHeight()/2*3<disp.getWidth());
					mrx = isMarginX? (disp.getWidth()-disp.getHeight()/2*3)/2 : 0;
					mry = isMarginX?0:(disp.getHeight()-disp.getWidth()/3*2)/2;

					px = disp.getWidth()-mrx*2;
					py = disp.getHeight()-mry*2;


					ml = (int)(((float)px*x)/480)+mrx;
					mt = (int)(((float)py*y)/320)+mry;
					mr = (int)(((float)px*(480-x-width))/480)+mrx;
					mb = (int)(((float)py*(320-y-height))/320)+mry;
				}
				param.setMargins(ml,mt,mr,mb);
				mWebView.setLayoutParams(param);
	
				if (closeButton) {
					FrameLayout.LayoutParams closeButtonLayout = new FrameLayout.LayoutParams(48, 48, Gravity.RIGHT|Gravity.TOP);
					// Top and right margins match the WebView's, pinning the button to its
					// top-right corner.
					closeButtonLayout.setMargins(0, mt, mr, 0);
					mCloseButton.setLayoutParams(closeButtonLayout);
				}
			}
		});

		// IF VIEW VISIBILITY WILL BE CHANGED 			
		if (visibility != (mWebView.getVisibility() == View.VISIBLE)){
			runOnUiThread(new Runnable(){
				public void run(){
					if (visibility){
						mWebView.setVisibility(View.VISIBLE);
						mWebView.requestFocus();
						// The custom client, with its target=_parent and invitation handling, is
						// installed only on show and then stays.
						mWebView.setWebViewClient(webview_client);
					}
					else{
						mWebView.setVisibility(View.GONE);
					}
				}
			});
		}
	
		// Set Close Button Visibility
		runOnUiThread(new Runnable(){
			public void run(){
				// Follows the closeButton argument on every call, independently of the visibility
				// argument.
				mCloseButton.setVisibility(closeButton ? View.VISIBLE : View.GONE);
			}
		});
	}
	public void reloadWebView(String requestedUrl){
		updateWebView(requestedUrl, true, true, mX, mY, mWidth, mHeight);
	}
	public void reloadWebViewWithCookie(String requestedUrl){
		CookieManager cookiemanager = CookieManager.getInstance();
		// Every cookie in the WebView store is cleared, then each internal_cookie entry is set for
		// requestedUrl as "key=value"; an empty map leaves no cookies.
		cookiemanager.removeAllCookie();
		cookiemanager.setAcceptCookie(true);

		for (Map.Entry<String, String> entry : internal_cookie.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();

			String cookie_str = key + "=" + value;
			cookiemanager.setCookie(requestedUrl, cookie_str);
			cookieSyncManager.sync();
		}

		String cookie_ = cookiemanager.getCookie(requestedUrl);
		// Logs only whether some cookie is present, not its value.
		Log.i(TAG, "seted cookie:" + (cookie_ != null));

		updateWebView(requestedUrl, true, true, mX, mY, mWidth, mHeight);
	}
	public void reloadWebViewData(String htmlText){
		updateWebViewData(htmlText, true, true, mX, mY, mWidth, mHeight);
	}
	public void reloadWebViewDataBaseURL(String htmlText,String baseURL){
		updateWebViewDataURL(htmlText,baseURL, true, true, mX, mY, mWidth, mHeight);
	}
	/**
	 * Hides the view, then loads " " as HTML with loadRequest set and a zero rect, which shows the
	 * view again at 0x0 size. The earlier rect is put back afterwards so reload calls reuse it.
	 */
	public void closeWebView(){
		int x=mX;
		int y=mY;
		int w=mWidth;
		int h=mHeight;
		updateWebView("", false, false, 0, 0, 0, 0);
		updateWebViewDataURL(" ", "about:blank", true, true, 0, 0, 0, 0);
	
		mX=x;mY=y;mWidth=w;mHeight=h;
	}

	//能動的にView位置を決めるように
	public void setRealPosition(){ mRealPosition = true;}
	public void setFakePosition(){ mRealPosition = false;}

	public void setRect(int x, int y, int width, int height){
		mX = x;
		mY = y;
		mWidth = width; 
		mHeight = height;
	}
	// CAllBACK Endpoint.. overide in sub class to get FadeIn,Outing set.
	public void FadeIn(float t){}
	public void FadeOut(float t){}

	/**
	 * Stored only; the values reach the WebView through reloadWebViewWithCookie.
	 */
	public void setCookie(String key, String value) { internal_cookie.put(key,value);}
	public void delCookie(String key) { internal_cookie.remove(key);}
	public void clearCookie() { internal_cookie.clear();}

	public void openURL(String url) {
		Uri uri = Uri.parse(url);
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, uri);

		startActivity(i);
	}

	public void setWebBackColor(int color) {
		bg_color = color;
		runOnUiThread(new Runnable() {
			public void run() {
				mWebView.setBackgroundColor(bg_color);
			}
		});
	}

	protected String mClipborad_msg;
	public void setTextToClipBoard(String str) { 
		// The runnable reads this field when it runs, so a second call before then wins.
		mClipborad_msg=str;
		runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				Activity a = UnityPlayer.currentActivity;
				Context c = a.getApplicationContext();

				// Older releases than Honeycomb only have android.text.ClipboardManager.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
					ClipboardManager mgr = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(ConstantValue.CLIPBOARD_TAG, mClipborad_msg);
					mgr.setPrimaryClip(clip);
				} else {
					android.text.ClipboardManager mgr;
					mgr = (android.text.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
					mgr.setText(mClipborad_msg);
				}
			}
		});
	}

	/**
	 * Static, so values are shared by all instances and survive activity recreation within the
	 * process. The client class keeps its own separate map.
	 */
	public static void setAtomMap(String key,String str){atom.put(key,str);}
	public boolean atomContainKey(String key){return atom.containsKey(key);}
	public String getAtomValue(String key){
		return atom.get(key);
	}
	public void clearAtomValue(){ atom.clear();	}


	
	/*******	SDK communication	*******/

	private String indicator_msg; //Unityとのやり取りで使用
	public void IndicatorViewStart(String str){
		Log.d(TAG, "IndicatorViewStart("+str+")");

		// Read by the posted runnable, so the latest call's text wins. The dialog is
		// non-cancelable, so only IndicatorViewStop closes it.
		indicator_msg = str;
		runOnUiThread(new Runnable() {
			public void run() {
				Log.d(TAG, "run Indicator");
				mProgressDialog.setMessage(indicator_msg);
				mProgressDialog.show();
			}
		});
	}
	public void IndicatorViewStop(){
		Log.d(TAG, "IndicatorViewStop()");

		runOnUiThread(new Runnable() {
			public void run() {
				Log.d(TAG, "stop Indicator");
				mProgressDialog.dismiss();
			}
		});
	}

	//ダイアログ
	private String dialog_title, dialog_msg, dialog_ok_msg, dialog_cancel_msg, dialog_ok_obj, dialog_ok_cb;
	/**
	 * OK sends ok_cb to the Unity object ok_obj with an empty argument; cancel only closes. An
	 * empty title leaves the title blank. Values pass through fields, so a second call before the
	 * post runs replaces them.
	 */
	public void applicationDialogue( String title,String msg, String ok_msg, String cancel_msg, String ok_obj, String ok_cb) {

		dialog_title = title;
		dialog_msg = msg;
		dialog_ok_msg = ok_msg;
		dialog_cancel_msg = cancel_msg;
		dialog_ok_obj = ok_obj;
		dialog_ok_cb = ok_cb;

		runOnUiThread(new Runnable() {
			public void run() {
				Activity a = UnityPlayer.currentActivity;
				AlertDialog.Builder dialog_builder = new AlertDialog.Builder(a);

				dialog_builder.setTitle("");
				if(dialog_title.length()>0)
					dialog_builder.setTitle(dialog_title);
				dialog_builder.setMessage(dialog_msg);
				dialog_builder.setPositiveButton(dialog_ok_msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						UnityPlayer.UnitySendMessage(dialog_ok_obj, dialog_ok_cb, "");
					}
				});
				dialog_builder.setNegativeButton(dialog_cancel_msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) { }
				});
				dialog_builder.show();
			}
		});
	}

	//言語コードを取得する。
	public String getCurrentLanguage() {
		// Locale.toString form, such as "ja_JP" or "en".
		return getResources().getConfiguration().locale.toString();
	}


	public void changeStatusBar(boolean is_on) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (is_on) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				else getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});
	}

	public static class ConstantValue {
		static final String CLIPBOARD_TAG = "KC2InviteCode";
	}

}
