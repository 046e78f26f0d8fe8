/*
 * Holds one request that Gson turns into the POST body in UDServerCommonService; the fields are
 * set only by the constructor.
 */
package cn.elvonex.common.interact.clientRequest;

import java.util.Map;

/**
 * One request to a server: the request type, the user key of the caller (null when not needed)
 * and the named parameters. Sent as JSON, so the field names are the wire names.
 */
public class ClientRequest
{
	/**
	 * Renaming a field changes the JSON key the server reads.
	 */
	private String type;
	private String udUserKey;
	private Map<String, Object> params;

	public ClientRequest(String type, String udUserKey, Map<String, Object> params)
	{
		this.type = type;
		this.udUserKey = udUserKey;
		this.params = params;
	}

	@Override
	public String toString()
	{
		return "ClientRequest [type=" + type + ", udUserKey=" + udUserKey + ", params=" + params + "]";
	}
}
