/*
 * Load stages a resource exposes through its loadState field.
 */
package cn.solrerio.tools.appFrame.resouces;

public enum ResourceLoadState {
	IDLE, LOADING, LOADED_SUCCESS, LOAD_FAILED;
}
