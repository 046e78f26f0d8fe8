/*
 * Serializable pair of strings describing an entity: a tag and a persisted name, which
 * DbOperator4ItemAccess uses as the table name in its count, select and update statements. Both
 * fields can be changed through setters.
 */
package cn.solrerio.powerremember.itemprovider;

import java.io.Serializable;

public class EntityInfo implements Serializable {
	private String entityTag;
	private String entityPerdureName;

	public EntityInfo(String entityTag, String entityPerdureName) {
		this.entityTag = entityTag;
		this.entityPerdureName = entityPerdureName;
	}

	public String getEntityTag() {
		return entityTag;
	}

	public void setEntityTag(String entityTag) {
		this.entityTag = entityTag;
	}

	public String getEntityPerdureName() {
		return entityPerdureName;
	}

	public void setEntityPerdureName(String entityPerdureName) {
		this.entityPerdureName = entityPerdureName;
	}


}
