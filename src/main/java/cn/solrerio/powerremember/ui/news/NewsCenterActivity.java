/*
 * Sets up a list screen without a title bar: a tap on the top bar closes it, and each row tap is
 * passed by position to NewsAdapter, which does the opening.
 */
package cn.solrerio.powerremember.ui.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.solrerio.powerremember.R;

/**
 * Lists every news item NewsManager holds, newest first, through NewsAdapter; a tap on a row
 * opens its full page.
 */
public class NewsCenterActivity extends Activity {

	private NewsAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android requires window features to be
		// requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newscenter);

		findViewById(R.id.news_topbar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAdapter = new NewsAdapter(this);
		ListView listView = (ListView) findViewById(R.id.news_listview);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter decides what a tap does; this screen only forwards the position.
				mAdapter.onItemClick(position);
			}
		});
	}
}
