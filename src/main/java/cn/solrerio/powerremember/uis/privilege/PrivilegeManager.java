/*
 * Lazily created single manager meant to hold and control the configuration of all privileges;
 * construction runs loadConfig once.
 */
package cn.solrerio.powerremember.uis.privilege;

/**
 * 所有特权的配置和控制类
 */
public class PrivilegeManager {
	private static PrivilegeManager manager = null;

	private PrivilegeManager() {
		loadConfig();
	}

	public PrivilegeManager getInstance() {
		if (manager == null) {
			manager = new PrivilegeManager();
		}
		return manager;
	}

	private void loadConfig() {

	}
}
