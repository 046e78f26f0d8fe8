/*
 * Lazily created singleton that initializes the Frontia SDK with an API key, records whether that
 * succeeded, and enables Weibo sign-on. It also supplies the QQ and WeChat IDs that BdShareHelper
 * uses.
 */
package cn.solrerio.powerremember.frontia;

import android.content.Context;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;

public class FrontiaHelper
{

	private static FrontiaHelper instance;
	private boolean isInited = false;

	public static FrontiaHelper getInstance()
	{
		if (instance == null)
		{
			instance = new FrontiaHelper();
		}

		return instance;
	}

	private FrontiaHelper()
	{
	}

	private void initSso()
	{
		FrontiaAuthorization auth = Frontia.getAuthorization();
		auth.enableSSO(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_APP_KEY");
	}

	public boolean isInited()
	{
		return isInited;
	}

	public void init(Context context)
	{
		logi("frontia 2 init");
		// isInited holds Frontia.init's result, and sign-on is still enabled when init returns
		// false.
		isInited = Frontia.init(context, "YOUR_FRONTIA_API_KEY");
		
		initSso();
		logi("frontia inited " + isInited);
	}

	protected static String getQQId()
	{
		return "YOUR_QQ_APP_ID";
	}

	static String getWxId()
	{
		return "YOUR_WEIXIN_APP_ID";
	}

	/**
	 * The message is discarded, so the log calls in init have no effect.
	 */
	private void logi(String string)
	{
	}
}
