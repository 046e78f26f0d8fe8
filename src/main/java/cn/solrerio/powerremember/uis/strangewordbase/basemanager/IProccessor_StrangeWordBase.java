/*
 * Operations a base-manager processor offers: async task loading, welcome text, task deletion,
 * teardown.
 */
package cn.solrerio.powerremember.uis.strangewordbase.basemanager;

import cn.solrerio.powerremember.beans.ATask;

public interface IProccessor_StrangeWordBase {
	public void asyncLoadTasksData();
	public String getWelcomeword();
	public void deleteTask(ATask taskInfo);
	public void destroy();

}
