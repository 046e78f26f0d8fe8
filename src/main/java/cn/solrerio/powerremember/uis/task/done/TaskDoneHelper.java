/*
 * Static helpers with no state of their own. One builds the filter dialog and turns its check
 * boxes into difficulty and remembered-state lists for a SelectionListener. Two wrap the
 * horizontal progress dialog used while words are reordered. The last two build strange-word
 * entries and insert them through StrangeWordSystemManager.
 */
package cn.solrerio.powerremember.uis.task.done;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.strangewordbase.AStrangeWord;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;

import java.util.ArrayList;

/**
 * What 列表学习 (StudyActivity) and 自动浏览 (AutoBrowActivity) share: the difficulty/remembered
 * selection dialog, the disorder progress dialog and adding a word to the default strange word base.
 */
public class TaskDoneHelper {

	/** Receives what the selection dialog's OK chose. */
	public interface SelectionListener {
		/**
		 * @param showDiffs the difficulties to show, null when the difficulty filter is off
		 * @param showRemembered 0: not marked yet, 1: remembered, 2: not remembered
		 */
		void onSelectionSet(ArrayList<Integer> showDiffs, ArrayList<Integer> showRemembered);
	}

	/**
	 * A box's position in this array is its difficulty value: index i stands for difficulty i, so
	 * ten boxes cover 0 to 9, the same range AutoBrowActivity enforces.
	 */
	private static final int[] DIFFICULTY_CHECKS = {
			R.id.taskdone_study_selectcondition_check_difficulty_0,
			R.id.taskdone_study_selectcondition_check_difficulty_1,
			R.id.taskdone_study_selectcondition_check_difficulty_2,
			R.id.taskdone_study_selectcondition_check_difficulty_3,
			R.id.taskdone_study_selectcondition_check_difficulty_4,
			R.id.taskdone_study_selectcondition_check_difficulty_5,
			R.id.taskdone_study_selectcondition_check_difficulty_6,
			R.id.taskdone_study_selectcondition_check_difficulty_7,
			R.id.taskdone_study_selectcondition_check_difficulty_8,
			R.id.taskdone_study_selectcondition_check_difficulty_9 };

	/**
	 * @param diffs the difficulties shown now, null when the difficulty filter is off
	 */
	public static void showSelectDialog(Activity activity, ArrayList<Integer> diffs,
			final SelectionListener listener) {
		final View v = LayoutInflater.from(activity).inflate(R.layout.dialog_study_selectcondition, null);
		final CheckBox cb_switch = (CheckBox) v
				.findViewById(R.id.taskdone_study_selectcondition_check_difficultfunctionswitch);
		final View area = v.findViewById(R.id.taskdone_study_selectcondition_difficultarea);
		// The switch and the area follow whether a list was passed in. With null, every difficulty
		// box starts ticked, so turning the filter on starts from all levels. Example: diffs [2,
		// 5] ticks only boxes 2 and 5.
		cb_switch.setChecked(diffs != null);
		area.setVisibility(diffs != null ? View.VISIBLE : View.GONE);
		for (int i = 0; i < DIFFICULTY_CHECKS.length; i++) {
			((CheckBox) v.findViewById(DIFFICULTY_CHECKS[i])).setChecked(diffs == null
					|| diffs.contains(i));
		}
		cb_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only visibility follows the switch; the ticks stay, so switching off and on
				// again keeps the earlier choice.
				area.setVisibility(cb_switch.isChecked() ? View.VISIBLE : View.GONE);
			}
		});
		new AlertDialog.Builder(activity).setTitle(R.string.study_select_difficulty).setView(v)
				.setNegativeButton(R.string.common_cancel, null)
				.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<Integer> showDiffs = null;
						// With the switch off the result is null. With the switch on and no box
						// ticked, the result is an empty list, which differs from null.
						if (cb_switch.isChecked()) {
							showDiffs = new ArrayList<Integer>();
							for (int i = 0; i < DIFFICULTY_CHECKS.length; i++) {
								if (((CheckBox) v.findViewById(DIFFICULTY_CHECKS[i])).isChecked()) {
									showDiffs.add(i);
								}
							}
						}
						// 0: not marked yet, 1: remembered, 2: not remembered
						ArrayList<Integer> showRemembered = new ArrayList<Integer>();
						// The remembered list can end up empty when none of the three boxes is
						// ticked; the listener still receives it.
						if (((CheckBox) v.findViewById(R.id.taskdone_study_selectcondition_check_remembered_null)).isChecked()) {
							showRemembered.add(0);
						}
						if (((CheckBox) v.findViewById(R.id.taskdone_study_selectcondition_check_remembered_true)).isChecked()) {
							showRemembered.add(1);
						}
						if (((CheckBox) v.findViewById(R.id.taskdone_study_selectcondition_check_remembered_false)).isChecked()) {
							showRemembered.add(2);
						}
						// Only OK reaches the listener; Cancel is given no handler, so nothing is
						// reported.
						listener.onSelectionSet(showDiffs, showRemembered);
					}
				}).show();
	}

	/** Shows and returns the progress dialog of disordering the words. */
	public static ProgressDialog showDisorderDialog(Context context) {
		ProgressDialog disorderDialog = new ProgressDialog(context);
		disorderDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		disorderDialog.setMessage(context.getString(R.string.b2_disordering));
		// Not cancelable: the caller has to dismiss it when reordering ends, as
		// AutoBrowActivity.notifyDisorderComplete does.
		disorderDialog.setCancelable(false);
		disorderDialog.show();
		return disorderDialog;
	}

	/** @param disorderDialog may be null: then nothing is shown */
	public static void setDisorderProgress(ProgressDialog disorderDialog, Integer current, int max) {
		if (disorderDialog != null) {
			disorderDialog.setMax(max);
			// current is zero-based and shown one-based: current 0 with max 50 fills 1 of 50, and
			// the last index, 49, fills 50 of 50.
			disorderDialog.setProgress(current + 1);
		}
	}

	/** A strange word of the default strange word base, added now. */
	public static AStrangeWord makeStrangeWord(AWord word) {
		AStrangeWord strangeWord = new AStrangeWord(word);
		// The add time is taken when the entry is created, so each call stamps the moment it is
		// made.
		strangeWord.setAddTime(System.currentTimeMillis());
		strangeWord.setStrangeBaseId(StrangeWordSystemManager.getManager()
				.getDefaultStrangeBaseId());
		return strangeWord;
	}

	/** Adds the word to the default strange word base and toasts the outcome; null does nothing. */
	public static void add2StrangeBase(Context context, AWord word) {
		if (word == null) {
			return;
		}
		// Success is a Message whose what is above zero. Zero or less covers both a word that
		// already exists and a failed insert, which is why the second toast names both.
		if (StrangeWordSystemManager.getManager().insertAWord(makeStrangeWord(word)).what > 0) {
			Toast.makeText(context, "添加" + word.getWord() + "到生词本完成", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "生词本已存在该词或添加失败", Toast.LENGTH_SHORT).show();
		}
	}
}
