// Baidu Frontia cloud storage record (replacement, see api.FrontiaStorage): a plain key/value map.
package com.baidu.frontia;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class FrontiaData
{
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void put(String key, Object value)
	{
		values.put(key, value);
	}

	/** The record as FrontiaStorage keeps it: a JSON object (null values left out). */
	public String toJson()
	{
		return new JSONObject(values).toString();
	}

	@Override
	public String toString()
	{
		return values.toString();
	}
}
