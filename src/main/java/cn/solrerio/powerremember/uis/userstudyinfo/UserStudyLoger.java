/*
 * Lazily created singleton that turns a UserStudyInfo into a "studygross" UserClientEvent and
 * hands it to UserClientEventManager. The base name, word count and time cost go into param1 to
 * param3, and the machine id is always set. The user id is attached only when user info exists.
 */
package cn.solrerio.powerremember.uis.userstudyinfo;

import cn.solrerio.powerremember.uis.event.UserClientEventManager;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.UserClientEvent;
import com.obvinex.permit.entity.UserStudyInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

public class UserStudyLoger {

	private static UserStudyLoger instance;

	private UserStudyLoger() {

	}

	public static UserStudyLoger getInstance() {
		if (instance == null) {
			instance = new UserStudyLoger();
		}
		return instance;
	}

	/**
	 * 上报一次学习信息，单词数为0时不上报
	 * 
	 * @param userStudyInfo
	 */
	public void logStudyInfo2Server(UserStudyInfo userStudyInfo) {
		// Zero-word sessions are dropped before any event is built; for example, wordnum 0 with
		// costtime 120 sends nothing.
		if (userStudyInfo.getWordnum() == 0) {
			return;
		}
		UserClientEvent uce = new UserClientEvent();
		uce.setEventName("studygross");
		if (UserManager.getInstance().getUserInfo() != null) {
			uce.setUser_id(UserManager.getInstance().getUserInfo().getUser_id());
		}
		uce.setMid(LocalDataFetcher.getInstance().getMachineId());
		uce.setParam1(userStudyInfo.getBasename());
		// Numbers are sent as strings through concatenation, so wordnum 25 becomes "25".
		uce.setParam2(userStudyInfo.getWordnum() + "");
		uce.setParam3(userStudyInfo.getCosttime() + "");

		// A right rate of 0 or below leaves memo unset instead of sending "0".
		if (userStudyInfo.getRightrate() > 0) {
			uce.setMemo(userStudyInfo.getRightrate() + "");
		}

		UserClientEventManager.getInstance().logEvent(uce);
	}

}
