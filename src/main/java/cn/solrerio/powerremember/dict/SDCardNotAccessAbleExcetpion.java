/*
 * Thrown by initCheck when external storage is neither mounted nor read-only mounted.
 */
package cn.solrerio.powerremember.dict;

public class SDCardNotAccessAbleExcetpion extends Exception
{
	@Override
	public String getMessage()
	{
		return "存储卡无法访问，请检查";
	}
}
