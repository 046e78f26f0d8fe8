/*
 * Single-method seam through which FindActivity hands off a wx id and context.
 */
package cn.solrerio.powerremember.uis.find;

import android.content.Context;

public interface IProccessor_Find {

	void gotoWatchWx(String wxId, Context context);

}
