/*
 * Shows a static contact page with a fixed version label and offers a plain-text share through the
 * system chooser. Clicks arrive at btnOnClick, which routes the share button's id to share.
 */
package cn.solrerio.powerremember.uis.contactus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solrerio.powerremember.R;

public class ContactUsActivity extends Activity {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.contactus);

		((TextView) findViewById(R.id.about_version)).setText("V8.66(core 8.66)");
	}

	public void share() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "推荐一款背单词神器");
		share.putExtra(
				Intent.EXTRA_TEXT,
				"推荐给力背单词-高效-个性-智能的背单词神器，我正在用！");
		// The chooser lets the user pick any app that accepts ACTION_SEND with text/plain.
		startActivity(Intent.createChooser(share, "分享给好友"));
	}

	/**
	 * Dispatches on the clicked view's id; ids other than the share button do nothing.
	 */
	public void btnOnClick(View un) {
		int id = un.getId();
		switch (id) {
		case R.id.contactus_share:
			share();
			break;

		default:
			break;
		}
	}
}
