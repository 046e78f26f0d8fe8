/*
 * Single-method contract that supplies an ItemSource.
 */
package cn.solrerio.powerremember.itemprovider;

public interface IItemRangeDescriber
{
	ItemSource getItemRange();
}
