/*
 * Plain data holder for one privilege: an id, a token name, a display nickname, an activation
 * point count, a PrivilegeState and a maximum trial count, each read and written through a getter
 * and setter with no checks.
 */
package cn.solrerio.powerremember.uis.privilege;

public class APrivilege {
	private int id;
	private String tokenName;
	private String nickName;
	private int activePoint;
	/**
	 * The status codes themselves are the static ints on PrivilegeState; this field holds the
	 * object.
	 */
	private PrivilegeState state;

	/**
	 * Upper limit of trial uses; nothing in this class counts or enforces it.
	 */
	private int tryTimes_Max;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTokenName() {
		return tokenName;
	}

	public void setTokenName(String tokenName) {
		this.tokenName = tokenName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getActivePoint() {
		return activePoint;
	}

	public void setActivePoint(int activePoint) {
		this.activePoint = activePoint;
	}

	public PrivilegeState getState() {
		return state;
	}

	public void setState(PrivilegeState state) {
		this.state = state;
	}

	/**
	 * 最大试用次数
	 */
	public int getTryTimes_Max() {
		return tryTimes_Max;
	}

	public void setTryTimes_Max(int tryTimes_Max) {
		this.tryTimes_Max = tryTimes_Max;
	}

}
