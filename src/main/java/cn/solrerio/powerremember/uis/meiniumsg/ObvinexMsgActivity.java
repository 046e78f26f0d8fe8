/*
 * Shows a remote web page inside a WebView, with a separate waiting view shown while resources
 * load and hidden when a page finishes. onCreate inflates the layout, initFrame finds the views
 * and installs the clients, and then freashMsgWebView loads the page. Links tapped inside the page
 * are not followed in the WebView but are passed to other apps through ACTION_VIEW intents.
 */
package cn.solrerio.powerremember.uis.meiniumsg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solrerio.powerremember.R;

public class ObvinexMsgActivity extends Activity {

	private WebView webView;
	private View waiting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.meiniumsg);

		// initFrame must run before freashMsgWebView because it assigns webView; calling them in
		// the other order would dereference a null field.
		this.initFrame();
		this.initOnClickListeners();

		freashMsgWebView();
	}

	private void freashMsgWebView() {
		// Passing true also drops disk-cached files, so the page is fetched again every time the
		// activity is created.
		webView.clearCache(true);
		webView.loadUrl("http://promo.example/rebate.htm");
	}

	private void initFrame() {
		waiting = findViewById(R.id.meiniumsg_waiting);

		webView = (WebView) findViewById(R.id.meiniumsg_webview);
		webView.loadData("Loading。。。", "txt/html", "utf_8");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				waiting.setVisibility(View.GONE);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// Each resource load makes the waiting view visible again; only onPageFinished
				// hides it.
				waiting.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from navigating itself, so every link goes to
				// showUrl instead.
				showUrl(url);
				return true;
			}

		});// 网页内部链接交给外部应用打开

	}

	protected void showUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
		startActivity(it);
	}

	private void initOnClickListeners() {

	}

	public void btnOnClickListener(View view) {
		// Only the meiniumsg_return view has an effect, finishing the activity; any other id falls
		// through to default and is ignored.
		int id = view.getId();
		switch (id) {
		case R.id.meiniumsg_return:
			finish();
			break;
		default:
			break;
		}

	}

}
