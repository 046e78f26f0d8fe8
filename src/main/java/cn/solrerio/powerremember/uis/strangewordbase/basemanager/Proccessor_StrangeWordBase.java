/*
 * Implements the base-manager operations as no-ops: each method does nothing and getWelcomeword
 * returns null.
 */
package cn.solrerio.powerremember.uis.strangewordbase.basemanager;

import cn.solrerio.powerremember.beans.ATask;

public class Proccessor_StrangeWordBase implements IProccessor_StrangeWordBase {

	@Override
	public void destroy() {

	}

	@Override
	public String getWelcomeword() {
		return null;
	}

	@Override
	public void asyncLoadTasksData() {

	}

	@Override
	public void deleteTask(ATask taskInfo) {

	}

}
