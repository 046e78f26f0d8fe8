/*
 * Builds an MD5 key through StrTool.getMD5 from the two factors, joined with "|" and placed
 * between two copies of SALT.
 */
package cn.elvonex.common.net;

import cn.solrerio.tools.appFrame.util.StrTool;

/**
 * Makes the check key stored beside a local value: the same two factors always give the same key,
 * so a value edited by hand no longer matches its key.
 */
public class UDKMaker
{
	private static final String SALT = "ud#k";

	public static String makeKey(Object factor1, Object factor2)
	{
		// The factors go through string concatenation, so null becomes "null"; makeKey(5, "abc")
		// hashes SALT + "5|abc|" + SALT.
		String src = SALT + factor1 + "|" + factor2 + "|" + SALT;
		try
		{
			return StrTool.getMD5(src.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e)
		{
			return StrTool.getMD5(src.getBytes());
		}
	}
}
