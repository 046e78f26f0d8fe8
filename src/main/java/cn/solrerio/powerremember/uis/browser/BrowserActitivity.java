/*
 * Hosts a WebView that loads the address passed in through the Extra_initUrl extra and shows
 * loading progress in the window's title bar. Links that are clicked are reloaded inside the same
 * view unless BrowserHelper reports that they contain a blocked part. The Back key steps back
 * through the page history and closes the screen when there is no history left. A single options
 * menu item also closes it.
 */
package cn.solrerio.powerremember.uis.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solrerio.powerremember.R;

public class BrowserActitivity extends Activity {

	/**
	 * Lets the anonymous WebChromeClient reach the Activity's setProgress.
	 */
	private final Activity context = this;

	private WebView webView;
	
	/**
	 * Intent extra key for the start address, also used by callers such as BbsActivity.
	 */
	public static final String Extra_initUrl = "initurl";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setTitle("请点击系统菜单返回");
		// Window features must be requested before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_PROGRESS);


		setContentView(R.layout.bbsbrowser);

		initFrame();


		
		Intent it = getIntent();
		String initUrl = it.getStringExtra(Extra_initUrl);
		// A missing address, or one shorter than three characters, leaves the page blank.
		if (initUrl != null && initUrl.length() > 2) {
			webView.loadUrl(initUrl);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 0 is the value that onOptionsItemSelected checks in order to close the screen.
		menu.addSubMenu(0, 0, 0, "返回");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}


	// 当显示浏览窗口
	private void initFrame() {

		webView = (WebView) findViewById(R.id.bbsbrowser_webview);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The window progress bar runs from 0 to 10000 while the WebView reports 0 to 100,
				// so 45 becomes 4500.
				context.setProgress(newProgress * 100);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				logi("loadUrl:" + url);
				if (!BrowserHelper.getInstance().isContainKillUrlPart(url)) {
					view.loadUrl(url);
				}
				return true;
			}
		});

	}

	protected void logi(String s) {

	}


	private long lastKeyBack = -1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long curTime = System.currentTimeMillis();
			if (curTime - lastKeyBack <= 3) {
				this.finish();
			} else {
				lastKeyBack = curTime;
			}
			// Back goes one step back in the page history when there is one, otherwise it closes
			// the screen; returning true consumes the key.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				this.finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
