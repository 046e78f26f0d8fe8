/*
 * Keeps the user's privilege functions in step between this device and a web service, and reports
 * both sides through an IUI_FunctionManageCenter. freashServer checks for a logged-in user and
 * starts a worker thread that queries the service, dedupes the records into the shared
 * ObvinexDatas holder and calls onGetServerFuncs. That method activates any local function the
 * server lists. putfuncs2server then works out which locally held tags the server lacks and
 * uploads them on another thread. A successful upload calls freashServer again, and
 * serverFreashSuccessTimes ends this pull-and-upload cycle once two pulls have succeeded.
 */
package com.obvinex.permit.uis.meiniufunctionmanagercenter;

import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_Exam;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_ImportAnySentenceBase;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_KillAd;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_ManSpeech;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_Query;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_StarUser;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_Vip;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.google.gson.JsonSyntaxException;
import com.obvinex.permit.DAO.CallWebServiceDAO;
import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.ActivateInfo;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

public class Proccessor_FunctionManageCenter implements
		IProccessor_FunctionsManageCenter {

	/**
	 * Receives every message, wait indicator and function list; it is called from the worker
	 * threads as well as from the thread that invoked this processor.
	 */
	private IUI_FunctionManageCenter ui;
	/**
	 * Tag-to-name and tag-to-function lookups are static, so every instance shares them, and each
	 * constructor clears and refills them.
	 */
	static final Map<String, String> funcMapTag2FuncName = new HashMap<String, String>();
	static final Map<String, ISimpleFunction> funcMapTag2Func = new HashMap<String, ISimpleFunction>();
	/**
	 * Counts successful pulls in this instance; putfuncs2server uploads nothing once it reaches 2,
	 * and resetSertverSuccessTimesto0 restores the allowance.
	 */
	private int serverFreashSuccessTimes = 0;
	/**
	 * Tags of the star-user and VIP functions, set by initFuncTag2NameMap; the comparisons below
	 * call equals on them, so they must be set before any pull.
	 */
	private String funcTagOfStar;
	private String funcTagOfvip;

	/**
	 * Building the maps first sets the two tag fields; clearing ObvinexDatas means nothing is
	 * uploaded until a new pull succeeds, because putfuncs2server checks successGetServerFunc.
	 */
	public Proccessor_FunctionManageCenter(IUI_FunctionManageCenter iUI) {
		this.ui = iUI;
		initFuncTag2NameMap();
		ObvinexDatas.clear();
	}

	@Override
	public void freashServer() {
		UserInfo lastUser = UserManager.getInstance().getUserInfo();
		// A null user or empty user id only shows a prompt, and no thread is started.
		if (lastUser==null || StrTool.isEmpty(lastUser.getUser_id())) {
			ui.notifyMsg("亲，请登录后操作...");
		} else {
			doFreashServer();
		}

	}

	// 将本地的特权上传到服务器
	@Override
	public void saveFuncs2Server() {
		putfuncs2server();
	}

	private void doFreashServer() {
		ui.notifyWait("正在从服务器获取您的特权信息");
		// The query runs off the calling thread, and its result comes back through
		// onGetServerFuncs on that worker thread.
		Thread thread = new Thread(new getGradeInfoRunnerble());
		thread.start();

	}

	private void log(String string) {}

	@Override
	public void resetSertverSuccessTimesto0() {
		// Without this reset, after two successful pulls in this instance putfuncs2server does
		// nothing.
		this.serverFreashSuccessTimes = 0;
	}

	/****************** 1拉取服务器特权 ********************/

	// result: true if successful pull from server, false on failure
	protected void onGetServerFuncs(boolean result) {
		log("onGetServerFuncs result:" + result);
		// Failure clears successGetServerFunc, so putfuncs2server refuses to upload until a later
		// pull succeeds.
		if (!result) {
			ObvinexDatas.successGetServerFunc = false;
			ui.notifyMsgDialog("提示", "从服务器获取您的特权信息失败.\n请请点击刷新按钮重试或者重新登录后尝试");
			return;
		}
		serverFreashSuccessTimes++;

		ObvinexDatas.successGetServerFunc = true;

		// With no server records, getFuncTagofServer returns an empty list and every locally held
		// tag is uploaded.
		if (ObvinexDatas.funcsActiveInfoListOfServer == null
				|| ObvinexDatas.funcsActiveInfoListOfServer.size() == 0) {
			putfuncs2server();
		} else {
			// 凡是拥有的，检查是否激活，没激活的激活

			boolean needFreashLocal = false;
			String ais = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			for (ActivateInfo ai : ObvinexDatas.funcsActiveInfoListOfServer) {
				String funcTag = ai.getActivate_gradeTag();
				log("server funcTag:" + funcTag);
				// The lookup uses the trimmed tag, and records whose tag has no local function are
				// skipped at the null check below.
				ISimpleFunction func = funcMapTag2Func.get(funcTag.trim());

				for (Map.Entry<String, ISimpleFunction> en : funcMapTag2Func
						.entrySet()) {
					log("--funcMapTag2Func :" + en.getKey() + "-->"
							+ en.getValue());
				}
				if (func == null) {
					log("not Exist this FuncTag:" + funcTag.trim());
					continue;
				}

				/* 2, 拼接服务器信息 */
				String name = funcMapTag2FuncName.get(funcTag);
				log("server funcTag to Name :" + name + ",starTagShoudBe:"
						+ funcTagOfStar);

				// A star record replaces the listed text with the star name alone and ends the
				// loop, so records after it are neither listed nor activated.
				if (funcTagOfStar.equals(funcTag)) {
					ais = name;
					if (func.getFunctionState() != 100) {
						func.activeData();
						needFreashLocal = true;
					}
					break;
				} else if (funcTagOfvip.equals(ai.getActivate_gradeTag())) {
					// The cast relies on the VIP tag mapping to a VipSimpleFunction. The server
					// time is applied when the local VIP is not in state 100 or its actived time
					// is not later than the server createtime: local 5,000 ms against server 5,000
					// ms re-applies, but local 6,000 against 5,000 does not.
					Function_Vip.VipSimpleFunction monFunc = (Function_Vip.VipSimpleFunction) func;
					/* 4, if monFunc not active, or the server time is not earlier, update it */
					if (monFunc.getFunctionState() != 100
							|| monFunc.getActivedTime() <= ai
									.getActivate_createtime().getTime()) {

						monFunc.activeWithEndValidTime(ai
								.getActivate_createtime().getTime());
						needFreashLocal = true;
					}

					// The separator goes before every name after the first, giving one name per
					// line.
					ais += (ais.length() > 1 ? "\n" : "") + monFunc.getName();
				} else {
					ais += (ais.length() > 1 ? "\n" : "") + name;
					if (func.getFunctionState() != 100) {
						func.activeData();
						needFreashLocal = true;
					}
				}

			}
			// The server list is shown before any local refresh, and both branches go on to
			// putfuncs2server, which may do nothing if the counter has reached 2.
			ui.showFuncsOfServer(ais);
			if (needFreashLocal) {
				//刷新页面
				freashData_funcs_Local();
				ui.notifyMsg("服务器特权信息已记录到本地！\n准备检查本地记录并同步到服务器...");
				// 同步到服务器
				putfuncs2server();
			} else {
				ui.notifyMsg("准备检查本地记录并同步到服务器...");
				putfuncs2server();
			}
		}

	}

	private void putfuncs2server() {

		// Example: the first pull sets the counter to 1 and uploads. The upload's success calls
		// freashServer, the second pull sets the counter to 2, and this check stops a second
		// upload.
		if (serverFreashSuccessTimes >= 2) {
			// 已经过了2次比较，不再上传
		} else {
			// This is null when the last pull failed and empty when it found no records.
			List<String> serverFuncsTag = ObvinexDatas.getFuncTagofServer();

			if (!ObvinexDatas.successGetServerFunc) {
				ui.notifyMsg("尚未取得服务器信息\n请点击官方服务器信息旁边的‘刷新’按钮后再操作");
				return;
			}

			List<String> funcList_local = getLocalFuncStrList();
			List<String> funcList_prepare2Update2Server = new ArrayList<String>();
			if (funcList_local == null || funcList_local.size() == 0) {
				// DO NOTHIGN
			} else {

				// When the server has no tags, the local list is uploaded as it is.
				if (serverFuncsTag == null || serverFuncsTag.size() <= 0) {
					// 服务器没数据，说明本地的全部没有上传，一股脑全部上传
					funcList_prepare2Update2Server = funcList_local;
				} else {

					for (String funcTag : funcList_local) {
						// VIP is sent even when the server has its tag if no server VIP record or
						// createtime is known, or if the local actived time is more than a day
						// past the server createtime.
						if (funcTagOfvip.equals(funcTag)) {
							if (!serverFuncsTag.contains(funcTag)) {
								funcList_prepare2Update2Server.add(funcTag);
							} else {
								if (ObvinexDatas.vipOfServerActivateInfo == null) {
									funcList_prepare2Update2Server
											.add(funcTag);
								} else {
									Date date = ObvinexDatas.vipOfServerActivateInfo
											.getActivate_createtime();
									if (date == null) {
										funcList_prepare2Update2Server
												.add(funcTag);
									} else {
										// 24 * 3600 * 1000L is 86,400,000 ms; with a server
										// createtime of 0, a local actived time of 86,400,001 from
										// FunctionsManager's entry 12 triggers an upload, but
										// 86,400,000 does not.
										if (date.getTime() + 24 * 3600 * 1000L < FunctionsManager
												.getInstance()
												.getFunctionInfo(12)
												.getActivedTime()) {
											funcList_prepare2Update2Server
													.add(funcTag);
										}
									}
								}

							}
						} else {
							if (!serverFuncsTag.contains(funcTag)) {
								funcList_prepare2Update2Server.add(funcTag);
							}
						}
					}

					Debuger.tempLog10("funcList_prepare2Update2Server : ("
									+ funcList_prepare2Update2Server.size() + ")"
									+ funcList_prepare2Update2Server);
					// When nothing is missing the sync is complete, and the star notice is shown
					// instead of starting an upload.
					if (funcList_prepare2Update2Server.size() == 0) {
						ui.notifyMsg("恭喜，服务器记录已与本地记录一致！！！");
						notify4StarUserIfInclude();
						return;
					}
				}

				if (funcList_prepare2Update2Server == null
						|| funcList_prepare2Update2Server.size() <= 0) {

				} else {
					// The upload runs on its own thread and reports through
					// onFuncUpdata2ServerComplete, or through onGetServerFuncs(false) if it
					// throws.
					ui.notifyWait("准备将本地特权信息同步到服务器。。");
					new Thread(new uploadActivateRunnerble(
							funcList_prepare2Update2Server)).start();
				}
			}

		}

	}

	private void notify4StarUserIfInclude() {
		ISimpleFunction func = Function_StarUser.getInstance()
				.getStarUserSimpleFunctionInfo();
		// The binding notice is shown three times in a row, and only when the star function is in
		// state 100.
		if (func.getFunctionState() == 100) {
			ui.notifyMsg("★VIP和设备绑定，\n 即使是恢复出厂设置，也只需要重新安装后登录给力，查看“我的特权”就能恢复VIP身份。");
			ui.notifyMsg("★VIP和设备绑定，\n 即使是恢复出厂设置，也只需要重新安装后登录给力，查看“我的特权”就能恢复VIP身份。");
			ui.notifyMsg("★VIP和设备绑定，\n 即使是恢复出厂设置，也只需要重新安装后登录给力，查看“我的特权”就能恢复VIP身份。");
		}
	}

	/**
	 * 如果成功，重新从服务器获取信息并同步一下
	 * 
	 * @param result
	 */
	protected void onFuncUpdata2ServerComplete(boolean result) {
		// Success re-runs freashServer, so the login check and a fresh pull follow; the success
		// counter then decides whether another upload happens.
		if (result) {
			ui.notifyMsg("上传成功,准备同步检查...");
			this.freashServer();
		} else {
			ui.notifyMsg("上传失败");
		}
	}

	/**
	 * Collects the tags of functions in state 100 in a fixed order: star user,
	 * ImportAnySentenceBase, KillAd, ManSpeech, Query, Exam, VIP. An empty result means nothing is
	 * uploaded.
	 */
	private List<String> getLocalFuncStrList() {
		List<String> result = new ArrayList<String>();

		ISimpleFunction func = Function_StarUser.getInstance()
				.getStarUserSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			result.add(func.getTag());
		}
		func = Function_ImportAnySentenceBase.getInstance()
				.getSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			result.add(func.getTag());
		}
		func = Function_KillAd.getInstance().getKillAdSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			result.add(func.getTag());// 去广告
		}
		func = Function_ManSpeech.getInstance().getSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			result.add(func.getTag());
		}
		func = Function_Query.getInstance().getSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			result.add(func.getTag());
		}

		func = Function_Exam.getInstance().getSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			result.add(func.getTag());
		}
		
		func = Function_Vip.getInstance().getSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			result.add(func.getTag());
		}
		return result;
	}

	/**
	 * Clears and then refills the static maps from each function singleton; if two functions
	 * shared a tag, the later put would replace the earlier entry.
	 */
	private void initFuncTag2NameMap() {
		funcMapTag2FuncName.clear();
		funcMapTag2Func.clear();

		ISimpleFunction func = Function_StarUser.getInstance()
				.getStarUserSimpleFunctionInfo();
		funcMapTag2Func.put(func.getTag(), func);
		funcMapTag2FuncName.put(func.getTag(), func.getName());
		funcTagOfStar = func.getTag();

		func = Function_ImportAnySentenceBase.getInstance()
				.getSimpleFunctionInfo();
		funcMapTag2Func.put(func.getTag(), func);
		funcMapTag2FuncName.put(func.getTag(), func.getName());

		func = Function_KillAd.getInstance().getKillAdSimpleFunctionInfo();
		funcMapTag2Func.put(func.getTag(), func);
		funcMapTag2FuncName.put(func.getTag(), func.getName());// 去广告

		func = Function_ManSpeech.getInstance().getSimpleFunctionInfo();
		funcMapTag2Func.put(func.getTag(), func);
		funcMapTag2FuncName.put(func.getTag(), func.getName());

		func = Function_Query.getInstance().getSimpleFunctionInfo();
		funcMapTag2Func.put(func.getTag(), func);
		funcMapTag2FuncName.put(func.getTag(), func.getName());

		func = Function_Exam.getInstance().getSimpleFunctionInfo();
		funcMapTag2Func.put(func.getTag(), func);
		funcMapTag2FuncName.put(func.getTag(), func.getName());

		func = Function_Vip.getInstance().getSimpleFunctionInfo();
		funcMapTag2Func.put(func.getTag(), func);
		funcMapTag2FuncName.put(func.getTag(), func.getName());
		funcTagOfvip = func.getTag();
	}

	@Override
	public void freashData_funcs_Local() {
		// A star function in state 100 hides all the others, so only its name is shown. Otherwise
		// the names of held functions are joined by newlines, and an empty string is shown when
		// none are held.
		String funcStr = "";

		ISimpleFunction func = Function_StarUser.getInstance()
				.getStarUserSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			funcStr += (funcStr.length() > 1 ? "\n" : "") + func.getName();
			ui.showFuncsOfLocal(funcStr);
			return;
		}

		func = Function_ImportAnySentenceBase.getInstance()
				.getSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			funcStr += (funcStr.length() > 1 ? "\n" : "") + func.getName();
		}

		func = Function_KillAd.getInstance().getKillAdSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			funcStr += (funcStr.length() > 1 ? "\n" : "") + func.getName();// 去广告
		}

		func = Function_ManSpeech.getInstance().getSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			funcStr += (funcStr.length() > 1 ? "\n" : "") + func.getName();
		}

		func = Function_Query.getInstance().getSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			funcStr += (funcStr.length() > 1 ? "\n" : "") + func.getName();
		}

		func = Function_Exam.getInstance().getSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			funcStr += (funcStr.length() > 1 ? "\n" : "") + func.getName();
		}
		
		func = Function_Vip.getInstance().getSimpleFunctionInfo();
		if (func.getFunctionState() == 100) {
			funcStr += (funcStr.length() > 1 ? "\n" : "") + func.getName();
		}
		ui.showFuncsOfLocal(funcStr);
		return;
	}

	/**********
	 * 1.1 取得服务器特权
	 ******/
	private class getGradeInfoRunnerble implements Runnable {

		@Override
		public void run() {
			CallWebServiceDAO callWebService = CallWebServiceDAOImpl
					.getInstance();
			try {
				List<ActivateInfo> list = callWebService.queryActivateInfo(
						Actions.USER_ID, 1, 1, Actions.DEVICE_CODE);
				log("ActivateInfos :" + list);

				// The shared set is emptied or created before any results are added, so records
				// from an earlier pull are gone even when this query returns null.
				if (ObvinexDatas.funcsActiveInfoListOfServer != null) {
					ObvinexDatas.funcsActiveInfoListOfServer.clear();
				} else {
					ObvinexDatas.funcsActiveInfoListOfServer = new HashSet<ActivateInfo>();
				}
				// A null list counts as a successful pull with no records, which uploads every
				// held tag; the wait indicator is closed only after that call returns.
				if (list == null) {
					onGetServerFuncs(true);
					ui.notifyWaitComplete("服务器无特权记录");
					return;
				} else {
					if (list.size() != 0) {
						for (ActivateInfo ai : list) {
							log("sub ai:" + ai);
						}
					}
				}

				// Non-VIP records keep the first one seen per tag, and VIP records with a
				// createtime reduce to the latest. A later one replaces the kept one only when it
				// is newer by more than 1000 ms: kept 10,000 and next 10,800 stays, but 11,500
				// replaces it.
				ActivateInfo latestMonthStarActivateInfo = null;
				if (list != null && list.size() > 0) {
					Set<String> tagSet = new HashSet<String>();
					for (ActivateInfo ai : list) {
						if (funcTagOfvip.equals(ai.getActivate_gradeTag())) {// vip
							if (ai.getActivate_createtime() == null) {

							} else {
								if (latestMonthStarActivateInfo == null) {
									latestMonthStarActivateInfo = ai;
								} else if (ai.getActivate_createtime().getTime()
										- latestMonthStarActivateInfo
												.getActivate_createtime()
												.getTime() > 1000) {
									latestMonthStarActivateInfo = ai;
								}
							}
						} else {
							if (tagSet.contains(ai.getActivate_gradeTag())) {
								// contain, dont add

							} else {
								ObvinexDatas.funcsActiveInfoListOfServer.add(ai);
								tagSet.add(ai.getActivate_gradeTag());
							}
						}

					}

					// vipOfServerActivateInfo is set only here; ObvinexDatas.clear does not reset
					// it, so without a VIP record it keeps whatever an earlier pull stored.
					if (latestMonthStarActivateInfo != null) {
						// 只保留最新的VIP记录
						ObvinexDatas.funcsActiveInfoListOfServer
								.add(latestMonthStarActivateInfo);
						ObvinexDatas.vipOfServerActivateInfo = latestMonthStarActivateInfo;
					}

				}

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				ui.notifyWaitComplete(".");
				ui.notifyMsg("错误:2031\n服务器获取获取特权失败,请重新登录后尝试,谢谢！");
				onGetServerFuncs(false);
				return;
			} catch (IOException e) {

				e.printStackTrace();
				ui.notifyWaitComplete(".");
				ui.notifyMsg("错误:2032\n从服务器获取特权失败,请检查网络后尝试，\n若问题依旧，请反馈给我们，谢谢！");
				onGetServerFuncs(false);
				return;
			} catch (XmlPullParserException e) {

				// This branch does not call onGetServerFuncs(false), so successGetServerFunc keeps
				// its earlier value and no failure dialog appears.
				ui.notifyWaitComplete(".");
				ui.notifyMsg("错误:2033，未能从服务器获取到获取权限,请反馈给我们,谢谢！");
				return;
			} catch (ClassNotFoundException e) {

				ui.notifyWaitComplete(".");
				ui.notifyMsg("错误:2034\n从服务器获取特权失败,请反馈给我们,谢谢！");
				onGetServerFuncs(false);
				return;
			} catch (Exception e) {

				// Any other exception ends the same way as the specific ones, with the exception
				// message appended.
				ui.notifyWaitComplete(".");
				ui.notifyMsg("错误:2035\n从服务器获取特权失败,请反馈给我们,谢谢！\nmore"
						+ e.getMessage());
				onGetServerFuncs(false);
				return;
			}

			// This is reached only when the query and the dedupe finished without throwing.
			ui.notifyWaitComplete(".");
			ui.notifyMsg("正在处理...");

			onGetServerFuncs(true);

		}
	}

	/****************** uplaodActivateFucs2Server ********************/

	private class uploadActivateRunnerble implements Runnable {
		/**
		 * Holds the caller's list itself, which is passed to uploadActivate as the tags to send.
		 */
		private List<String> grade_ids;

		public uploadActivateRunnerble(List<String> funcList_prepare2Update2Server) {
			this.grade_ids = funcList_prepare2Update2Server;
		}

		@Override
		public void run() {
			CallWebServiceDAO callWebService = CallWebServiceDAOImpl
					.getInstance();
			String resultString;
			try {
				// 上传特权
				resultString = callWebService.uploadActivate(
						Actions.USER_ID, 1,
						Actions.DEVICE_CODE, 1, this.grade_ids);

			} catch (IOException e) {

				// Upload failures go through onGetServerFuncs(false), which clears
				// successGetServerFunc and shows the pull-failure dialog, so a new pull is needed
				// before the next upload.
				e.printStackTrace();

				ui.notifyWaitComplete("");
				ui.notifyMsg("从服务器获取特权失败");
				onGetServerFuncs(false);
				return;
			} catch (XmlPullParserException e) {

				e.printStackTrace();
				ui.notifyWaitComplete("");
				ui.notifyMsg("从服务器获取特权失败啦");
				onGetServerFuncs(false);
				return;
			} catch (Exception e) {

				e.printStackTrace();
				ui.notifyWaitComplete("");
				ui.notifyMsg("从服务器获取特权失败啦");
				onGetServerFuncs(false);
				return;
			}

			ui.notifyWaitComplete("");
			// do with the result

			if ("1".equals(resultString)) {
				onFuncUpdata2ServerComplete(true);
			} else {
				onFuncUpdata2ServerComplete(true);
			}

		}
	}

	/**
	 * Static state shared by every instance and both worker threads: whether the last pull
	 * succeeded, the deduplicated server records, and the kept VIP record.
	 */
	private static class ObvinexDatas {
		public static boolean successGetServerFunc = false;
		public static Set<ActivateInfo> funcsActiveInfoListOfServer;
		private static ActivateInfo vipOfServerActivateInfo;

		/**
		 * Resetting the flag makes getFuncTagofServer return null and putfuncs2server refuse to
		 * upload until the next successful pull.
		 */
		static void clear() {
			funcsActiveInfoListOfServer = null;
			successGetServerFunc = false;
		}

		/**
		 * There are three results: null when no successful pull has been recorded, an empty list
		 * when the pull found nothing, and otherwise one tag per kept record in the set's
		 * iteration order.
		 */
		static List<String> getFuncTagofServer() {
			List<String> result;
			if (!successGetServerFunc) {
				result = null;
			} else {
				result = new ArrayList<String>();
				if (funcsActiveInfoListOfServer == null
						|| funcsActiveInfoListOfServer.size() == 0) {
					// no server records, the result stays empty
				} else {

					for (ActivateInfo ai : funcsActiveInfoListOfServer) {
						result.add(ai.getActivate_gradeTag());
					}
				}

			}

			return result;
		}
	}

}
