/*
 * Carries out the screen's requests and reports results through the UI callback interface.
 * asyncLoadData sends a "queryWpr" request and decodes the reply in two steps: first a
 * ServerResponse envelope, where state 1 means success, then its success JSON as a WordBase list.
 * asyncImportWordBase starts an ImportTask. cancelImporting cancels the task held in importTask on
 * a background thread, then tells the UI once done.
 */
package cn.solrerio.powerremember.uis.wordbases.onlineImport;

import android.os.AsyncTask;

import cn.solrerio.powerremember.beans.WordBase;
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

public class Proccessor_OnlineImportWordBase extends AbstractProccessor
		implements IProccessor_OnlineImportWordBase {

	private IUI_OnlineImportWordBase ui;

	private ImportTask importTask = null;

	public Proccessor_OnlineImportWordBase(IUI_OnlineImportWordBase ui) {
		this.ui = ui;
	}

	@Override
	public void destroy() {
		super.releaseResource();
	}

	@Override
	public void cancelDownList() {
	}

	@Override
	public void asyncLoadData() {
		String url = UDServerCommonService.getCommonStaticServerUrl();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The request carries an empty parameter map.
		ClientRequest cr = new ClientRequest("queryWpr", null, map);
		ACallBackListener<String> listener = new ACallBackListener<String>() {

			@Override
			public void onStart() {
				ui.notifyWaitingLoadData();
			}

			@Override
			public void onSuccess(String response) {
				if (response == null) {
					ui.notifyTasksDataLoadFail("nullResponse");
				}

				Gson gson = new Gson();
				String jsonStr = null;
				try {
					// Any state other than 1 is passed to the UI using the server's own message.
					ServerResponse sr = gson.fromJson(response,
							ServerResponse.class);
					if (sr == null) {
						ui.notifyTasksDataLoadFail("serverResponseCastNull");
						return;
					} else if (sr.getState() != 1) {
						// 请求失败.
						ui.notifyTasksDataLoadFail(sr.getMsg());
						return;
					} else {
						// 返回了结果.
						jsonStr = sr.getSuccessJson();
					}

				} catch (Exception e) {
					// Parse failures of the envelope are reported as "JsonErr1".
					ui.notifyTasksDataLoadFail("JsonErr1");
				}

				try {
					if (jsonStr == null) {
						ui.notifyTasksDataLoadFail("successJsonNull");
					} else {
						ArrayList<WordBase> result = null;
						// A TypeToken supplies the generic list type that Gson needs for WordBase
						// elements.
						result = gson.fromJson(jsonStr,
								new TypeToken<List<WordBase>>() {
								}.getType());

						ui.notifyTasksDataLoaded(result);
					}
				} catch (Exception e) {
					ui.notifyTasksDataLoadFail("JsonErr2");
				}
			}

			@Override
			public void onFailure(Throwable throwable, int errorCode,
					String strMsg) {
				ui.notifyTasksDataLoadFail(strMsg);
			}

		};
		UDServerCommonService.asyncSendRequest(listener, cr, url);
	}

	@Override
	public void asyncImportWordBase(WordBase importWordBase) {
		log(" wordbase=" + importWordBase + " down url="
				+ importWordBase.getDownUrl());
		// 此为界面请求执行的任务。
		importTask = new ImportTask(ui, this, importWordBase);
		importTask.execute();
	}

	@Override
	public void cancelImporting() {
		// 此为执行取消任务。
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// The cancelling task is registered with the base processor while it runs and
				// unregistered after.
				regAsyncTask(this);
				if (importTask != null && !importTask.isCancelled()) {
					importTask.cancelImporting();
				}
				unRegAsyncTask(this);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread after the cancel call returns, so the screen
				// updates only then.
				ui.notifyCanceledImport();
			}

		}.execute();
	}

	private void log(String msg) {
		Debuger.log("proccessor_online", msg);
	}

}
