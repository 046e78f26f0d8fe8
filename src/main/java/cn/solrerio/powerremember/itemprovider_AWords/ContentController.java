/*
 * Drives word browsing over one ItemSource. It owns a WordItemContainer and walks the container's
 * provider either in fixed order or through a chosen iterator. It keeps the last word handed out
 * and sends field edits through the container's update path. Changing the difficulty or starnum
 * filter first commits cached edits, then swaps the source's extra conditions and makes the
 * provider reload and rewind, so browsing restarts under the new filter.
 */
package cn.solrerio.powerremember.itemprovider_AWords;

import android.content.ContentValues;

import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.itemprovider.AItemUpdate;
import cn.solrerio.powerremember.itemprovider.ItemBrowOrderType;
import cn.solrerio.powerremember.itemprovider.ItemSource;

import java.util.ArrayList;
import java.util.Iterator;

public class ContentController {
	private WordItemContainer<AWord> container;
	private AWord currentWord;// 当前的AWord，可能没有，可能会变化
	private Iterator<AWord> currentItemBrowIterator; // 当前的AWord浏览实例，可能没有，可能会变化
	private ItemBrowOrderType currentItemBrowOrderType;// 当前的AWord浏览顺序规则，可能会变化

	private boolean dataSelectedByDifficulty = false;
	private ArrayList<Integer> showDifficultysCache;
	private boolean dataSelelctedByRemembered = false;

	private boolean freashDataWhenSelectionChange;

	public ContentController(ItemSource range,
			boolean freashDataWhenSelectionChange) {

		this.freashDataWhenSelectionChange = freashDataWhenSelectionChange;

		container = new WordItemContainer<AWord>();

		container.setItemSource(range);

		// Runs after setItemSource, so the iterator is taken from a container that already has its
		// source.
		changeAutoBrowOrderType(ItemBrowOrderType.ORDER);
	}

	public WordItemContainer<AWord> getWordItemContainer() {
		return container;
	}

	// 切换自动浏览顺序
	public void changeAutoBrowOrderType(ItemBrowOrderType browType) {
		this.currentItemBrowOrderType = browType;
		// The iterator is fetched once and cached; hasMoreWithDirect and getNextWithDirect use
		// this instance until the order type is changed again.
		currentItemBrowIterator = getIterator(this.currentItemBrowOrderType);
	}

	public void reset2Head() {
		container.getItemProvider().reset2Bos();
	}

	public void rest2Random() {
		container.getItemProvider().reset2RandomPos();
	}

	public void reset2Tail() {
		container.getItemProvider().reset2Eos();
	}

	/**
	 * Both ask the provider's order iterators afresh rather than the cached browsing iterator, so
	 * they follow fixed order whatever order type is selected.
	 */
	public boolean hasNext() {
		return container.getItemProvider().getOrderIterator().hasNext();
	}

	public boolean hasPre() {
		return container.getItemProvider().getInversiveOrderIterator()
				.hasNext();
	}

	/**
	 * Each update method sets the field on the in-memory word and builds a one-column AItemUpdate
	 * keyed by the word's id, which container.update receives together with the word.
	 */
	public void updateDifficulty(AWord aword, int newDiff) {
		ContentValues contentValuesTmp = new ContentValues();
		contentValuesTmp.put("difficulty", newDiff);
		aword.setDifficulty(newDiff);
		AItemUpdate up = new AItemUpdate(aword.getId(), contentValuesTmp);
		container.update(up, aword);
	}

	public void updateStarNum(AWord aword, int newStarnum) {
		ContentValues contentValuesTmp = new ContentValues();
		contentValuesTmp.put("starnum", newStarnum);
		AItemUpdate up = new AItemUpdate(aword.getId(), contentValuesTmp);
		aword.setStartnum(newStarnum);
		container.update(up, aword);
	}

	public void updateFirstStudyTime(AWord aword, long time) {
		ContentValues contentValuesTmp = new ContentValues();
		// The first-study method writes the laststudytime column, while updateLastStudyTime writes
		// laststudytimetrue.
		contentValuesTmp.put("laststudytime", time);
		aword.setLastStudyTime(time);
		AItemUpdate up = new AItemUpdate(aword.getId(), contentValuesTmp);
		container.update(up, aword);
	}

	public void updateLastStudyTime(AWord aword, long time) {
		ContentValues contentValuesTmp = new ContentValues();
		contentValuesTmp.put("laststudytimetrue", time);
		aword.setLastStudyTimeTrue(time);
		AItemUpdate up = new AItemUpdate(aword.getId(), contentValuesTmp);
		container.update(up, aword);
	}

	private Iterator<AWord> getIterator(ItemBrowOrderType browOrderType) {

		Iterator<AWord> it = null;
		switch (browOrderType) {
		case ORDER:
			it = container.getItemProvider().getOrderIterator();
			break;
		case INVERSIVVEORDER:
			it = container.getItemProvider().getInversiveOrderIterator();
			break;
		case RANDOM_ONLYONCE:
			it = container.getItemProvider().getRandomOnceIterator();
			break;
		case RANDOM_INFINITYTIMES:
			it = container.getItemProvider().getRandomInfinityTimesIterator();
			break;
		}
		return it;
	}

	/**
	 * Returns null once the order iterator is exhausted and leaves the current word unchanged;
	 * otherwise the returned word becomes the current word.
	 */
	public AWord getNextWordOfOrder() {
		Iterator<AWord> it = container.getItemProvider().getOrderIterator();
		if (!it.hasNext()) {
			return null;
		}
		AWord re = it.next();
		onNewWord(re);
		return re;
	}

	public AWord getPreWordOfOrder() {
		Iterator<AWord> it = container.getItemProvider()
				.getInversiveOrderIterator();
		if (!it.hasNext()) {
			return null;
		}
		AWord re = it.next();
		onNewWord(re);
		return re;
	}

	public boolean hasMoreWithDirect() {
		return currentItemBrowIterator.hasNext();
	}

	public AWord getNextWithDirect() {
		// No emptiness check here, so callers check hasMoreWithDirect first.
		AWord re = currentItemBrowIterator.next();
		onNewWord(re);
		return re;
	}

	public AWord getCurrentWord() {
		return currentWord;
	}

	private void onNewWord(AWord word) {
		this.currentWord = word;
	}

	/**
	 * Commits cached edits before the filter changes, so the reload that follows queries a
	 * database that already holds them.
	 */
	public void changeSelectCondition(ArrayList<Integer> showDifficultys) {
		// 提交更改达到数据库
		commitCacheUpdate();
		this.showDifficultysCache = showDifficultys;
		// An empty or null list removes the filter by passing null extra conditions.
		if (showDifficultys == null || showDifficultys.size() == 0) {
			dataSelectedByDifficulty = false;
			_changeDifficultySelect(null);
		} else {
			dataSelectedByDifficulty = true;
			{
				ArrayList<String> conditions = new ArrayList<String>();
				StringBuffer bf = new StringBuffer();
				for (Integer i : showDifficultys) {
					bf.append(i).append(",");
				}
				// For [1, 3] the buffer holds 1,3, and dropping the trailing comma gives
				// difficulty in (1,3).
				conditions.add("difficulty in ("
						+ bf.substring(0, bf.length() - 1) + ")");
				_changeDifficultySelect(conditions);
			}

		}
	}

	public void commitCacheUpdate() {
		container.getItemWriter().commitUpdateOfCahce();
	}

	public void changeSelectCondition(ArrayList<Integer> showDifficultys,
			ArrayList<Integer> showRemembered) {
		// 提交更改达到数据库
		commitCacheUpdate();

		this.showDifficultysCache = showDifficultys;
		dataSelectedByDifficulty = false;
		dataSelelctedByRemembered = false;
		// Both filters go into one list; the query builder treats an empty list as no condition.
		ArrayList<String> conditions = new ArrayList<String>();
		if (showDifficultys == null || showDifficultys.size() == 0) {
		} else {
			dataSelectedByDifficulty = true;
			{

				StringBuffer bf = new StringBuffer();
				for (Integer i : showDifficultys) {
					bf.append(i).append(",");
				}
				conditions.add("difficulty in ("
						+ bf.substring(0, bf.length() - 1) + ")");

			}
		}
		// Only the values 0, 1 and 2 are tested; an empty list, or one of size three, adds no
		// starnum filter.
		if (showRemembered == null || showRemembered.size() == 0
				|| showRemembered.size() == 3) {
			dataSelelctedByRemembered = false;
		} else {
			dataSelelctedByRemembered = true;

			// Value 0 selects rows whose starnum is null; [0, 2] yields starnum IS NULL or starnum
			// = 2, which the query builder wraps in parentheses so the or stays inside this
			// condition.
			if (showRemembered.contains(0)) {
				String sql = "starnum IS NULL ";
				if (showRemembered.contains(1)) {
					sql += " or starnum = 1";
				}
				if (showRemembered.contains(2)) {
					sql += " or starnum = 2";
				}
				conditions.add(sql);
			} else {
				// Without 0 the chosen values form an in list: [1, 2] gives starnum in (1 , 2 ).
				String value = null;
				if (showRemembered.contains(1)) {
					value = "1";
				}
				if (showRemembered.contains(2)) {
					if (value == null) {
						value = "2";
					} else {
						value += " , 2";
					}
				}
				conditions.add("starnum in (" + value
						+ " )");
			}

		}

		_changeDifficultySelect(conditions);
	}

	private void _changeDifficultySelect(ArrayList<String> conditions) {
		// The conditions are set before the provider is notified and rewound to the start.
		container.getItemSource().setExtraConditions(conditions);
		container.getItemProvider().notifyDataSetChange();
		container.getItemProvider().reset2Bos();
	}

	public String getContentsName() {
		return container.getItemSource().getSourceName();
	}
}
