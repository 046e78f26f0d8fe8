/*
 * Thin ItemSource subclass that forwards every argument, including a caller-chosen origin type and
 * origin object, straight to the parent constructor and adds no state of its own.
 */
package cn.solrerio.powerremember.itemprovider_AWords.wordstudy;

import cn.solrerio.powerremember.itemprovider.EntityInfo;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider.ItemSourceOriginType;

import java.util.ArrayList;

public class ABHSWordItemSource extends ItemSource {

	public ABHSWordItemSource(EntityInfo entityInfo, String sourceName,
			int startId, int endId, String idTag,
			ArrayList<String> initConditions, String orderStr, ItemSourceOriginType sourceOriginType, Object sourceOriginObject) {
		super(entityInfo, sourceName, startId, endId, idTag, initConditions,
				orderStr,sourceOriginType,sourceOriginObject);
	}

}
