/*
 * Puts one data value into one view, choosing how by the view's type and the value's type.
 */
package cn.solrerio.tools.appFrame.widget.multItemView.viewgen;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solrerio.powerremember.mod_basic.afinal.FinalBitmapHelper;
import cn.solrerio.powerremember.mod_basic.afinal.LoadingBitmapHelper;

import net.tsz.afinal.FinalBitmap;

public class ViewDataBinder {
	/**
	 * Returns false only when the view and data are non-null and the view is neither a TextView
	 * nor an ImageView. Null inputs and unhandled data types on an ImageView still return true.
	 */
	public boolean bindData(View view, Object data) {
		logi("bindData view:" + (view == null ? null : view.getClass()) + ",data:" + data);
		boolean result = true;
		if (view == null || data == null) {
			return true; // ingnore
		}
		// Any object is shown through its toString.
		if (view instanceof TextView) {
			result = true;
			((TextView) view).setText(data.toString());
		} else if (view instanceof ImageView) {
			result = true;
			// A Drawable becomes the background. An Integer is taken as a drawable resource id and
			// set as the image after clearing the background.
			if (data instanceof Drawable) {
				((ImageView) view)
						.setBackgroundDrawable((Drawable) data);
			} else if (data instanceof Integer) {
				((ImageView) view).setBackgroundDrawable(null);
				((ImageView) view).setImageResource((Integer) data);
			} else if (data instanceof String) {
				if (((String) data).length() > 5) {//这个判断可能还是不对的。。
					// Strings of 5 or fewer characters are skipped. Longer ones are handed to
					// afinal's FinalBitmap to load, with the same default bitmap passed for both
					// placeholder arguments.
					FinalBitmap finalBitmap = FinalBitmapHelper.getInstance().getFinalBitmap();
					finalBitmap.display(((ImageView) view), (String) data,
							LoadingBitmapHelper.getInstance().getDefaultLoadingBitmap(),
							LoadingBitmapHelper.getInstance().getDefaultLoadingBitmap());
				}
			} else if (data instanceof Bitmap) {
				(((ImageView) view)).setImageBitmap((Bitmap) data);
			}
		} else {
			result = false;
		}
		return result;
	}

	private void logi(String string) {
		Log.i("viewdatabinder", string);
	}

}
