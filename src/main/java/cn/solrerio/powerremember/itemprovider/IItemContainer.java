/*
 * Bundles an item source with its reader, writer and update cache pool, and applies an update to a
 * target item.
 */
package cn.solrerio.powerremember.itemprovider;

public interface IItemContainer<T>
{
	void setItemSource(ItemSource itemSource);

	ItemSource getItemSource();

	ItemUpdateCachePool<T> getItemUpdateCachePool();

	IItemsProvider<T> getItemProvider();

	IItemWriter<T> getItemWriter();

	void update(AItemUpdate up, T target);

}
