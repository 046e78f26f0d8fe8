/*
 * Pays to activate one function, optionally with a promote code. activeByAlix checks the network,
 * asks InviteChecker to look up the typed code, and its Handler decides whether doActiveByAli gets
 * the returned PromoteCodeInfo or null. One AlixActiver is created on the first payment and reused
 * after that. It reports through mONAlixListener, which runs activeData on the function when
 * payment succeeds and passes progress, success and failure to the IUI given to the constructor.
 * destroy releases the AlixActiver, so the owner calls it when it is finished with the processor.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter.active;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2.AlixActiver;
import cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2.IPayListener;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.PromoteCodeInfo;

import java.text.DecimalFormat;

public class ActiveProccessor_Point implements IActiveProccessor {
	// 激活哪个功能
	private int mFunctionId;
	//结果反馈
	private IUI mUI;

	public ActiveProccessor_Point(int functionid, IUI uI) {
		super();
		mFunctionId = functionid;
		mUI = uI;
	}

	/**
	 * Looks up the function for mFunctionId in the FunctionsManager singleton each time it is
	 * called, rather than keeping a copy.
	 */
	@Override
	public void active() {
		ISimpleFunction func = FunctionsManager.getInstance()
				.getFunctionInfo(mFunctionId);
		active(func);
	}

	private void active(ISimpleFunction func) {
	}


	protected void log(String string) {
	}
	
	@Override
	public void cancelActive() {
	}

	@Override
	public void destroy() {
		// mAlixActiver stays null until doActiveByAli first runs, so calling destroy before any
		// payment does nothing.
		if (mAlixActiver != null) {
			mAlixActiver.destroy();
		}
	}

	/**
	 * Created by the first doActiveByAli call and kept for later payments, so it stays bound to
	 * the Activity given on that first call.
	 */
	private AlixActiver mAlixActiver;
	private IPayListener mONAlixListener = new IPayListener() {
		
		@Override
		public void notifyResult(boolean success, String msg) {
			log("notifyResult :" + success + " msg=" + msg);
			if (success) {
				//成功
				log("onsuccesspa msg=" + msg);
				// Runs activeData on the function before the UI is told; notifySuccess in
				// FunctionActiveActivity_Point then redraws the state from the function.
				FunctionsManager.getInstance().getFunctionInfo(mFunctionId).activeData();
				mUI.notifySuccess(App.getApp().getString(R.string.active_go2fucntioncenter),null,false);
			} else {
				//失败了
				mUI.notifyFailed(msg, null);
			}
		}
		
		@Override
		public void notifyProgress(String msg) {
			log("notifyProgress msg=" + msg);
			mUI.notifyWaiting(msg, null);
		}
	};
	
	@Override
	public void activeByAlix(final Activity activity, final String code) {
		try {
			// With no network the method stops here after a toast, and no lookup is made. If the
			// state can't be read, the exception is only printed and the flow goes on as if the
			// network were up.
			if (!NetStateLine.isNetworkAvailable(activity)) {
				mUI.toastMsg(activity.getString(R.string.common_net_fail_closed), 1);
				return;
			}
		} catch (CannotReadNetStateException e) {
			e.printStackTrace();
		}
		
		// A code shorter than 3 characters after trimming gets no waiting dialog but is still
		// passed to the checker. For example, "ab" is still looked up, just without the dialog.
		if (code == null||code.trim().length()<3) {
			//邀请码过短，不显示等待框
		}else {
			mUI.notifyWaiting(activity.getString(R.string.querycode), null);
		}
		//判断是否可以使用
		InviteChecker checker = new InviteChecker();
		// The no-argument Handler binds to the calling thread's looper, so replies from the
		// checker's async callback are handled on that thread. Each of the four message codes
		// first dismisses the waiting dialog and then ends in doActiveByAli, with promote info or
		// null.
		checker.checkCode(code, new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				mUI.notifyDismissWaiting();
				super.handleMessage(msg);
				switch (msg.what) {
				case InviteChecker.MSG_CODEISNULL:
					log("activeByAlix onCodeIsNull");
					doActiveByAli(null, activity);
					break;
				case InviteChecker.MSG_SERVEREX:
					log("activeByAlix serverEx :" + msg.obj);
					mUI.toastMsg(activity.getString(R.string.promotecodefail) + " :" + msg.obj, Toast.LENGTH_SHORT);
					doActiveByAli(null, activity);
					break;
				case InviteChecker.MSG_LOCALEX:
					log("activeByAlix localEx :" + msg.obj);
					mUI.toastMsg(activity.getString(R.string.promotecodefail) + " :" + msg.obj, Toast.LENGTH_SHORT);
					doActiveByAli(null, activity);
					break;
				case InviteChecker.MSG_SUCCESS:
					log("pci:" + (msg.obj == null ? null : msg.obj.getClass()));
					if (msg.obj != null && msg.obj instanceof PromoteCodeInfo) {
						PromoteCodeInfo pci = (PromoteCodeInfo) msg.obj;
						log("pci:" + pci);
						// Saves the memo, trimmed and minus its first character, as the user id,
						// but only if the memo is non-empty and no user id is stored yet. For
						// example, " U123 " is saved as "123".
						if (pci!=null&&!StrTool.isEmpty(pci.getMemo())&&StrTool.isEmpty(LocalDataFetcher.getInstance().getUserId())) {
							LocalDataFetcher.getInstance().saveUserId(pci.getMemo().trim().substring(1));
						}
						log("activeByAlix success ,msg:" + msg + ",pci:" + pci + ",pri:"
								+ (pci == null ? "" : pci.getPromotePrice()));
						log("ex:" + pci.isExistPromoteCode() + ",valid:"
								+ pci.isValid() + ",pprice:"
								+ pci.getPromotePrice() + ",limit:" + Integer.parseInt(activity.getString(R.string.limit)) + "1");
						// Compares the code with the user id as it stands after that save, so a
						// code equal to the user's own id is refused and payment goes on without
						// promote info.
						if (code.equals(LocalDataFetcher.getInstance().getUserId())) {
							mUI.toastMsg(activity.getString(R.string.promotecodefail_self), Toast.LENGTH_LONG);
							doActiveByAli(null, activity);
						}else if (StrTool.isEmpty(pci.getPromotecode())) {
							mUI.toastMsg(activity.getString(R.string.promotecodefail_invalide), Toast.LENGTH_LONG);
							doActiveByAli(null, activity);
						}else {
							// A returned code with this prefix is replaced by the code the user
							// typed before the info is passed to payment.
							if (pci.getPromotecode().startsWith("xxxxx")) {
								pci.setPromotecode(code);
							}
							// Promote info is used only if the code exists, is valid and its price
							// is greater than the R.string.limit value plus one. For example, if
							// limit parses to 0, a price of 2 passes and 1 does not. The price is
							// shown divided by 100 with two decimals, so 1250 is shown as 12.50.
							if (pci.isExistPromoteCode()
									&& pci.isValid()
									&& pci.getPromotePrice() > (Integer.parseInt(activity.getString(R.string.limit))+1)) {
								mUI.toastMsg(
										activity.getString(R.string.promotepri)
												+ ":"
												+ new DecimalFormat("#.00")
														.format(pci
																.getPromotePrice() / 100f),
										Toast.LENGTH_LONG);
								doActiveByAli(pci, activity);
							} else {
								mUI.toastMsg(
										activity.getString(R.string.querycode_invalid),
										Toast.LENGTH_SHORT);
								doActiveByAli(null, activity);
							}
						}
						
					} else {
						doActiveByAli(null, activity);
					}
					break;
				}
			}
		});
	}
	
	/**
	 * An existing AlixActiver is reused, so the activity argument matters only on the first call;
	 * the function info is looked up again on every call.
	 */
	private void doActiveByAli(PromoteCodeInfo pci, Activity activity) {
		if (mAlixActiver == null) {
			mAlixActiver = new AlixActiver(activity, mONAlixListener);
		}
		mAlixActiver.active(pci, FunctionsManager.getInstance().getFunctionInfo(mFunctionId));
	}
	
	

}
