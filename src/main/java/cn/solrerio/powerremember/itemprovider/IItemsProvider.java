/*
 * Contract for positioned access to items: a count, a current position with moves to start, end,
 * next, previous or a random spot, a reload hook, paging, and four iterators that
 * ContentController picks between by ItemBrowOrderType.
 */
package cn.solrerio.powerremember.itemprovider;

import java.util.ArrayList;
import java.util.Iterator;

public interface IItemsProvider<T> {
	int getCnt();

	int getPosIndex();

	void setPosIndex(int posIndex);

	void notifyDataSetChange();

	ArrayList<T> getAPart(int start, int cnt);

	IItemContainer<T> getBelongedItemContainer();

	void resetRandomOnceRecord();

	void reset2RandomPos();

	void reset2Next();

	void reset2Pre();

	void reset2Bos();

	void reset2Eos();

	Iterator<T> getOrderIterator();

	Iterator<T> getInversiveOrderIterator();

	Iterator<T> getRandomOnceIterator();

	Iterator<T> getRandomInfinityTimesIterator();

}
