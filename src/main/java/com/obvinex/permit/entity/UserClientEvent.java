/*
 * Write-only event record. The client fills it through setters, and Gson turns its fields into the
 * JSON that uploadUserClientEvent sends under userClientEventData. Fields never set go out as
 * their defaults: null for the texts and 0 for the time.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;

/**
 * One usage event of the client: its name and time, the machine and user it came from, three free
 * parameters and a memo.
 */
public class UserClientEvent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String eventName;
	private long eventTime;
	private String mid;
	private String user_id;
	private String param1;
	private String param2;
	private String param3;
	private String memo;

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
