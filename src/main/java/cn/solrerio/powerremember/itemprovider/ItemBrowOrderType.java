/*
 * Browsing orders that ContentController maps one-to-one onto the provider's four iterators.
 */
package cn.solrerio.powerremember.itemprovider;

public enum ItemBrowOrderType {
	ORDER,
	INVERSIVVEORDER,
	RANDOM_ONLYONCE,
	RANDOM_INFINITYTIMES;
}
