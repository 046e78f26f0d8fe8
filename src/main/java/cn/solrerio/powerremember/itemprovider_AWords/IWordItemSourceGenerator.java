/*
 * Single-method contract for anything that can supply an ItemSource.
 */
package cn.solrerio.powerremember.itemprovider_AWords;

import cn.solrerio.powerremember.itemprovider.ItemSource;

public interface IWordItemSourceGenerator
{
	ItemSource getItemSource();
}
