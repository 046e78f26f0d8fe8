/*
 * Wraps the Frontia social share SDK behind a lazily created singleton. Each call converts the
 * app's CommonShareContent through BdShareAdapter, fetches the SDK's share object, registers
 * client names and IDs through initClient, and sets the context. It then shares to one chosen
 * platform, shares to the batch target, or shows the SDK's dark share panel. Results come back
 * through FSSListener, which forwards them to the app's CommonShareListener when one was given.
 */
package cn.solrerio.powerremember.frontia;

import android.content.Context;
import android.view.View;

import cn.solrerio.powerremember.share.BdShareAdapter;
import cn.solrerio.powerremember.share.CommonShareContent;
import cn.solrerio.powerremember.share.CommonShareListener;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;

public class BdShareHelper
{
	private static BdShareHelper instance;

	public static BdShareHelper getInstance()
	{
		if (instance == null)
		{
			instance = new BdShareHelper();
		}

		return instance;
	}

	private BdShareHelper()
	{
	}

	public void doShare(FrontiaAuthorization.MediaType mediaType, Context context, View parentView, CommonShareContent csc,
			CommonShareListener listener)
	{
		FrontiaAuthorization auth = Frontia.getAuthorization();
		// Weibo single sign-on is enabled on every share call, before the content is built and
		// sent.
		auth.enableSSO(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_APP_KEY"); /* 微博单独开启SSO模式 */

		FrontiaSocialShareContent fssc = BdShareAdapter.parse(csc);

		FrontiaSocialShare fss = Frontia.getSocialShare();
		initClient(fss);

		fss.setContext(context);
		// The parent view is optional; when it is null, setParentView is simply not called.
		if (parentView != null)
		{
			fss.setParentView(parentView);
		}

		fss.share(fssc, mediaType.toString(), new FSSListener(listener), true);
	}

	public void doShare(Context context, View parentView, CommonShareContent csc, CommonShareListener listener)
	{
		FrontiaAuthorization auth = Frontia.getAuthorization();
		auth.enableSSO(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_APP_KEY"); /* 微博单独开启SSO模式 */

		FrontiaSocialShareContent fssc = BdShareAdapter.parse(csc);

		FrontiaSocialShare fss = Frontia.getSocialShare();
		initClient(fss);

		fss.setContext(context);
		if (parentView != null)
		{
			fss.setParentView(parentView);
		}

		// Same steps as the other overload, but the target is always BATCHSHARE instead of a
		// chosen platform.
		fss.share(fssc, FrontiaAuthorization.MediaType.BATCHSHARE.toString(), new FSSListener(listener), true);
	}

	/**
	 * Unlike doShare, this does not enable Weibo sign-on, and it passes decorView to the SDK
	 * without a null check.
	 */
	public void doShow(Context context, View decorView, CommonShareContent csc, CommonShareListener listener)
	{
		FrontiaSocialShareContent fssc = BdShareAdapter.parse(csc);
		FrontiaSocialShare fss = Frontia.getSocialShare();
		initClient(fss);

		fss.setContext(context);

		fss.show(decorView, fssc, FrontiaSocialShare.FrontiaTheme.DARK, new FSSListener(listener));
	}

	/**
	 * Sets the QQ display name, and the app IDs from FrontiaHelper for the three WeChat targets
	 * and for QQ; each share path calls this before sharing.
	 */
	private void initClient(FrontiaSocialShare fss)
	{
		fss.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "给力背单词");
		fss.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), FrontiaHelper.getWxId());
		fss.setClientId(FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString(), FrontiaHelper.getWxId());
		fss.setClientId(FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString(), FrontiaHelper.getWxId());
		fss.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(), FrontiaHelper.getQQId());
	}

	/**
	 * Passes each SDK callback on unchanged, including the failure code and message, and drops it
	 * when no listener was given.
	 */
	private class FSSListener implements FrontiaSocialShareListener
	{
		private CommonShareListener commonListener;

		public FSSListener(CommonShareListener comlistener)
		{
			commonListener = comlistener;
		}

		@Override
		public void onCancel()
		{
			if (commonListener != null)
			{
				commonListener.onCancel();
			}
		}

		@Override
		public void onFailure(int arg0, String arg1)
		{
			if (commonListener != null)
			{
				commonListener.onFailure(arg0, arg1);
			}
		}

		@Override
		public void onSuccess()
		{
			if (commonListener != null)
			{
				commonListener.onSuccess();
			}
		}
	}
}
