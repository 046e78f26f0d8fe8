/*
 * Feeds news items held by NewsManager into a list, highest id first. The constructor copies the
 * map's keys into a list once and sorts them in descending order. Each position therefore maps to
 * an id, and that id maps to its item in the map. Row views are recycled: click listeners are
 * attached only when a row is inflated, and freashItem stores the current position in the tags
 * that the shared listener reads to open the item's full URL in BrowserActitivity.
 */
package cn.solrerio.powerremember.ui.news;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.mod.news.LocalNewsItem;
import cn.solrerio.powerremember.mod.news.NewsManager;
import cn.solrerio.powerremember.mod_basic.afinal.FinalBitmapHelper;
import cn.solrerio.powerremember.uis.browser.BrowserActitivity;
import cn.solrerio.tools.appFrame.util.StrTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

public class NewsAdapter extends BaseAdapter {

	private HashMap<Integer, LocalNewsItem> mLocalNewsItemMap;
	/**
	 * Ids in display order, built once in init; getCount and every position lookup follow this
	 * list.
	 */
	private ArrayList<Integer> mItemIdsList;
	private Context mContext;

	public NewsAdapter(Context context) {
		super();
		this.mContext = context;
		init();
		initListener();
		logi("adapter itemCnt:" + mLocalNewsItemMap.size());
	}

	private void logi(String string) {
	}

	private View.OnClickListener mOnClickLitener;

	private void initListener() {
		this.mOnClickLitener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.item_newscenter_img:
				case R.id.item_newscenter_more:
					// The tag is the row position set in freashItem on every bind, so a recycled
					// row points at its current item.
					final int pos = (Integer) v.getTag();
					showMoreOfUrl(pos);
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Items without a full URL do nothing when clicked.
	 */
	protected void showMoreOfUrl(int pos) {
		LocalNewsItem tmp = (LocalNewsItem) getItem(pos);
		if (!StrTool.isEmpty(tmp.getFullUrl())) {
			showUrl(tmp.getFullUrl());
		}
	}

	private void showUrl(String fullUrl) {
		Intent intent = new Intent(mContext, BrowserActitivity.class);
		intent.putExtra("initurl", fullUrl);
		mContext.startActivity(intent);
	}

	private void init() {
		mLocalNewsItemMap = NewsManager.getInstance().getNewsItemMap();
		mItemIdsList = new ArrayList<Integer>();

		// With no items the id list stays empty and getCount returns zero.
		if (mLocalNewsItemMap.size() == 0) {
			return;
		}

		for (Integer id : mLocalNewsItemMap.keySet()) {
			mItemIdsList.add(id);
		}

		Collections.sort(mItemIdsList);
		// Sorts in descending order: ids 3, 7, 5 end up as 7, 5, 3, so position 0 shows item 7.
		Collections.sort(mItemIdsList, new Comparator<Integer>() {

			@Override
			public int compare(Integer object1, Integer object2) {
				if (object1 == object2) {
					return 0;
				} else if (object1 < object2) {
					return 1;
				} else {
					return -1;
				}
			}
		});

	}

	@Override
	public int getCount() {
		return mItemIdsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLocalNewsItemMap.get(mItemIdsList.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Returns the news id itself, not the position.
		return mItemIdsList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Fixed text and listeners are set only on a fresh inflate; everything specific to an item
		// is bound again in freashItem each time.
		if (null == view) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_newscenter, null);
			((TextView) view.findViewById(R.id.item_newscenter_more))
					.setText(Html
							.fromHtml("<font color='green'>全文阅读</font>"));
			view.findViewById(R.id.item_newscenter_more).setOnClickListener(
					mOnClickLitener);

			view.findViewById(R.id.item_newscenter_img).setOnClickListener(
					mOnClickLitener);
		}
		freashItem(position, view);
		return view;
	}

	private void freashItem(int position, View view) {
		LocalNewsItem tmp = (LocalNewsItem) getItem(position);

		TextView tvContent = (TextView) view
				.findViewById(R.id.item_newscenter_content);

		((TextView) view.findViewById(R.id.item_newscenter_title))
				.setText(tmp.getTitle());

		((TextView) view.findViewById(R.id.item_newscenter_date))
				.setText(tmp.getDateStr());

		tvContent.setText(Html.fromHtml(tmp.getMsgHtml()));
		// Makes links inside the HTML message clickable.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());

		final View more = view.findViewById(R.id.item_newscenter_more);
		// The tag is set in both branches so a reused row never keeps an older position.
		if (StrTool.isEmpty(tmp.getFullUrl())) {
			more.setVisibility(View.GONE);

			more.setTag(position);
		} else {
			more.setTag(position);
			more.setVisibility(View.VISIBLE);

		}

		View img = view.findViewById(R.id.item_newscenter_img);
		FinalBitmap fb = FinalBitmapHelper.getInstance().getFinalBitmap();
		// With no image URL the view is cleared, whichever way an earlier bind filled it, and then
		// hidden, so a recycled row shows no stale picture.
		if (StrTool.isEmpty(tmp.getImgUrl())) {
			if (img instanceof ImageView) {
				((ImageView) img).setImageBitmap(null);
			} else {
				img.setBackgroundDrawable(null);
			}
			img.setVisibility(View.GONE);
		} else {
			img.setTag(position);
			// Loading errors are only logged, and the row's text stays as bound.
			try {
				fb.display(img, tmp.getImgUrl());
				img.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				logi("ex:" + e.getMessage());
			}

		}
	}

	/**
	 * Lets the hosting list send row clicks to the same URL opening as the buttons.
	 */
	public void onItemClick(int position) {
		showMoreOfUrl(position);
	}
}
