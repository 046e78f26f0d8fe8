/*
 * Drives StrangeWordBaseBrowseActivity through a notebook's whole life: it is added through a
 * popup, made the default, used to start an exam from its own row, and deleted with a long press.
 * setUp prepares the database file, clears the StrangeWordSystemManager singleton and opens the
 * activity. popup() returns the content view of the latest PopupWindow shown, which serves both
 * the add form and the row options.
 */
package cn.solrerio.powerremember.uis.strangewordbase.basemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.strangewordbase.StrangeWordBaseInfo;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource.ExamSource;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StrangeWordBaseBrowseActivityTest {

	private StrangeWordBaseBrowseActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		((App) RuntimeEnvironment.getApplication()).prepareDBFile(null);
		FreshProcess.clear(StrangeWordSystemManager.class, "manager");
		activity = Robolectric.setupActivity(StrangeWordBaseBrowseActivity.class);
		list = (ListView) activity.findViewById(R.id.strangewordbase_view_list);
	}

	private View popup() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return w.getContentView();
	}

	/**
	 * A notebook is added, made the default, opened for an exam from its own row's options
	 * (not the first row's), and deleted with a long press.
	 */
	@Test
	public void notebookIsAddedMadeDefaultExaminedAndDeleted() {
		activity.findViewById(R.id.strangewordbase_btn_addbase).performClick();
		((EditText) popup().findViewById(R.id.pop_addswb_edit)).setText("travel");
		popup().findViewById(R.id.pop_addswb_submit).performClick();
		StrangeWordBaseInfo travel = StrangeWordSystemManager.getManager().getStrangeBase("travel");
		assertNotNull(travel);
		// The new notebook sits at index 1, after the one notebook already present, so row 1 of
		// the list is clicked rather than row 0.
		int pos = StrangeWordSystemManager.getManager().getAllStrangeWordBase().indexOf(travel);
		assertEquals(1, pos);

		ImportFiles.clickRow(list, pos).findViewById(R.id.simplelist_check_asdefault).performClick();
		assertEquals(travel._id, StrangeWordSystemManager.getManager().getDefaultStrangeBaseId());

		ImportFiles.clickRow(list, pos);
		popup().findViewById(R.id.optionitem_exam).performClick();
		// The exam's ExamSource travels as the serializable examsource extra, and its description
		// names the notebook, which proves the options came from row 1.
		ExamSource source = (ExamSource) shadowOf(activity).getNextStartedActivity().getSerializableExtra("examsource");
		assertEquals("生词本：travel", source.description);

		// The long-click listener is called directly with the row's view, its position, and an id
		// equal to that position; the positive press then confirms the deletion.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos), pos, pos);
		ImportFiles.press(DialogInterface.BUTTON_POSITIVE);
		assertNull(StrangeWordSystemManager.getManager().getStrangeBase("travel"));
	}
}
