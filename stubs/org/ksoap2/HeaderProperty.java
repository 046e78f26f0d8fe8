// ksoap2 HTTP header (org.ksoap2.HeaderProperty). Replacement: one request or response header.
package org.ksoap2;

public class HeaderProperty
{
	private String key;
	private String value;

	public HeaderProperty(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return key + ": " + value;
	}
}
