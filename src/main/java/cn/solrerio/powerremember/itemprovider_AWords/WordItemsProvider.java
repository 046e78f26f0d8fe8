/*
 * Serves words from one item source by offset, reading each through a parser that swaps database
 * rows for newer objects held in the container's update cache. The row count is read at
 * construction and again in notifyDataSetChange. A shared cursor, posIndex, ranges from -1 (before
 * the first word) to cnt (after the last). The ordered, reverse, endless random and no-repeat
 * random iterators all move that same cursor, so switching iterators carries on from wherever the
 * last one stopped.
 */
package cn.solrerio.powerremember.itemprovider_AWords;

import android.database.Cursor;

import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.itemprovider.IItemContainer;
import cn.solrerio.powerremember.itemprovider.IItemsProvider;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.tools.appFrame.database.CursorParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WordItemsProvider implements IItemsProvider<AWord> {
	WordItemsProvider(ItemSource itemRange,
			IItemContainer<AWord> container) {
		this.itemRange = itemRange;
		this.itemContainer = container;
		freashData();
	}

	volatile int cnt = -1,
			posIndex = -1;
	private ItemSource itemRange;
	private RandomOnceIterator randomOnceIterator;
	private IItemContainer<AWord> itemContainer;
	/**
	 * 覆写parse方法，解析到AWord对象后，从updateCache中取出最新的已更新对象，替换掉当前从数据库中取出的“可能是过时的”数据。
	 */
	private CursorParser<AWord> parser_getApart = new CursorParser<AWord>() {

		@Override
		public List<AWord> parseCursor(Cursor c) {
			// An empty cursor is closed and yields null rather than an empty list, so getAWword
			// checks for both.
			List<AWord> result = null;
			if (c != null) {
				if (c.getCount() == 0) {
					c.close();
				} else {
					c.moveToFirst();
					result = new ArrayList<AWord>();
					while (!c.isAfterLast()) {
						AWord word = AWord.parseFromCursor(c);
						// A cached object with the same id replaces the freshly read row, so
						// changes still waiting in the pool are already visible.
						if (itemContainer != null) {
							AWord cache = (AWord) itemContainer.getItemUpdateCachePool()
									.getCacheObj(word.getId());
							if (cache != null)
								word = cache;
						}
						result.add(word);
						c.moveToNext();
					}
				}
			}
			return result;
		}
	};

	private void freashData() {
		this.cnt = DbOperator4ItemAccess.getOperator().queryCnt(
				this.itemRange);
	}

	@Override
	public void setPosIndex(int i) {
		// Values outside -1..cnt are ignored; for example, reset2Pre at -1 asks for -2 and leaves
		// posIndex unchanged.
		if (i < -1 || i > cnt)
			return;
		this.posIndex = i;
	}

	private void selfAddPosIndex() {
		this.posIndex++;
	}

	private void selfMinusPosIndex() {
		this.posIndex--;
	}

	@Override
	public int getPosIndex() {
		return this.posIndex;
	}

	@Override
	public int getCnt() {
		return this.cnt;
	}

	@Override
	public ArrayList<AWord> getAPart(int offset, int amount) {
		List<AWord> list = DbOperator4ItemAccess.getOperator()
				.getItems(this.itemRange, offset, amount,
				this.parser_getApart);
		return list == null ? null : (ArrayList<AWord>) list;
	}

	private AWord getAWword(int offset) {
		List<AWord> list = getAPart(offset, 1);
		return list == null || list.size() == 0 ? null : list.get(0);
	}

	Iterator<AWord> orderIterator = new Iterator<AWord>() {
		@Override
		public boolean hasNext() {
			return getPosIndex() < cnt - 1;
		}

		@Override
		public AWord next() {
			// Moves first and reads second, so after reset2Bos (posIndex -1) the first call
			// returns offset 0 and hasNext turns false after offset cnt-1.
			selfAddPosIndex();
			AWord result = getAWword(getPosIndex());
			return result;
		}

		@Override
		public void remove() {
		}
	};

	Iterator<AWord> inversivveOrderIterator = new Iterator<AWord>() {
		@Override
		public boolean hasNext() {
			return getPosIndex() > 0;
		}

		@Override
		public AWord next() {
			// Reads before moving: after reset2Eos (posIndex cnt) the first call returns offset
			// cnt-1, and hasNext turns false once offset 0 has been returned.
			AWord result = getAWword(getPosIndex() - 1);
			selfMinusPosIndex();
			return result;
		}

		@Override
		public void remove() {
		}
	};

	Iterator<AWord> randomIterator = new Iterator<AWord>() {

		@Override
		public boolean hasNext() {
			return true;
		}

		@Override
		public AWord next() {
			// Returns null when there are no items. Example: 0.123456 *
			// 100000 = 12345, and 12345 % 500 = 345.
			if (cnt <= 0)
				return null;
			int random = ((int) (Math.random() * 100000)) % cnt;
			// Recording the pick in posIndex lets ordered iteration resume from the randomly
			// chosen word.
			setPosIndex(random);
			AWord result = getAWword(random);
			return result;
		}

		@Override
		public void remove() {

		}
	};

	@Override
	public Iterator<AWord> getOrderIterator() {
		return this.orderIterator;
	}

	@Override
	public Iterator<AWord> getInversiveOrderIterator() {
		return this.inversivveOrderIterator;
	}

	/**
	 * 单例RandomOnceIterator
	 */
	@Override
	public Iterator<AWord> getRandomOnceIterator() {
		if (this.randomOnceIterator == null)
			this.randomOnceIterator = new RandomOnceIterator(this.cnt);
		return this.randomOnceIterator;
	}

	@Override
	public Iterator<AWord> getRandomInfinityTimesIterator() {
		return this.randomIterator;
	}

	@Override
	public void reset2Bos() {
		setPosIndex(-1);
	}

	@Override
	public void reset2Eos() {
		setPosIndex(this.cnt);
	}

	@Override
	public void reset2Pre() {
		setPosIndex(this.posIndex - 1);
	}

	@Override
	public void reset2Next() {
		setPosIndex(this.posIndex + 1);
	}

	@Override
	public void reset2RandomPos() {
		if (this.cnt == 0)
			return;
		int tmpRandom = ((int) (Math.random() * 100000)) % this.cnt;
		setPosIndex(tmpRandom);
	}

	@Override
	public void resetRandomOnceRecord() {
		// Works only after getRandomOnceIterator has created the iterator; it refills the unpicked
		// list from the current cnt.
		this.randomOnceIterator.reset(this.cnt);
	}

	@Override
	public void notifyDataSetChange() {
		int oldCnt = this.cnt;
		freashData();
		int adjust = this.cnt - oldCnt;
		// posIndex shifts by the change in count: with cnt 10 and posIndex 4, a refresh to 12
		// moves posIndex to 6.
		this.posIndex += adjust;
	}

	/**
	 * Hands out each index below the size given to reset exactly once, in random order, until the
	 * list is empty.
	 */
	class RandomOnceIterator implements Iterator<AWord> {
		LinkedList<Integer> unPickedIndexList = new LinkedList<Integer>();

		RandomOnceIterator(int size) {
			reset(size);
		}

		public void reset(int size) {
			unPickedIndexList.clear();
			for (int i = 0; i < size; i++)
				unPickedIndexList.add(Integer.valueOf(i));
		}

		@Override
		public boolean hasNext() {
			return !unPickedIndexList.isEmpty();
		}

		@Override
		public AWord next() {
			if (unPickedIndexList.isEmpty())
				return null;

			// The slot is chosen among the remaining entries and then removed, so with 3 indices
			// left a draw of 2 takes the last one.
			int random = ((int) (Math.random() * 100000)) % unPickedIndexList.size();
			int randomIndex = unPickedIndexList.get(random).intValue();
			unPickedIndexList.remove(random);
			setPosIndex(randomIndex);
			return getAWword(randomIndex);
		}

		@Override
		public void remove() {
		}
	}

	@Override
	public IItemContainer<AWord> getBelongedItemContainer() {
		return this.itemContainer;
	}
}
