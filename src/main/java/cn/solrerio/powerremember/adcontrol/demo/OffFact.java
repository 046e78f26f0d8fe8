/*
 * Offer-wall sources; Conf.getOffFact always answers WAPS.
 */
package cn.solrerio.powerremember.adcontrol.demo;

/**
 * 积分墙（以安装应用换取功能）的来源：NONE为不接入。
 */
public enum OffFact {
	NONE, WAPS
}
