/*
 * Turns "english|chinese" strings into list rows that show the two halves in two text views.
 * changeData parses each string into an ASentence in mSentences, and getCount, getItem and getView
 * read that list by position. Each inflated row gets the constructor's click listener, and each
 * bind stores the row's position as its tag, so the listener can find the clicked sentence through
 * getTag.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ASentence;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SentenceAdapter extends BaseAdapter {

	private ArrayList<ASentence> mSentences = new ArrayList<ASentence>();
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private View.OnClickListener mOnClickListener;

	/**
	 * changeData runs before the inflater is set. This works because it only touches mSentences,
	 * which is created where it is declared.
	 */
	public SentenceAdapter(Context c, ArrayList<String> sentences, View.OnClickListener onClickListener) {
		changeData(sentences);
		mContext = c;
		mLayoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mOnClickListener = onClickListener;
	}

	public void clearData() {
		mSentences.clear();
		notifyDataSetChanged();
	}

	/**
	 * Replaces every row with sentences parsed from the given strings. A null or empty list
	 * returns early and leaves the current rows in place, so clearData is the only way to empty
	 * the view.
	 */
	public void changeData(ArrayList<String> sentences) {
		if (mSentences == null || sentences == null || sentences.size() == 0) {
			return;
		}
		log("changeData, size=" + sentences.size());
		mSentences.clear();
		for (String item : sentences) {
			log("sentence item=" + item);

			// each item is "english|chinese"
			StringTokenizer commaToker = new StringTokenizer(item, "|");

			ASentence sent = new ASentence();
			// StringTokenizer drops empty tokens. So "A|B" gives sentence_en "A" and sentence_ch
			// "B", while "|B" puts "B" in sentence_en and leaves sentence_ch unset.
			if (commaToker.hasMoreElements()) {
				sent.sentence_en = commaToker.nextToken();
			}
			if (commaToker.hasMoreElements()) {
				sent.sentence_ch = commaToker.nextToken();
			}
			mSentences.add(sent);
			log("en=" + sent.sentence_en);
			log("cn=" + sent.sentence_ch);
		}

		super.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		log("getcount=" + mSentences.size());
		return mSentences.size();

	}

	@Override
	public Object getItem(int position) {
		log("getPos=" + position);
		return mSentences.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The click listener is attached only when a row is inflated, since a recycled view already
	 * carries it. The tag is reset on every bind because a recycled view may have shown another
	 * position.
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		log("getView, pos=" + pos + "convert=" + convertView);
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.taskdone_autobrow_sentenceitem, null);
			convertView.setOnClickListener(mOnClickListener);
		}

		convertView.setTag(pos);
		freashData(pos, convertView);
		log("getView result=" + convertView);
		return convertView;
	}

	private void freashData(int pos, View convertView) {
		ASentence sent = mSentences.get(pos);
		log("freashData: pos=" + pos + ",sent=" + sent);
		if (sent == null) {
			return;
		}
		TextView txten = (TextView) convertView.findViewById(R.id.sentenceitem_en);
		txten.setText(sent.sentence_en);
		TextView txtcn = (TextView) convertView.findViewById(R.id.sentenceitem_ch);
		txtcn.setText(sent.sentence_ch);
	}

	private void log(String msg) {
		Debuger.log("sentadapter", msg);
	}
}
