/*
 * Builds the keyword array for a lazily created singleton. Four fixed terms come first, then the
 * word-base name and the task name of each task in the cached task list, in list order.
 */
package cn.solrerio.powerremember.uis.guangg;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.tools.appFrame.App;

import java.util.ArrayList;
import java.util.List;

public class ClientHelper {

	private static ClientHelper instance;
	
	private ClientHelper() {
		
	}
	
	public static ClientHelper getInstance() {
		if (instance == null) {
			instance = new ClientHelper();
		}

		return instance;
	}
	
	
	public String[] getClientKeyWords(){
		ArrayList<String> result = new ArrayList<String>();
		
		//keywords
		result.add("学习");
		result.add("学生");
		result.add("教育");
		result.add("培训");
		
		//wordsBase
		List<ATask> tasksList = App.getApp().getTasksManager().getTaskListFromCache();
		// A null list leaves only the four fixed terms. Duplicates are not removed, so two tasks
		// sharing a word base add its name twice.
		if(tasksList != null){
			for (ATask aTask : tasksList) {
				result.add(aTask.getWordBaseName());
				result.add(aTask.getName());
			}
		}

		
		return result.toArray(new String[result.size()]);
	}
	
	
	
}
