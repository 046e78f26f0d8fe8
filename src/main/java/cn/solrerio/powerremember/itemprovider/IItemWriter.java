package cn.solrerio.powerremember.itemprovider;

import android.content.ContentValues;

public interface IItemWriter<T>
{
	IItemContainer<T> getBelongedItemContainer();

	/**
	 * 直接更改数据库
	 * 
	 * @param contentValues
	 * @param whereClause
	 * @param whereArgs
	 */
	void updateItem(ContentValues contentValues, String whereClause,
			String[] whereArgs);

	/**
	 * Applies one AItemUpdate; unlike updateItemInCache it takes no target object to keep
	 * alongside the change.
	 */
	void updateItem(AItemUpdate up);

	/**
	 * 先查看数据是否存在缓冲中，存在要更新，不存在要放入缓存。
	 * 
	 * @param up
	 * @param target
	 */
	void updateItemInCache(AItemUpdate up, T target);

	/*
	 * 将缓存的更改全部更新到数据库
	 */
	void commitUpdateOfCahce();

}
