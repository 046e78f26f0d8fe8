/*
 * Shows a forum menu screen whose buttons each open a fixed forum address in the app's built-in
 * browser, or close the menu. The layout is inflated first, then one shared click listener is
 * attached to all five buttons and dispatches on the clicked view's id. Each address is passed to
 * the browser screen through an Intent extra, and this menu finishes itself once the browser
 * starts.
 */
package cn.solrerio.powerremember.uis.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.browser.BrowserActitivity;

public class BbsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bbs);

		// Must run after setContentView, because findViewById only finds views once the layout is
		// inflated.
		initOnClickListeners();
	}

	private void initOnClickListeners() {
		findViewById(R.id.bbs_phoneversion).setOnClickListener(
				btnOnClickListener);
		findViewById(R.id.bbs_pcversion)
				.setOnClickListener(btnOnClickListener);
		findViewById(R.id.bbs_english).setOnClickListener(btnOnClickListener);
		findViewById(R.id.bbs_zhuan8).setOnClickListener(btnOnClickListener);
		findViewById(R.id.bbs_return).setOnClickListener(btnOnClickListener);
	}

	// 点击事件
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An id not listed here falls through the switch and does nothing.
			switch (v.getId()) {
			case R.id.bbs_phoneversion:
				showUrl("http://bbs.example/forum.php?mobile=yes");
				break;
			case R.id.bbs_pcversion:
				showUrl("http://bbs.example");
				break;
			case R.id.bbs_english:
				showUrl("http://bbs.example/forum.php?mod=forumdisplay&fid=47&mobile=yes");
				break;
			case R.id.bbs_zhuan8:
				showUrl("http://bbs.example/forum.php?mod=viewthread&tid=1449&mobile=yes");
				break;
			case R.id.bbs_return:
				finish();
				break;
			}
		}
	};

	/**
	 * The address travels under Extra_initUrl, the key the browser reads on creation; finishing
	 * here means that leaving the browser returns to whatever screen opened this menu.
	 */
	private void showUrl(String url) {
		Intent it = new Intent(this, BrowserActitivity.class);
		it.putExtra(BrowserActitivity.Extra_initUrl, url);
		startActivity(it);
		finish();
	}
}
