/*
 * Login states, each with a Chinese display name, plus one process-wide current state.
 */
package cn.elvonex.prUserSystem;

/**
 * 用户登录状态
 * 
 */
public enum LoginState
{
	OFFLINE ("未登录"), LOGGING ("登录中..."), ONLINE ("已登录");

	private String cnName;

	/**
	 * This static field is shared and mutable. UDActiveUser reads and writes it, and it starts as
	 * OFFLINE.
	 */
	public static LoginState currentState = OFFLINE;

	private LoginState(String cnName)
	{
		this.cnName = cnName;
	}

	public String getCnName()
	{
		return cnName;
	}

}
