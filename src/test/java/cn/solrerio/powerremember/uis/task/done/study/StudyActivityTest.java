/*
 * Runs the list study screen over group 1 of a ten-word-group course: paging, example sentences on
 * tap through a trial function, adding a linked word to the notebook, and marking a word
 * remembered. setUp installs a fresh database, clears the manager held by
 * StrangeWordSystemManager, and extracts the sentence base next to the app databases. The last
 * step closes the screen and checks the study log row and the word's starnum in the course table.
 */
package cn.solrerio.powerremember.uis.task.done.study;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.task.done.B2Data;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;
import cn.solrerio.tools.appFrame.util.FileTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static cn.solrerio.powerremember.uis.task.done.B2Data.count;
import static cn.solrerio.powerremember.uis.lib.ImportFiles.waitFor;
import static cn.solrerio.powerremember.uis.task.done.B2Data.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyActivityTest {

	@Before
	public void setUp() throws Exception {
		App app = B2Data.prepare();
		// Clears the manager held by StrangeWordSystemManager, so it is not carried over from an
		// earlier test.
		FreshProcess.clear(StrangeWordSystemManager.class, "manager");
		// the cet4 sentence base, installed as the app's start installs it
		FileTool.Ectract(app.getAssets().open("scet4.jet"), app.getDatabasePath("x").getParent() + File.separator);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a touch down and then an up at the same time and the same point (x 1000, y 1), which
	 * acts as a tap on the switch.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1000, 1, 0));
	}

	@Test
	public void pagesTheGroupMarksAWordRememberedAndLogsTheStudy() {
		ATask course = B2Data.course("课程甲", 10);
		Intent i = new Intent().putExtra("itemrange", B2Data.group(course, 1)).putExtra("atask", course);
		ActivityController<StudyActivity> c = Robolectric.buildActivity(StudyActivity.class, i).setup();
		final StudyActivity a = c.get();
		final View root = a.getWindow().getDecorView();
		final ListView list = (ListView) a.findViewById(R.id.taskdone_study_view_list);
		// The list is filled later, so the test waits for rows before taking the page size from
		// the adapter.
		waitFor(() -> list.getAdapter().getCount() > 0);

		int perPage = list.getAdapter().getCount();
		// The page count is 10 words over the rows per page, rounded up; with 4 rows it would be
		// 3.
		assertEquals("" + (int) Math.ceil(10.0 / perPage), text(root, R.id.taskdone_study_view_textview_pagecount));
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(word(1), text(first, R.id.worditem_study_word));

		// tapping a word shows its example sentences from the sentence base (function 120, on
		// trial: the lookup counts one try)
		assertTrue(FunctionsManager.getInstance().getFunctionInfo(120).getStateInfo().contains("(0/50"));
		// One item click counts one trial, moving the state from 0/50 to 1/50.
		list.performItemClick(first, 0, 0);
		B2Data.idle();
		assertTrue(FunctionsManager.getInstance().getFunctionInfo(120).getStateInfo().contains("(1/50"));
		// The rebuilt row's tag holds the sentence WebView, and that view's own tag holds the
		// sentence text, which must contain the word.
		WebView sentences = (WebView) list.getAdapter().getView(0, null, list).getTag();
		assertTrue(((String) sentences.getTag()).contains(word(1)));

		// a word link of the sentences shows the word in the foot bar, whose button adds it to the notebook
		shadowOf(sentences).getWebViewClient().shouldOverrideUrlLoading(sentences, "word:" + word(1));
		// A word: link sent to the WebView client shows the foot bar with that word, which the
		// test waits for.
		waitFor(() -> a.findViewById(R.id.liststudy_foot_extraLayout_content).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.liststudy_foot_extraLayout_btn_add2strangewordbase).performClick();
		assertEquals("添加" + word(1) + "到生词本完成", ShadowToast.getTextOfLatestToast());
		assertTrue(StrangeWordSystemManager.getManager().existWordInDefaultBase(word(1)));
		// Adding the same word a second time is refused with a different toast.
		a.findViewById(R.id.liststudy_foot_extraLayout_btn_add2strangewordbase).performClick();
		assertEquals("生词本已存在该词或添加失败", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.taskdone_study_view_btn_nextpage).performClick();
		waitFor(() -> "2".equals(text(root, R.id.taskdone_study_view_textview_pagenum)));
		View row = list.getAdapter().getView(0, null, list);
		// Page 2 starts with the word right after the first page, id perPage + 1.
		assertEquals(word(perPage + 1), text(row, R.id.worditem_study_word));

		// the switch of the row marks the word remembered (starnum 1), kept when the screen closes
		tap(row.findViewById(R.id.worditem_tsss_remembered));
		// The study log row is written by pause, before stop and destroy.
		c.pause();
		assertEquals(1, count("select count(*) from studylog where taskid=" + course.getId() + " and groupid=1"));
		c.stop().destroy();
		// The remembered mark is stored in the course table as starnum 1 once the screen is gone.
		assertEquals(1, count("select starnum from [task_课程甲] where word=?", word(perPage + 1)));
	}
}
