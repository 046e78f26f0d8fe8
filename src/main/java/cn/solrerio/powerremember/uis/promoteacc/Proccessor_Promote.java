/*
 * Drives the promotion account screen: it asks the server for the user's balance, caches it
 * locally, and submits withdrawal requests after checking them against that balance. Both server
 * calls build a ClientRequest carrying the user id, show a waiting dialog and run asynchronously.
 * The listener posts each outcome into a Handler, with what=1 for a server reply and what=-1 for a
 * local exception. The shared AccState records whether the balance was fetched, the balance in fen
 * and the pending withdrawal, and withdrawals are refused until a query has set freashed.
 */
package cn.solrerio.powerremember.uis.promoteacc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.clientRequst.ClientRequester;
import cn.solrerio.powerremember.clientRequst.IClientRequestListener;
import cn.solrerio.tools.appFrame.App;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.RmbAccount;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.text.DecimalFormat;
import java.util.HashMap;

public class Proccessor_Promote implements IProccessor_Promote {
	private IUI_PromoteAcc mUI;

	/**
	 * State read and written by both the query and the withdrawal callbacks.
	 */
	private AccState mState;

	public Proccessor_Promote(IUI_PromoteAcc ui) {
		this.mUI = ui;
		mState = new AccState();
	}

	/**
	 * 自动查询一次查询过就不再查询了
	 */
	public void autoQueryIfNeed() {
		// Skips the request once a query has marked the balance as fetched.
		if (!mState.freashed) {
			queryAcc();
		}
	}

	/**
	 * 向服务器查询账户余额
	 */
	public void queryAcc() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		UserInfo ui = UserManager.getInstance().getUserInfo();
		// Without a logged-in user id, no request is sent and no waiting dialog appears.
		if (ui == null || ui.getUser_id() == null) {
			mUI.getCommonlUI().toastMsg(
					App.getApp().getString(R.string.common_pleaselogin),
					Toast.LENGTH_SHORT);
			return;
		} else {
			mUI.getCommonlUI().showWaitingProgress(
					App.getApp().getString(R.string.common_pleasewait), true);
		}
		map.put("userid", ui.getUser_id());
		ClientRequest cr = new ClientRequest("queryrmbaccount", map);
		ClientRequester crer = new ClientRequester();

		// Built on the calling thread, so the listener's results are delivered back to that
		// thread's looper.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mUI.getCommonlUI().dissmissWaitingDialog();
				// The waiting dialog is dismissed first in every case; a negative what carries the
				// local exception message.
				if (msg.what < 0) {
					mUI.getCommonlUI().showCompleteMsgDialog(false,
							"" + msg.obj);
				} else {
					String result = "" + msg.obj;
					// This test must come before the general ## test, because this reply also
					// begins with ##. It shows the locally cached value and marks the balance
					// fetched, while accV keeps its earlier value.
					if (result.startsWith("####EX000")) {
						log("not into ACC");
						mState.freashed = true;
						mUI.showAcc(LocalDataFetcher.getInstance().getAcc());
					} else if (result.startsWith("##")) {
						mUI.getCommonlUI().showCompleteMsgDialog(false,
								"" + result);
					} else {
						// Anything else is parsed as an RmbAccount JSON object whose balance is in
						// fen.
						Gson gson = new Gson();
						RmbAccount ra = gson.fromJson(result, new TypeToken<RmbAccount>() {
								}.getType());
						logAcc(ra.getAccountbalance());

					}
				}

			}
		};
		crer.asyncDoRequest(cr, new IClientRequestListener() {

			@Override
			public void onRequsetResult(String resultStr) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultStr;
				handler.sendMessage(msg);
			}

			@Override
			public void onLocalException(Exception excepion) {
				Message msg = handler.obtainMessage();
				msg.what = -1;
				msg.obj = excepion.getMessage();
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * @param accfen
	 *            分为单位的账户值
	 */
	private void logAcc(int accfen) {
		// Converts fen to a two-decimal yuan string: 1234 becomes 12.34 and 5 becomes 0.05. The
		// string is then saved locally and shown, accV takes the fen value and the balance counts
		// as fetched.
		DecimalFormat df = new DecimalFormat("0.00");
		String str = "" + df.format((float) accfen / 100);
		LocalDataFetcher.getInstance().saveAcc(str);
		mState.accV = accfen;
		mState.freashed = true;
		mUI.showAcc(str);
	}

	public void withdAcc(int ac) {
		doWithAcc(ac);
	}

	/**
	 * @param ac
	 *            要提取的账户值(单位 元)
	 */
	private void doWithAcc(int ac) {
		log("mstate.freashed:" + mState.freashed + ",acc=" + mState.accV);
		// Checks run in this order: balance fetched, balance of at least ac*100 fen, at least 10
		// yuan, user logged in, and a bound Alipay account of three or more non-blank characters.
		// The first failure shows a message and stops. With accV 1500, ac 20 fails the balance
		// check (2000 > 1500), while ac 5 passes it and fails the minimum.
		if (!mState.freashed) {
			mUI.notifyFreash();
		} else if (mState.accV < ac * 100) {
			log("not enough");
			mUI.getCommonlUI().toastMsg(
					App.getApp().getString(R.string.promote_withdr_notenough),
					Toast.LENGTH_LONG);
		} else if (ac < 10) {
			log("everytime >10");
			mUI.getCommonlUI().toastMsg(
					App.getApp().getString(R.string.promote_withdr_wrongacc),
					Toast.LENGTH_LONG);
		} else {
			UserInfo ui = UserManager.getInstance().getUserInfo();
			if (ui == null) {
				mUI.getCommonlUI().toastMsg(
						App.getApp().getString(R.string.common_pleaselogin),
						Toast.LENGTH_LONG);
			} else {
				String alipy = ui.getUser_alipay_account();
				if (alipy == null || alipy.trim().length() < 3) {
					mUI.getCommonlUI()
							.toastMsg(
									App.getApp().getString(
											R.string.promote_acc_boundalipayfirst),
									Toast.LENGTH_LONG);
				} else {
					// Kept in fen so the success callback can subtract it from accV.
					mState.toWithdV = ac * 100;
					doSubmitWithdV(ac);
				}

			}

		}
	}

	private void log(String string) {
	}

	private void doSubmitWithdV(int ac) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		UserInfo ui = UserManager.getInstance().getUserInfo();
		if (ui == null || ui.getUser_id() == null) {
			mUI.getCommonlUI().toastMsg(
					App.getApp().getString(R.string.common_pleaselogin),
					Toast.LENGTH_SHORT);
			return;
		} else {
			mUI.getCommonlUI().showWaitingProgress(
					App.getApp().getString(R.string.common_pleasewait), true);
		}
		map.put("userid", ui.getUser_id());
		// Sent as a string in fen, so 20 yuan becomes "2000".
		map.put("amount", "" + ac * 100);
		ClientRequest cr = new ClientRequest("withdraw", map);
		ClientRequester crer = new ClientRequester();

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mUI.getCommonlUI().dissmissWaitingDialog();
				if (msg.what < 0) {
					mUI.getCommonlUI().showCompleteMsgDialog(false,
							"" + msg.obj);
				} else {
					String result = "" + msg.obj;
					// On success, accV drops by the pending amount and the pending amount is
					// cleared. The dialog shows the reply without its first three characters.
					if (result.startsWith("###success")) {
						mState.freashed = false;
						mState.accV = mState.accV - mState.toWithdV;
						mState.toWithdV = 0;
						mUI.showAcc("" + mState.accV);
						mUI.getCommonlUI().showCompleteMsgDialog(true,
								result.substring(3));
						// toWithdV is already zero here, so logAcc gets the new accV. It replaces
						// the displayed value with its yuan form, saves it and sets freashed back
						// to true.
						logAcc(mState.accV - mState.toWithdV);
					} else {
						mUI.getCommonlUI().showCompleteMsgDialog(false, result);
					}
				}

			}
		};
		crer.asyncDoRequest(cr, new IClientRequestListener() {

			@Override
			public void onRequsetResult(String resultStr) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultStr;
				handler.sendMessage(msg);
			}

			@Override
			public void onLocalException(Exception excepion) {
				Message msg = handler.obtainMessage();
				msg.what = -1;
				msg.obj = excepion.getMessage();
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Fields are read and written directly by the enclosing processor; accV and toWithdV are in
	 * fen.
	 */
	class AccState {
		// true代表账户值已经更新过一次，可以进行下一步操作
		private boolean freashed = false;
		// 当前值(分)
		private int accV;
		// 要提取的值(分)
		private int toWithdV;
	}
}
