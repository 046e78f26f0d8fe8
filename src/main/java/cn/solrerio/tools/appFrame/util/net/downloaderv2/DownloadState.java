/*
 * Lists the stages of a download. Each constant also carries a mutable percent and speed. Because
 * every enum constant is a single instance, those two values are shared by everything that holds
 * the same state.
 */
package cn.solrerio.tools.appFrame.util.net.downloaderv2;

public enum DownloadState {
	UNDOWNLOAD, CONNECTING, FAIL_DOWNEXCEPTION, FAIL_CANNOTCONNECTSERVER, DOWNEDAPART, DOWNING, DOWNLOADED, ASSEMBLING;

	private int percent;
	private int speed;

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getDownloadPercent() {
		return percent;
	}

	public void setDownloadPercent(int percent) {
		this.percent = percent;
	}

	/**
	 * Only DOWNEDAPART and DOWNING include the percent in their display text, and only DOWNING
	 * adds the speed in KB/S.
	 */
	public String getStr() {
		return (this == UNDOWNLOAD ? "未下载"
				: (this == CONNECTING ? "连接中.."
						: (this == DOWNEDAPART ? "已下载" + percent + "%"
								: (this == DOWNING ? percent + "%, " + speed
										+ " KB/S"
										: (this == DOWNLOADED ? "已下载完毕"
												: (this == ASSEMBLING ? "正整理..."
														: (this == FAIL_CANNOTCONNECTSERVER ? "不能连接服务器"
																: (this == FAIL_DOWNEXCEPTION ? "下载异常"
																		: null))))))));
	}

	/**
	 * Only connecting and actively downloading count as work in progress.
	 */
	public boolean isWorking() {
		return this == CONNECTING || this == DOWNING;
	}
}
