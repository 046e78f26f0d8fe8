/*
 * Singleton resource that loads one Typeface from the app assets and reports each stage through
 * the inherited requester callbacks.
 */
package cn.solrerio.tools.appFrame.resouces.typeface;

import android.graphics.Typeface;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.resouces.AbstractAccessAbleResource;
import cn.solrerio.tools.appFrame.resouces.ResourceLoadState;

/*
 * 可被Loader访问的字体资源管理器。
 */
public class TypefaceManager extends AbstractAccessAbleResource {
	private static TypefaceManager manager = null;

	private TypefaceManager() {
	}

	public static TypefaceManager getInstance() {
		if (null == manager) {
			manager = new TypefaceManager();
		}
		return manager;
	}

	private volatile Typeface myTypeface = null;

	public Typeface getMyTypefaceeeeee() {
		return myTypeface;
	}

	private volatile boolean loaded = false;

	@Override
	public void initLoad() {
		_load();
		// Set only after _load returns, so hasBeenLoadSuccessed is false during the first load;
		// afterwards a registration finding no typeface and no running load calls reLoad instead
		// of initLoad.
		loaded = true;
	}

	@Override
	public void reLoad() {
		myTypeface = null;// 确保置空
		_load();
	}

	/** 统一加载 */
	private void _load() {
		// State changes to LOADING before the loading notice and to LOADED_SUCCESS before the
		// completion notice, so listeners reading getResourceLoadState see the matching value.
		loadState = ResourceLoadState.LOADING;
		callback_ResouceLoading();
		myTypeface = Typeface.createFromAsset(App.getApp().getAssets(), "seguibd.ttf");
		loadState = ResourceLoadState.LOADED_SUCCESS;
		callback_ResouceLoaded(true);
	}

	@Override
	public boolean hasBeenLoadSuccessed() {
		return loaded;
	}

	@Override
	public Object getResouce() {
		return myTypeface;
	}
}
