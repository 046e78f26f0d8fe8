/*
 * Shows help in a WebView, with a return button that closes the screen.
 */
package cn.solrerio.powerremember.uis.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

/**
 * Help page: shows the online introduction page (Umeng "introurl"), or the built-in help text
 * when no address is set.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);

		findViewById(R.id.help_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebView webView = (WebView) findViewById(R.id.help_webview);
		String introUrl = App.getApp().getOnlineParam_Umeng().getIntroUrl();
		// An address that StrTool.isEmpty treats as empty loads the bundled HTML string with no
		// base URL; any other address is fetched directly.
		if (StrTool.isEmpty(introUrl)) {
			webView.loadDataWithBaseURL(null, getString(R.string.help_content),
					"text/html", "utf-8", null);
		} else {
			webView.loadUrl(introUrl);
		}
	}
}
