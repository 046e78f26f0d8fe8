/*
 * Shows the tuan offers and then closes at once: on creation it records a "show_tuanoffer"
 * analytics event with the user statistics map and asks the GlobalOfferManager offer to display
 * them, passing this activity.
 */
package cn.solrerio.powerremember.uis.tuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionCenter.preui.GlobalOfferManager;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.powerremember.umeng.UserStatistics;

public class TuanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showTuan();
		// finish() runs directly after showTuan and no layout is ever set, so the activity closes
		// as soon as the offer display has been started.
		finish();
	}

	private void showTuan(){
		UmengWorker.onEvent("show_tuanoffer",
				UserStatistics.getInstance().getUserStatisticMap());
		GlobalOfferManager.getInstance().getOffer(this)
				.showTuanOffers(TuanActivity.this);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tuan, menu);
		return true;
	}

}
