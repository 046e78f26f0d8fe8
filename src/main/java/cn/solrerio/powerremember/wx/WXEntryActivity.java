/*
 * Entry activity that hands all of its intent handling to the Frontia WeChat share base class.
 */
package cn.solrerio.powerremember.wx;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity
{


	@Override
	protected boolean handleIntent()
	{
		return super.handleIntent();
	}

	
	
}
