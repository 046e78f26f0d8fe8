// Extension of the afinal bitmap loader (used with FinalBitmap.display4me; replacement, see
// net.tsz.afinal.FinalBitmap): may adjust the display config first, and processes each decoded
// bitmap before it is shown.
package cn.ud.afinal.bitmap;

import android.graphics.Bitmap;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public interface IBitmapProcessCallBackBeforeShow
{
	void updateBitmapDisplayConfigFirst(BitmapDisplayConfig displayConfig);

	Bitmap process(Bitmap bitmap);
}
