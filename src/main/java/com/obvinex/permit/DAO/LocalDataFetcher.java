/*
 * Reads and writes the data this device keeps in the private SharedPreferences file
 * "obvinexlocal": the user id, the user info as Gson JSON and the promote balance. The machine id
 * is worked out once per process from the IMEI, the Android id or a stored random id, then cached
 * in a field. One instance is shared through getInstance.
 */
package com.obvinex.permit.DAO;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.google.gson.Gson;
import com.obvinex.permit.entity.UserInfo;

import java.util.UUID;

/**
 * The data of this device and its user kept on the device: the machine id, the user id and info
 * of the last login, and the last known promote account balance.
 */
public class LocalDataFetcher {
	private static LocalDataFetcher instance;
	/**
	 * Set by the first getMachineId call and never reset in this class.
	 */
	private String machineId;

	private LocalDataFetcher() {
	}

	public static LocalDataFetcher getInstance() {
		if (instance == null) {
			instance = new LocalDataFetcher();
		}
		return instance;
	}

	private SharedPreferences getSP() {
		return App.getApp().getSharedPreferences("obvinexlocal", Context.MODE_PRIVATE);
	}

	/**
	 * The device's IMEI; where there is none (no phone, no permission, or a blank one of zeros) the
	 * Android id, else an id made once and kept on the device. Never null.
	 */
	public String getMachineId() {
		if (machineId == null) {
			String mid = null;
			try {
				TelephonyManager tm = (TelephonyManager) App.getApp().getSystemService(Context.TELEPHONY_SERVICE);
				// A missing phone service or permission ends in an exception or a null id; both
				// fall through to the Android id.
				mid = tm.getDeviceId();
			} catch (Exception e) {
			}
			if (!isUsable(mid)) {
				mid = Settings.Secure.getString(App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			if (!isUsable(mid)) {
				mid = getSP().getString("mid", null);
				if (!isUsable(mid)) {
					// A UUID without dashes is 32 hex digits. The loop repeats only when those
					// digits hold nine zeros in a row.
					do {
						mid = UUID.randomUUID().toString().replace("-", "");
					} while (!isUsable(mid));
					// commit writes synchronously, so the stored id is on disk before getMachineId
					// returns.
					getSP().edit().putString("mid", mid).commit();
				}
			}
			machineId = mid;
		}
		return machineId;
	}

	private boolean isUsable(String mid) {
		// Rejects null, any id shorter than 3 characters after trimming, and any id holding nine
		// zeros in a row.
		return mid != null && mid.trim().length() >= 3 && !mid.contains("000000000");
	}

	/** null when no user was ever saved. */
	public String getUserId() {
		return getSP().getString("uid", null);
	}

	public void saveUserId(String userId) {
		getSP().edit().putString("uid", userId).commit();
	}

	/** Keeps the user and his id; a null user is ignored. */
	public void saveUserInfo(UserInfo userInfo) {
		if (userInfo == null) {
			return;
		}
		// The uid key is overwritten only when the user carries an id, so saving a user without an
		// id keeps the previous uid.
		SharedPreferences.Editor editor = getSP().edit().putString("userinfo", new Gson().toJson(userInfo));
		if (!StrTool.isEmpty(userInfo.getUser_id())) {
			editor.putString("uid", userInfo.getUser_id());
		}
		editor.commit();
	}

	/** The last balance shown, in yuan ("0.00" before the first query). */
	public String getAcc() {
		return getSP().getString("acc", "0.00");
	}

	public void saveAcc(String acc) {
		getSP().edit().putString("acc", acc).commit();
	}
}
