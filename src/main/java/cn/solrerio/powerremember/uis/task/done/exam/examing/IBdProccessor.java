/*
 * Single hook that receives a context, a parent layout and a banner container.
 */
package cn.solrerio.powerremember.uis.task.done.exam.examing;

import android.content.Context;
import android.view.ViewGroup;

public interface IBdProccessor {
	public void initAd(Context context, ViewGroup fatherLayout,
			ViewGroup banner);

}
