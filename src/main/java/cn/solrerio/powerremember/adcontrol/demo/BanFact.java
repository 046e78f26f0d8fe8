/*
 * Banner ad sources; Conf.getBanFact always answers BD.
 */
package cn.solrerio.powerremember.adcontrol.demo;

/**
 * 横幅广告的来源：BD为百度。
 */
public enum BanFact {
	NONE, BD
}
