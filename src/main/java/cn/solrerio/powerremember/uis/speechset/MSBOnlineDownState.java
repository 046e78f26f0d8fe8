/*
 * Display states of a voice-base download; the few states that carry a percent or speed store
 * those values on the shared enum constant itself. getStr turns a state into the status text shown
 * to the user, and isWorking tells whether a download is in progress.
 */
package cn.solrerio.powerremember.uis.speechset;

public enum MSBOnlineDownState {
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

	public String getStr() {
		String result = null;
		if (this == UNDOWNLOAD) {
			result = "未下载";
		} else if (this == CONNECTING) {
			result = "连接中..";
		} else if (this == DOWNEDAPART) {
			// Uses the last stored percent; for example 37 gives the partial-download text
			// followed by "37%".
			result = "已下载" + percent + "%";
		} else if (this == DOWNING) {
			// For example percent 42 and speed 120 gives "42%, 120 KB/S".
			result = percent + "%, " + speed + " KB/S";
		} else if (this == DOWNLOADED) {
			result = "已下载完毕";
		} else if (this == FAIL_CANNOTCONNECTSERVER) {
			result = "不能连接服务器";
		} else if (this == FAIL_DOWNEXCEPTION) {
			result = "下载异常";
		} else if (this == ASSEMBLING) {
			result = "正在生成文件,请稍候...";
		}
		return result;
	}

	/**
	 * 是否处于工作状态
	 * 
	 * @return
	 */
	public boolean isWorking() {
		boolean result = false;
		// Only connecting and downloading count as working; assembling does not.
		if (this == CONNECTING
				|| this == DOWNING) {
			result = true;
		}
		return result;
	}
}
