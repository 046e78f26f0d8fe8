package cn.solrerio.powerremember.uis.task.taskMain;

import android.os.Looper;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.db.tables.Tbholder_taskWithWords;
import cn.solrerio.powerremember.db.tables.Tbholder_tasksinfo;
import cn.solrerio.tools.appFrame.App;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test data for the course tests: the database installed from the app's asset (built-in word base
 * cet4, 40 words) and courses made on it the way TaskEditActivity's processor makes them.
 */
public class TestCourses {

	/** Installs the database and runs AsyncTasks at once (their results still post to the main looper). */
	public static App prepare() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		App app = (App) RuntimeEnvironment.getApplication();
		app.prepareDBFile(null);
		return app;
	}

	public static ATask makeCourse(String name, int groupSize) {
		Tbholder_tasksinfo tbh = App.getApp().getAllTableHolders().getTbholder_tasksinfo();
		ATask t = new ATask();
		t.setName(name);
		t.setWordBaseName("cet4");
		t.setWordCnt(40);
		t.setGroupSize(groupSize);
		tbh.insertARecord(t);
		Tbholder_taskWithWords words = new Tbholder_taskWithWords(App.getApp().getDBHolder(), name);
		words.createTaskWordsTb();
		words.copyFromWordBase("words_cet4");
		return tbh.queryTaskInfoById(tbh.getTaskId(name));
	}

	public static int count(String sql) {
		List<Integer> r = App.getApp().getDBHolder().getDbService().query(sql, null, c -> {
			c.moveToFirst();
			return Collections.singletonList(c.getInt(0));
		});
		return r.get(0);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
