/*
 * Supplies words to the flash adapter in chunks from a ContentController. Each call checks
 * FlashConfiger and either returns a slice by offset or drains one random-once iterator that lasts
 * as long as the provider. The total count is fixed when the provider is built.
 */
package cn.solrerio.powerremember.uis.flashremember;

import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider_AWords.ContentController;
import cn.solrerio.powerremember.uis.flashremember.work.FlashConfiger;

import java.util.ArrayList;
import java.util.Iterator;

public class FlyItemProvider {

	private ItemSource mItemSource;
	private ContentController mContentController;
	private int mItemCnt;
	/**
	 * Created once per provider, so random calls continue where the previous call stopped, and
	 * their offset argument is only range-checked.
	 */
	Iterator<AWord> iterator = null;
	private int iteratorOffset = 0;

	private boolean isRandom() {
		return FlashConfiger.getInstance().isRandom();
	}

	public FlyItemProvider(ItemSource itemSource) {

		mItemSource = itemSource;
		mContentController = new ContentController(mItemSource, true);
		mItemCnt = mContentController.getWordItemContainer().getItemProvider()
				.getCnt();
		checkRandomIterator();
	}

	private void checkRandomIterator() {
		if (iterator == null) {
			iterator = mContentController.getWordItemContainer()
					.getItemProvider().getRandomOnceIterator();
		}
	}

	/**
	 * Returns null only when offset exceeds the count; offset equal to the count still reaches the
	 * source. In random mode, 10 words with maxCnt 6 give 6 words, then 4, then empty lists.
	 */
	public ArrayList<AWord> getNextPartData(int offset, int maxCnt) {
		// 如果大于最大可供值,则为该null

		ArrayList<AWord> list =null;
		if (offset > mItemCnt) {
			list = null;
		}
		else if (isRandom()) {
//			同一ItemSource 不需每次更新iterator
			checkRandomIterator();
			list = new ArrayList<AWord>();

//			不取offset位置,迭代器已指向那里
			int cnt = 0;
			while (iterator.hasNext() && cnt < maxCnt) {
				list.add(iterator.next());
				cnt++;
				iteratorOffset++;
			}

		} else {
			list = mContentController.getWordItemContainer().getItemProvider()
					.getAPart(offset, maxCnt);
		}

		return list;

	}

	// 当 hasFinishedCnt 当前视图窗已完成 多少 返回 还有否
	public boolean hasMore(int hasFinishedCnt) {
		// With 10 words, a finished count of 9 gives true and 10 gives false.
		return hasFinishedCnt < mItemCnt;
	}

	public int getCnt() {
		return mItemCnt;
	}
}
