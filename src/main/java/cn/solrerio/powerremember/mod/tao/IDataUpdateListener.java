/*
 * A single callback for offer-list changes, with an extra text alongside the data.
 */
package cn.solrerio.powerremember.mod.tao;

/**
 * Called when the offer list changes; data is the new ArrayList of SimpleItemInfo.
 */
public interface IDataUpdateListener {
	void onDataUpdate(Object data, String extra);
}
