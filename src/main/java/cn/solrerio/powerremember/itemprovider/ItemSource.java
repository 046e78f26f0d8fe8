/*
 * Describes which rows of an entity's table to read: an optional id range on the idTag column,
 * fixed initial conditions, user-set extra conditions, an order string and the origin of the
 * source. Conditions are merged into one cached list that getColligateCondition rebuilds, and
 * DbOperator4ItemAccess calls it on every count and page query, so a new extra-condition list
 * takes effect at the next query. isContainFieldOfCondition answers from that cache and memoizes
 * per field name, and the memo is cleared whenever the cache is rebuilt.
 */
package cn.solrerio.powerremember.itemprovider;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class ItemSource implements Serializable {
	private EntityInfo entityInfo;
	private String sourceName;

	/**
	 * When DbOperator4ItemAccess builds the range clause, a bound that is not above zero adds no
	 * id limit; the constructor always overwrites these defaults.
	 */
	private int startId = -1;
	private int endId = -1;
	private String idTag = BaseColumns._ID;

	/**
	 * 筛选条件，一般用户自定义的，
	 */
	private ArrayList<String> extraConditions;

	/**
	 * 初始化的时候规定的条件
	 */
	private ArrayList<String> initConditions;

	/**
	 * 初始化和附加条件的综合
	 */
	private ArrayList<String> colligateConditionCache = new ArrayList<String>();

	private String orderStr;

	private Object sourceOrignObject;
	private ItemSourceOriginType sourceOrginType;

	/**
	 * Memo from field name to whether any combined condition mentions it; cleared together with
	 * the condition cache.
	 */
	private HashMap<String, Boolean> mapOfFieldTemp = new HashMap<String, Boolean>();

	public IItemContainer<?> getItemContainer() {
		return itemContainer;
	}

	public void setItemContainer(IItemContainer<?> itemContainer) {
		this.itemContainer = itemContainer;
	}

	private IItemContainer<?> itemContainer;

	public ItemSource(EntityInfo entityInfo, String sourceName, int startId,
			int endId, String idTag, ArrayList<String> initConditions,
			String orderStr, ItemSourceOriginType sourceOrginType,
			Object sourceOrignObject) {
		this.entityInfo = entityInfo;
		this.sourceName = sourceName;
		this.startId = startId;
		this.endId = endId;
		this.idTag = idTag;
		this.initConditions = initConditions;
		this.orderStr = orderStr;
		this.sourceOrginType = sourceOrginType;
		this.sourceOrignObject = sourceOrignObject;

		// Fills the combined cache from the init conditions alone, since extra conditions are
		// still null at this point.
		getColligateCondition();
	}

	public String getOrderStr() {
		return orderStr;
	}

	public void setOrderStr(String orderStr) {
		this.orderStr = orderStr;
	}

	public Object getSourceOrignObject() {
		return sourceOrignObject;
	}

	public ItemSourceOriginType getSourceOrginType() {
		return sourceOrginType;
	}

	public boolean isContainFieldOfCondition(String fieldName) {
		boolean result = false;
		if (colligateConditionCache == null
				|| colligateConditionCache.size() == 0) {
		} else {
			// A substring test, so a name matches anywhere in the text: for the condition
			// difficulty in (1,2), both difficulty and diff return true.
			Boolean r = mapOfFieldTemp.get(fieldName);
			if (r == null) {
				for (String c : colligateConditionCache) {
					if (c.contains(fieldName)) {
						result = true;
						break;
					}
				}
				mapOfFieldTemp.put(fieldName, result);
			} else {
				result = r;
			}
		}
		return result;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public EntityInfo getEntityInfo() {
		return entityInfo;
	}

	public String getIdTag() {
		return idTag;
	}

	public void setIdTag(String idTag) {
		this.idTag = idTag;
	}

	public int getStartId() {
		return startId;
	}

	public void setStartId(int startId) {
		this.startId = startId;
	}

	public int getEndId() {
		return endId;
	}

	public void setEndId(int endId) {
		this.endId = endId;
	}

	public ArrayList<String> getExtraConditions() {
		return extraConditions;
	}

	public void appendSourceName(String appendName) {
		if (this.sourceName != null) {
			this.sourceName += appendName;
		} else {
			this.sourceName = appendName;
		}
	}

	/**
	 * Does not rebuild the combined cache; that happens at the next getColligateCondition call.
	 */
	public void setExtraConditions(ArrayList<String> extraConditions) {
		this.extraConditions = extraConditions;
	}

	public ArrayList<String> getInitConditions() {
		return initConditions;
	}

	public ArrayList<String> getColligateCondition() {
		colligateConditionCache.clear();
		mapOfFieldTemp.clear();

		if (initConditions != null) {
			colligateConditionCache.addAll(initConditions);
		}

		if (extraConditions != null) {
			colligateConditionCache.addAll(extraConditions);
		}

		return colligateConditionCache;
	}
}
