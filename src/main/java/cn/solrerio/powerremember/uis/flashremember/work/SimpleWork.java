/*
 * Each constant is one shared object, so its index is seen by every caller and persists across
 * runs until setIndex resets it.
 */
package cn.solrerio.powerremember.uis.flashremember.work;

/**
 * The two steps of a flash run. Each step keeps its own index: FlyAnim the page being flown in,
 * ShowWordDetail the item of the current page whose detail is shown.
 */
public enum SimpleWork {
	FlyAnim, ShowWordDetail;

	private int index = 0;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void addIndex() {
		index++;
	}
}
