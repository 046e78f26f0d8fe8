/*
 * Buffers pending column changes per item id, together with the latest in-memory object for that
 * id, so a writer can flush them to the database later.
 */
package cn.solrerio.powerremember.itemprovider;

import android.content.ContentValues;

import java.util.HashMap;

public class ItemUpdateCachePool<T> {
	private HashMap<Integer, ContentValues> updateMap_Id2ContentValues = new HashMap<Integer, ContentValues>();
	private HashMap<Integer, T> updateCacheMap = new HashMap<Integer, T>();

	public T getCacheObj(Integer insertId) {
		return updateCacheMap.get(insertId);
	}

	public HashMap<Integer, ContentValues> getUpdateMap_Id2ContentValues() {
		return updateMap_Id2ContentValues;
	}

	public void addAUpdate2Pool(AItemUpdate aItemUpdate, T newObj) {
		// Repeat updates to one id are merged with putAll, so a later value for the same column
		// replaces the earlier one: setting difficulty to 2 and then 3 leaves 3.
		if (updateMap_Id2ContentValues.containsKey(aItemUpdate.getId())) {
			ContentValues cv = updateMap_Id2ContentValues.get(aItemUpdate
					.getId());
			cv.putAll(aItemUpdate.getContentValues());
		} else {
			updateMap_Id2ContentValues.put(aItemUpdate.getId(),
					aItemUpdate.getContentValues());
		}

		updateCacheMap.put(aItemUpdate.getId(), newObj);
	}

	public void clear() {
		updateMap_Id2ContentValues.clear();
	}
}
