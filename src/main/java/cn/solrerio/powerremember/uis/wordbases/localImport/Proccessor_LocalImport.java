/*
 * Bridges the import screen and ImportTask: each asyncImportData call starts a new task and keeps
 * it as the one to cancel.
 */
package cn.solrerio.powerremember.uis.wordbases.localImport;

import android.os.AsyncTask;

import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;

public class Proccessor_LocalImport extends AbstractProccessor implements
		IProccessor_LocalImport {

	private IUI_LocalImport ui;

	public Proccessor_LocalImport(IUI_LocalImport ui) {
		this.ui = ui;
	}

	@Override
	public void destroy() {
		super.releaseResource();
	}


	private ImportTask task;
	@Override
	public void asyncImportData(String fileName, String baseName) {
		task = new ImportTask(fileName, baseName, ui, this);
		task.execute();
	}




	@Override
	public void cancelImport() {
		// 停止导入：发第一轮消息给导入的线程，第二轮消息给UI线程
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				regAsyncTask(this);
				if (task != null && !task.isCancelled()) {
					task.cancelImport();
				}
				unRegAsyncTask(this);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				ui.notifyCanceledImport();
			}

		}.execute();
	}

}
