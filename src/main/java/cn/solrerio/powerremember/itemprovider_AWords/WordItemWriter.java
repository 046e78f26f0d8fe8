/*
 * Writes word-row changes to the table described by the entity info, either immediately by row _id
 * or by parking them in the owning container's update cache pool. commitUpdateOfCahce later drains
 * that pool, writing each cached id's values and then emptying the map. Cached changes therefore
 * reach the database only when it is called.
 */
package cn.solrerio.powerremember.itemprovider_AWords;

import android.content.ContentValues;
import android.widget.Toast;

import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.itemprovider.AItemUpdate;
import cn.solrerio.powerremember.itemprovider.EntityInfo;
import cn.solrerio.powerremember.itemprovider.IItemContainer;
import cn.solrerio.powerremember.itemprovider.IItemWriter;
import cn.solrerio.powerremember.itemprovider.ItemUpdateCachePool;
import cn.solrerio.tools.appFrame.App;

import java.util.HashMap;

public class WordItemWriter implements IItemWriter<AWord> {
	private EntityInfo entityInfo;
	private IItemContainer<AWord> itemContainer;

	public WordItemWriter(EntityInfo entityInfo,
			IItemContainer<AWord> itemContainer) {
		this.entityInfo = entityInfo;
		this.itemContainer = itemContainer;
	}

	@Override
	public void updateItem(ContentValues values, String whereClause,
			String[] whereArgs) {
		DbOperator4ItemAccess.getOperator().updateItem(
				this.entityInfo, values, whereClause, whereArgs);
	}

	/*
	 * 直接修改数据库中数据。
	 */
	@Override
	public void updateItem(AItemUpdate aItemUpdate) {
		// The row is matched by its _id, taken from the update's id converted to a string.
		DbOperator4ItemAccess.getOperator().updateItem(
				this.entityInfo, aItemUpdate.getContentValues(),
				"_id = ?", new String[] { aItemUpdate.getId() + "" });
	}

	@Override
	public void commitUpdateOfCahce() {
		ItemUpdateCachePool<AWord> updateCachePool = this
				.getBelongedItemContainer().getItemUpdateCachePool();
		HashMap<Integer, ContentValues> map = updateCachePool
				.getUpdateMap_Id2ContentValues();
		if (map == null || map.size() == 0)
			return;
		// A failing row does not stop the loop; its error is shown as a long toast and the next id
		// is written.
		for (Integer id : map.keySet()) {
			try {
				ContentValues cv = map.get(id);
				DbOperator4ItemAccess.getOperator().updateItem(
						this.entityInfo, cv,
						"_id = ?", new String[] { "" + id });
			} catch (Exception e) {
				try {
					Toast.makeText(App.getApp(),
							"writeCacheEx:" + e.getMessage(),
							Toast.LENGTH_LONG).show();
					Toast.makeText(App.getApp(),
							"writeCacheEx:" + e.getMessage(),
							Toast.LENGTH_LONG).show();
					Toast.makeText(App.getApp(),
							"writeCacheEx:" + e.getMessage(),
							Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
				}
			}
		}
		// The map is cleared whatever the outcome, so a row whose write failed is not tried again
		// on the next commit.
		map.clear();
	}

	/*
	 * 不直接操作数据库，而是存入缓存池(ItemUpdateCachePool)，等待批量更新。
	 */
	@Override
	public void updateItemInCache(AItemUpdate aItemUpdate,AWord cacheObj) {
		ItemUpdateCachePool<AWord> updateCachePool = this
				.getBelongedItemContainer().getItemUpdateCachePool();

		// The cached object is stored with its update so the provider's parser can return it in
		// place of the row read from the database.
		updateCachePool.addAUpdate2Pool(aItemUpdate,cacheObj);
	}

	@Override
	public IItemContainer<AWord> getBelongedItemContainer() {
		return this.itemContainer;
	}
}
