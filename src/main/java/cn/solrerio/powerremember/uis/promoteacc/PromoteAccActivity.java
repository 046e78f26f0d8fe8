/*
 * Screen that shows the promotion account balance and lets the user withdraw a whole number of
 * yuan. onCreate builds the layout, which first shows the balance cached by LocalDataFetcher. It
 * then wires a Proccessor_Promote whose callbacks update the balance text, or re-query when a
 * withdrawal comes before any fetch, and starts one automatic query. Clicks are routed by view id
 * through btnOnClick; submit checks accFreashed and the typed amount before handing it to the
 * processor.
 */
package cn.solrerio.powerremember.uis.promoteacc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.common.uimode.CommonUIAdapter;
import cn.solrerio.powerremember.uis.common.uimode.ICommonUI;
import cn.solrerio.powerremember.uis.sharegift.ShareGiftActivity;

import com.obvinex.permit.DAO.LocalDataFetcher;

public class PromoteAccActivity extends Activity {
	private TextView tv_value;// 账户值
	private EditText withacc;// 要提现的值
	private View subm;
	private TextView intro1;

	private ICommonUI cui;
	private IProccessor_Promote proccessor;

	/**
	 * Set true only when the processor delivers a balance through showAcc; submit refuses to
	 * proceed until then.
	 */
	private boolean accFreashed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		accFreashed = false;
		initFrame();

		cui = new CommonUIAdapter(this);

		proccessor = new Proccessor_Promote(new IUI_PromoteAcc() {
			@Override
			public ICommonUI getCommonlUI() {
				return cui;
			}

			@Override
			public void showAcc(String acc) {
				accFreashed = true;
				// The submit view's tag follows accFreashed; initFrame starts it at false.
				findViewById(R.id.useredit_submit).setTag(true);
				freashAccValue(acc);
			}

			@Override
			public void notifyFreash() {
				cui.toastMsg(
						getString(R.string.promote_acc_freashfirst),
						Toast.LENGTH_LONG);
				// Starts a new balance query right after asking the user to refresh.
				proccessor.queryAcc();
			}
		});
		// A new processor has not fetched yet, so this always sends one query here.
		proccessor.autoQueryIfNeed();
	}

	private void initFrame() {
		this.setContentView(R.layout.promoteacc);
		subm = findViewById(R.id.useredit_submit);
		subm.setTag(false);

		tv_value = (TextView) this.findViewById(R.id.promoteacc_acc);
		withacc = (EditText) findViewById(R.id.promoteacc_withacc);
		intro1 = (TextView) findViewById(R.id.promote_intro1);
		// Leading non-breaking spaces indent the intro, and the trial wording is underlined
		// through HTML.
		intro1.setText(Html.fromHtml("&nbsp;&nbsp;"
				+ getString(R.string.promotecodeintro1) + "<U>"
				+ getString(R.string.trywords) + "</U>"));

		// Shows the locally cached balance string until a server reply arrives.
		freashAccValue(LocalDataFetcher.getInstance().getAcc());
	}

	// 刷新要显示的值(单位元)
	private void freashAccValue(String str) {
		tv_value.setText(str);
	}

	public void topOnClick(View view) {
		finish();
	}

	public void btnOnClick(View view) {
		switch (view.getId()) {
		case R.id.useredit_submit:
			submit();
			break;
		case R.id.promote_intro1:
			showShare();
			break;
		case R.id.promoteacc_freash:
			proccessor.queryAcc();
			break;
		default:
			break;
		}
	}

	private void submit() {
		log("accFreashed :" + accFreashed);
		if (!accFreashed) {
			log("toast freash1st:");
			cui.toastMsg(getString(R.string.promote_acc_freashfirst),
					Toast.LENGTH_SHORT);
		} else {
			// check number
			int acc = 0;
			try {
				// Empty, non-numeric, decimal (e.g. 12.5) or out-of-int-range input throws here
				// and shows the number message.
				acc = Integer.parseInt(withacc.getEditableText().toString());
				log("acc1 :" + acc);
			} catch (Exception e) {
				cui.toastMsg(getString(R.string.promote_withdr_numberacc),
						Toast.LENGTH_SHORT);
				return;
			}
			log("acc2 :" + acc);
			// Zero gets the same message. Negative values go on to the processor's checks, where
			// they fall below the 10 yuan minimum.
			if (acc==0) {
				cui.toastMsg(getString(R.string.promote_withdr_numberacc), Toast.LENGTH_SHORT);
			}else{
				log("call ... :");
				proccessor.withdAcc(acc);
				log("call 2... :");
			}

		}
	}

	private void log(String string) {
	}

	private void showShare() {
		Intent i = new Intent(this, ShareGiftActivity.class);
		i.putExtra(ShareGiftActivity.Extra_autoShare, true);
		startActivity(i);
	}
}
