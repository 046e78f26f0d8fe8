/*
 * Builds a tag list from the word-base names of the cached tasks, adding "vip" when function 10
 * reports state 100, and stores it in the app settings preferences under "bdtags". It stores the
 * list only when its string form differs from the one already stored. BdPussHelper is a lazily
 * created singleton, and updateLessonTag2Server is its only public entry. That method does nothing
 * when there is no network or when the network state cannot be read.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.mod.staticdata.GlobalStaticFinalConstants;
import cn.solrerio.powerremember.mod.task.TasksManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

import java.util.ArrayList;

/**
 * 更新课本列表
 *
 */
public class BdPussHelper 
{
	private static BdPussHelper instance;
	
	private BdPussHelper()
	{
	}
	
	public static BdPussHelper getInstance()
	{
		// The instance is created on the first call and reused afterwards; it holds no state of
		// its own.
		if( instance == null )
		{
			instance = new BdPussHelper();
		}
		return instance;
	}
	
	/**
	 * 有网络时，收集当前使用的词库（及vip标记），与本地保存的不同则保存
	 * @param context
	 */
	public void updateLessonTag2Server( Context context )
	{
		try 
		{
			boolean hasnet = NetStateLine.isNetworkAvailable( context );
			if( !hasnet )
			{
				return;
			}
		} catch (CannotReadNetStateException e) 
		{
			e.printStackTrace();
			return;
		}
		
		// A null or empty cache adds no names, so the list can end up holding only "vip", or
		// nothing at all.
		ArrayList<ATask> tasks = TasksManager.getInstance().getTaskListFromCache() ;
		ArrayList<String> wordBases = new ArrayList<>();
	
		if (tasks != null && tasks.size() > 0) 
		{
			for (ATask task : tasks) {
				wordBases.add(task.getWordBaseName());
			}
		}
	
		if (FunctionsManager.getInstance().getFunctionInfo(10).getFunctionState() == 100) 
		{
			wordBases.add("vip");
		}
	
		// The comparison uses the ArrayList.toString form, such as "[a, b, vip]". The same names
		// in another order count as a change and are saved again. The stored default "" never
		// equals "[]", so the first run always saves, even with an empty list.
		if( !wordBases.toString().equals( getLocalUpdatedtag() ) )
		{
			saveTags( wordBases );
		}
	}
	
	/**
	 * 保存当前课本列表
	 * 
	 * @param wordBases
	 */
	private void saveTags(ArrayList<String> wordBases) {

		SharedPreferences sp = App.getApp().getSharedPreferences(
				GlobalStaticFinalConstants.APP_SETTINGS,
				Context.MODE_PRIVATE);
		// commit() writes synchronously on the calling thread and returns whether the write
		// succeeded; the result is ignored here.
		sp.edit()
				.putString("bdtags",
						wordBases.toString()).commit();
	}
	
	/**
	 *  获得本地保存的Tags列表
	 */
	private String getLocalUpdatedtag() {

		return App
				.getApp()
				.getSharedPreferences(
				GlobalStaticFinalConstants.APP_SETTINGS,
				Context.MODE_PRIVATE)
				.getString("bdtags", "");
	}
}
