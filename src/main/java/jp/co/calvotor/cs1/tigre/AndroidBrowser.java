package jp.co.calvotor.cs1.tigre;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

/**
 * layout is shared by all instances and added to each activity only once. DeleteWebView empties it
 * but keeps it for reuse.
 */
public class AndroidBrowser 
{
	//AbsoluteLayout型layoutを作成
	public static AbsoluteLayout layout;
	
	private WebView m_webview;
	
	//WEBVIEWの生成・配置
	public void CreateWebView(){
		Log.d("test", "webviewTest ");
		// CustomizedActivity.onCreate must have run first, otherwise getInstance returns null.
		Activity activity = CustomizedActivity.getInstance();

		//呼び出し元アクティビティと同じUIスレッドを使わせる
		activity.runOnUiThread(new Runnable() {
			// Views must be created and attached on the UI thread.
			public void run() //実行メソッド
			{
				//メインアクティビティ取得
				Activity activity = CustomizedActivity.getInstance();
				WebView webview = new WebView(activity);

				webview.requestLayout();

				webview.loadUrl(browserUrl(activity));

				Log.d("test", "webviewTest ");

				//ここでLayoutの作成
				if(layout == null || layout.getContext() != activity){
					layout = new AbsoluteLayout(activity);

					activity.addContentView(layout, 
											new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				}
				
				//WEBVIEW表示位置と大きさ
				int w = 400;
				int h = 450;
				int x = 250;
				int y = 10;
				// Values are pixels: a 400x450 view with its top-left corner at (250, 10).
				ViewGroup.LayoutParams params = new AbsoluteLayout.LayoutParams
								(w, h, x, y);
				webview.setLayoutParams(params);

				//WEBVIEWを生成したLayoutに配置
				layout.addView(webview);

				//ページ遷移をWEBVIEW内で行う
				webview.setWebViewClient(new WebViewClient());

				//フォーカスを当てる
				webview.requestFocus(View.FOCUS_DOWN);
		    }
		});
	}
	
	// The page's address is the manifest meta-data "browser_url".
	private static String browserUrl(Activity activity) {
		try {
			return activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("browser_url");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	//WEBVIEWの消去
	public void DeleteWebView(){
		
		Activity activity = CustomizedActivity.getInstance();
		Log.d("test", "activity = " + activity.toString() );
		//呼び出し元アクティビティと同じUIスレッドを使わせる
		activity.runOnUiThread(new Runnable() {
			public void run() //実行メソッド
			{
				// Destroys and removes every view in the shared layout, not just the one this
				// instance added.
				for (int i = 0; i < layout.getChildCount(); i++) {
					((WebView) layout.getChildAt(i)).destroy();
				}
				layout.removeAllViews();
		    }
		});
	
		
    }

}
