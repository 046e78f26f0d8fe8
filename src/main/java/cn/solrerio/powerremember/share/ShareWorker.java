/*
 * Shows the Frontia social share panel for a CommonShareContent. doShare first requires
 * FrontiaHelper to report initialization, converts the content with BdShareAdapter and opens the
 * panel with the light theme. Success, failure and cancel are then relayed to the caller's
 * listener.
 */
package cn.solrerio.powerremember.share;

import android.view.View;

import cn.solrerio.powerremember.frontia.FrontiaHelper;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;

public class ShareWorker {
	
	private static ShareWorker instance;
	
	public static ShareWorker getInstance(){
		if(instance == null){
			instance = new ShareWorker();
		}
		return instance;
	}
	
	/**
	 * If Frontia is not initialized it returns without calling the listener, and an exception
	 * thrown while opening the panel is caught here, so the listener hears nothing in either case.
	 */
	public void doShare(View parentView,CommonShareContent csc,final CommonShareListener listener){
		if(FrontiaHelper.getInstance().isInited()){
			logi("inited");
		}else{
			logi("notInited");
			return;
		}
		FrontiaSocialShareContent fssc = BdShareAdapter.parse(csc);
		try {
			doShareAfterIninted(parentView, listener, fssc);
		} catch (Exception e) {
			logi("ex:"+e.getMessage());
		}
			
	}

	private void doShareAfterIninted(View parentView,
			final CommonShareListener listener,
			FrontiaSocialShareContent fssc) {
		Frontia.getSocialShare()
				.show(parentView,fssc, FrontiaSocialShare.FrontiaTheme.LIGHT,
						new FrontiaSocialShareListener() {
							@Override
							public void onSuccess() {
								// The listener may be null; each callback checks before
								// forwarding.
								if(listener != null){
									listener.onSuccess();
								}
							}

							@Override
							public void onFailure(int errorCode, String message) {
								 if(listener != null){
									listener.onFailure(errorCode, message);
								}
							}

							@Override
							public void onCancel() {
								if(listener != null){
									listener.onCancel();
								}
							}
						});
		
	}
	
	private void logi(String message){
	}
	
}
