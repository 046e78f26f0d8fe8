/*
 * Gson fills the three fields from a reply body; there are no setters, and callers check getState
 * before reading the other two.
 */
package cn.elvonex.common.interact.serverResponse;

/**
 * The envelope of every UD server reply: state 1 is success, and then successJson holds the result
 * as JSON text; otherwise failMsg tells why.
 */
public class ServerResponse
{
	private int state;
	private String failMsg;
	private String successJson;

	public int getState()
	{
		return state;
	}

	public String getMsg()
	{
		return failMsg;
	}

	public String getSuccessJson()
	{
		return successJson;
	}
}
