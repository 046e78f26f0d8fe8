/*
 * Thrown by checkVersion when the installed dictionary's version exceeds 101.
 */
package cn.solrerio.powerremember.dict;

public class DictPaserVersionTooOldException extends Exception
{
	@Override
	public String getMessage()
	{
		return "解析器版本较低，无法解析词典，请删除";
	}
}
