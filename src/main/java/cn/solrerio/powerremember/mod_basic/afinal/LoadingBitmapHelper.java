/*
 * Lazy singleton that turns one drawable resource into a Bitmap through BitmapTool the first time
 * it is asked for, then returns that same Bitmap to every caller.
 */
package cn.solrerio.powerremember.mod_basic.afinal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.draw.BitmapTool;

public class LoadingBitmapHelper {
	private static LoadingBitmapHelper instance;

	private LoadingBitmapHelper() {

	}

	public static LoadingBitmapHelper getInstance() {
		if (instance == null) {
			instance = new LoadingBitmapHelper();
		}
		return instance;
	}

	private Bitmap mIconBitmap;

	public Bitmap getDefaultLoadingBitmap() {
		if (mIconBitmap == null) {
			Drawable drawable = App.getApp().getResources().getDrawable(R.drawable.morenx_tran_70);
			mIconBitmap = BitmapTool.drawableToBitmap(drawable);
		}
		return mIconBitmap;
	}

}
