/*
 * Fills an editable box with the share text. When the share button is pressed, or straight away
 * from onCreate, it hands the box's current text to BdShareHelper with a fixed title and link. The
 * listener logs the exact text shared on success and shows a toast for each outcome.
 */
package cn.solrerio.powerremember.uis.sharegift;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.frontia.BdShareHelper;
import cn.solrerio.powerremember.share.CommonShareContent;
import cn.solrerio.powerremember.share.CommonShareListener;
import cn.solrerio.powerremember.share.ShareLocalDataManager;
import cn.solrerio.tools.appFrame.util.StrTool;

/**
 * Share-a-friend screen. Extra_content gives the text (the share words when absent);
 * Extra_autoShare opens the share panel at once. A successful share is recorded in
 * ShareLocalDataManager.
 */
public class ShareGiftActivity extends Activity {
	public static final String Extra_content = "content";
	public static final String Extra_autoShare = "autoShare";

	private EditText mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharegift);

		String content = getIntent().getStringExtra(Extra_content);
		if (StrTool.isEmpty(content)) {
			// An empty extra is treated like a missing one, so a caller can pass nothing and get
			// the default words.
			content = ShareWordFetcher.getInstance().getShareWords();
		}
		mContentView = (EditText) findViewById(R.id.sharegift_content);
		mContentView.setText(content);

		if (getIntent().getBooleanExtra(Extra_autoShare, false)) {
			doShare();
		}
	}

	public void onClick_share(View view) {
		doShare();
	}

	public void headbarOnClick(View view) {
		finish();
	}

	private void doShare() {
		// The text is read at the moment of sharing, so any edits made in the box are what get
		// shared and logged.
		final String content = mContentView.getText().toString();
		CommonShareContent csc = CommonShareContent.getContent(
				getString(R.string.lbl_sharegift_title), content, null,
				"http://word.example");

		BdShareHelper.getInstance().doShow(this, getWindow().getDecorView(),
				csc, new CommonShareListener() {

					@Override
					public void onSuccess() {
						ShareLocalDataManager.getInstance().logShared(content);
						showToast("分享成功");
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
						showToast("分享失败");
					}

					@Override
					public void onCancel() {
						showToast("取消操作！");
					}
				});
	}

	private void showToast(String msg) {
		// Share callbacks can arrive after the user has left the screen; no toast is shown in that
		// case.
		if (!isFinishing()) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
