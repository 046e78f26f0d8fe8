// Baidu Frontia authorization (stand-in, see com.baidu.frontia.Frontia): SSO setup does nothing.
package com.baidu.frontia.api;

public class FrontiaAuthorization
{
	public enum MediaType
	{
		SINAWEIBO("sinaweibo"), QQFRIEND("qqfriend"), WEIXIN("weixin"), WEIXIN_FRIEND("weixin_friend"),
		WEIXIN_TIMELINE("weixin_timeline"), BATCHSHARE("batchshare");

		private final String name;

		MediaType(String name)
		{
			this.name = name;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}

	public void enableSSO(String mediaType, String appKey)
	{
	}
}
