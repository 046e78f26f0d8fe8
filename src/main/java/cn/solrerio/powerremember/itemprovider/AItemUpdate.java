/*
 * Pairs a row _id with the ContentValues to write to it; both are fixed at construction, and the
 * values object is kept by reference.
 */
package cn.solrerio.powerremember.itemprovider;

import android.content.ContentValues;

/**
 * 一条待写入的更新：记录的_id与要改的列值。
 */
public class AItemUpdate {

	private final int id;
	private final ContentValues contentValues;

	public AItemUpdate(int id, ContentValues contentValues) {
		this.id = id;
		this.contentValues = contentValues;
	}

	public int getId() {
		return id;
	}

	public ContentValues getContentValues() {
		return contentValues;
	}
}
