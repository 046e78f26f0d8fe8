/*
 * Proccessor_PreFunctionCenter sets FREASHING when a balance query starts and FREASHFAILED or
 * FREASHSUCCESSED when it ends; it does not set UNKNOWN itself.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui;

public enum PTACCOUNTSTATE {
	UNKNOWN, FREASHING, FREASHFAILED, FREASHSUCCESSED
}
