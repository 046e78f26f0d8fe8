/*
 * Item source whose origin is a strange-word base. The constructor hands swbi to ItemSource as the
 * origin object with type STRANGEWORDBASE, while the separate strangeWordBaseInfo argument is kept
 * in its own field for getStrangeWordBaseInfo; the generator passes the same object for both.
 */
package cn.solrerio.powerremember.itemprovider_AWords.strangewordstudy;

import cn.solrerio.powerremember.itemprovider.EntityInfo;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider.ItemSourceOriginType;
import cn.solrerio.powerremember.strangewordbase.StrangeWordBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class StrangeWordItemSource extends ItemSource implements Serializable {
	private StrangeWordBaseInfo strangeWordBaseInfo;

	public StrangeWordItemSource(EntityInfo entityInfo, String sourceName,
			int startId, int endId, String idTag,
			ArrayList<String> conditions, StrangeWordBaseInfo strangeWordBaseInfo, String orderStr,
			StrangeWordBaseInfo swbi) {
		super(entityInfo, sourceName, startId, endId, idTag, conditions, orderStr,
				ItemSourceOriginType.STRANGEWORDBASE, swbi);
		this.strangeWordBaseInfo = strangeWordBaseInfo;
	}

	public StrangeWordBaseInfo getStrangeWordBaseInfo() {
		return strangeWordBaseInfo;
	}

}
