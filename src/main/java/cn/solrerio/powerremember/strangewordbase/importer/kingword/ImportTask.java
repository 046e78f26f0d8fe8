/*
 * Imports words from a text file into the default vocabulary book on a background thread, one
 * entry per block of marked lines. doInBackground detects the encoding and reads the file line by
 * line, building each entry in one reused AStrangeWord. When an entry ends, it hands the word to
 * the manager's insertAWord, and accepted inserts are published as progress. onPreExecute and
 * onPostExecute register and unregister the task with the given processor, and calls made from the
 * worker reach the main thread through a handler. cancelImport sets a flag that the loop checks
 * before each line.
 */
package cn.solrerio.powerremember.strangewordbase.importer.kingword;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.solrerio.powerremember.strangewordbase.AStrangeWord;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;
import cn.solrerio.tools.appFrame.util.EncodingDetect;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ImportTask extends AsyncTask<Void, Integer, Integer>
{

	/**
	 * state moves from PREPARE to IMPORTING to FINISHED; it stays IMPORTING when the run returns
	 * early on a file error.
	 */
	private final int STATE_PREPARE = 0;
	private final int STATE_IMPORTING = 1;
	private final int STATE_FINISHED = 2;
	private int state = STATE_PREPARE;

	/**
	 * volatile because cancelImport runs on a different thread from the reading loop that polls
	 * it.
	 */
	private volatile boolean isCanceled = false;

	/** Hands the worker's UI calls to the main thread. */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private String fileName;
	private IUI_LocalImportStrange_king ui;
	private int strangeBaseId;
	private AbstractProccessor proccessor;

	/**
	 * Used as it is when encoding detection throws.
	 */
	private String encoding = "Unicode";

	public ImportTask(String fileName, IUI_LocalImportStrange_king ui,
			AbstractProccessor proccessor)
	{
		this.fileName = fileName;
		this.ui = ui;
		// Captured at construction; doInBackground reads the default id again for the word it
		// imports.
		this.strangeBaseId = StrangeWordSystemManager.getManager()
				.getDefaultStrangeBaseId();

		this.proccessor = proccessor;
	}

	@Override
	protected Integer doInBackground(Void... params)
	{
		try
		{
			encoding = EncodingDetect.getJavaEncode(fileName);
			// Shows the detected encoding name as a toast, posted to the main looper because this
			// runs on the worker thread.
			mainHandler.post(() -> Toast.makeText(App.getApp(), encoding, Toast.LENGTH_LONG).show());
		}
		catch (Exception e)
		{
		}
		this.state = STATE_IMPORTING;

		int cnt = 0;
		BufferedReader br = null;

		// One object is reused for every entry, and addTime is set once, so all words from one run
		// share the same timestamp.
		AStrangeWord word = new AStrangeWord();
		word.setAddTime(System.currentTimeMillis());
		// 设置导入的生词本id
		word.setStrangeBaseId(StrangeWordSystemManager.getManager()
				.getDefaultStrangeBaseId());

		try
		{
			InputStreamReader isr = new InputStreamReader(new FileInputStream(
					fileName), encoding);
			br = new BufferedReader(isr);
			String line = null;

			while (true)
			{
				// Cancellation is checked before each line, and words already inserted stay in the
				// book.
				if (isCanceled)
				{
					break;
				}
				// 读取失败时结束导入，保留已导入的数量
				try
				{
					line = br.readLine();
					if (line == null)
					{
						break;
					}
				}
				catch (Exception e)
				{
					break;
				}

				// A line starting with + sets the word, # appends to the meaning and & appends to
				// the phonetic, with repeated lines joined with no separator; $ inserts the entry,
				// and any other line is ignored. For example, +apple, #苹果, $ inserts apple with
				// the meaning 苹果.
				if (line.startsWith("+"))
				{
					word.setWord(line.substring(1));
				}
				else if (line.startsWith("#"))
				{
					String ch = word.getMeaning();
					if (ch == null)
					{
						word.setMeaning(line.substring(1));
					}
					else
					{
						word.setMeaning(ch + line.substring(1));
					}
				}
				else if (line.startsWith("&"))
				{
					String phonetic = word.getPhonetic();
					if (phonetic == null)
					{
						word.setPhonetic(line.substring(1));
					}
					else
					{
						word.setPhonetic(phonetic + line.substring(1));
					}
				}
				else if (line.startsWith("$"))
				{
					Message msg = StrangeWordSystemManager.getManager()
							.insertAWord(word);
					// Only inserts with what above 0 are counted, so a -2 (no book) or a failed
					// insert leaves cnt unchanged and the import goes on.
					if (msg.what > 0)
					{
						publishProgress(++cnt);
					}

					// Clearing these keeps the next entry from inheriting text; memo, book id and
					// add time are not cleared.
					word.setWord(null);
					word.setMeaning(null);
					word.setPhonetic(null);
				}
			}
		}
		catch (FileNotFoundException e)
		{
			mainHandler.post(() -> ui.notifyFailed("居然没有发现文件，存储卡可访问吗？"));
			// null tells onPostExecute to skip the success message, because the failure has
			// already been posted.
			return null;
		}
		catch (IOException e)
		{
			mainHandler.post(() -> ui.notifyFailed("文件访问出现异常.."));
			return null;
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		state = STATE_FINISHED;
		return cnt;
	}

	@Override
	protected void onPreExecute()
	{
		state = STATE_PREPARE;

		// Registers the task with the processor before any work starts; onPostExecute undoes this.
		proccessor.regAsyncTask(ImportTask.this);

		if (!isCanceled)
		{
			ui.notifyWaiting("请稍等,即将开始导入");
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		if (!isCanceled)
		{
			ui.notifyWaiting("已经导入:" + values[0]);
		}
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		// A null result is a failure already reported.
		if (!isCanceled && result != null)
		{
			ui.notifySuccess("共成功导入" + result);
		}

		// Unregisters after reporting, so the processor stops tracking the finished task.
		proccessor.unRegAsyncTask(ImportTask.this);
	}

	public void cancelImport()
	{
		isCanceled = true;
		// cancel(true) may interrupt the worker; the flag also stops the loop and suppresses
		// further progress and success messages.
		cancel(true);
		switch (state)
		{
			case STATE_PREPARE:
				break;
			case STATE_IMPORTING:
				break;
			case STATE_FINISHED:
				break;
		}
	}

}
