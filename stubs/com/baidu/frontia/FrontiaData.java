// Baidu Frontia cloud storage record (stand-in, see Frontia): a plain key/value map.
package com.baidu.frontia;

import java.util.LinkedHashMap;
import java.util.Map;

public class FrontiaData
{
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void put(String key, Object value)
	{
		values.put(key, value);
	}

	@Override
	public String toString()
	{
		return values.toString();
	}
}
