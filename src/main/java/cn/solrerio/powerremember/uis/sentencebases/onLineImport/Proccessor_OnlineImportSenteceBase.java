/*
 * Backs the online import screen, sending every result to its ui through
 * IUI_OnlineImportSentenceBase callbacks. asyncLoadData sends a "querySpr" request to the common
 * static server and parses the reply in two Gson steps. First it reads a ServerResponse envelope,
 * whose state must be 1; then it reads that envelope's success JSON as a list of SentenceBase,
 * passing the list or a failure tag to the ui. Imports run as an ImportTask kept in importTask.
 * cancelImporting cancels that task off the UI thread, then tells the ui the cancel has finished.
 */
package cn.solrerio.powerremember.uis.sentencebases.onLineImport;

import android.os.AsyncTask;

import cn.solrerio.powerremember.beans.SentenceBase;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.elvonex.common.interact.clientRequest.ClientRequest;
import cn.elvonex.common.interact.serverResponse.ServerResponse;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.prNetService.UDServerCommonService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Proccessor_OnlineImportSenteceBase extends AbstractProccessor
		implements IProccessor_OnlineImportSentenceBase {

	private IUI_OnlineImportSentenceBase ui;
	/**
	 * 导入例句库·异步任务
	 */
	private ImportTask importTask = null;

	public Proccessor_OnlineImportSenteceBase(IUI_OnlineImportSentenceBase ui) {
		this.ui = ui;
	}

	public void destroy() {
		super.releaseResource();
	}

	public void cancelDownList() {

	}

	public void asyncLoadData() {
		String url = UDServerCommonService.getCommonStaticServerUrl();
		HashMap<String, Object> map = new HashMap<String, Object>();
		ClientRequest cr = new ClientRequest(
				"querySpr", null, map);
		ACallBackListener<String> listener = new ACallBackListener<String>() {

			@Override
			public void onStart() {
				ui.notifyWaitingLoadData();
			}

			@Override
			public void onSuccess(String t) {
				if (t == null) {
					ui.notifyTasksDataLoadFail("nullResponse");
					return;
				}
				Gson gson = new Gson();
				String jsonStr = null;
				try {
					ServerResponse sr = gson.fromJson(t, ServerResponse.class);
					if (sr == null) {
						ui.notifyTasksDataLoadFail("serverResponseCastNull");
						return;
					}
					// Any state other than 1 counts as failure, and the server's message is shown
					// to the user as the toast text.
					if (sr.getState() != 1) {
						ui.notifyTasksDataLoadFail(sr.getMsg());
						return;
					}
					jsonStr = sr.getSuccessJson();
				} catch (Exception e) {
					ui.notifyTasksDataLoadFail("JsonErr1");
					return;
				}

				// A separate try block lets the ui tell a bad envelope (JsonErr1) from a bad list
				// payload (JsonErr2).
				try {
					if (jsonStr == null) {
						ui.notifyTasksDataLoadFail("successJsonNull");
					} else {
						loge("successJson:" + jsonStr);
						// The TypeToken keeps the element type, so Gson builds SentenceBase
						// objects and, for a List target, an ArrayList.
						ArrayList<SentenceBase> result = gson
								.fromJson(
										jsonStr,
										new TypeToken<List<SentenceBase>>() {
										}.getType());
						ui.notifyTasksDataLoaded(result);
					}
				} catch (Exception e) {
					ui.notifyTasksDataLoadFail("JsonErr2");
				}

			}

			private void loge(String string) {
			}

			// Transport failures pass the library's message straight to the ui toast.
			@Override
			public void onFailure(Throwable t, int errorCode, String strMsg) {
				ui.notifyTasksDataLoadFail(strMsg);
			}
		};
		UDServerCommonService.asyncSendRequest(listener, cr, url);
	}

	public void asyncImportSentenceBase(SentenceBase importSentenceBase) {
		log(" wordbase=" + importSentenceBase + " down url="
				+ importSentenceBase.getDownUrl());
		// Each import replaces the held reference, so cancelImporting only reaches the most recent
		// task.
		importTask = new ImportTask(ui, this, importSentenceBase);
		importTask.execute();
	}

	public void cancelImporting() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// The cancel task is registered with the base processor only while it runs and is
				// unregistered before it returns.
				regAsyncTask(this);
				// 取消下载
				if (importTask != null && !importTask.isCancelled()) {
					importTask.cancelImporting();
				}
				unRegAsyncTask(this);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread, so the ui can safely dismiss its dialog
				// here.
				ui.notifyCanceledImport();
			}
		}.execute();
	}

	private void log(String msg) {
		Debuger.log("proccessor_online", msg);
	}
}
