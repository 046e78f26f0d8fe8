/*
 * Shows a reusable dialog for choosing the wait after a passed question. The value is stored in
 * ExamTestConfig as milliseconds and shown as whole seconds or "0.5". show() builds the view and
 * then the dialog, once each and in that order because the dialog wraps the view, and then
 * refreshes the label from the config. The minus and plus buttons only rewrite the label. The sure
 * button parses the label and saves it, so the label text is the only pending state.
 */
package cn.solrerio.powerremember.uis.task.done.exam.examing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;

public class ExamSetDialogHelper implements View.OnClickListener {


	private Activity ac;

	public ExamSetDialogHelper(Activity ac) {
		this.ac = ac;
	}

	public void show() {
		prepareSetView();
		prepareSetDialog();
		freashTipView();
		dialog_set.show();
	}

	public void release() {
	}

	private void freashTipView() {
		long t = ExamTestConfig.getInstance().getWaitSecondWhenPass();
		// Only exactly 500 shows as "0.5"; other values are floored to whole seconds, so 3000
		// gives "3" and 1500 gives "1".
		String s = t == 500 ? "0.5" : "" + t / 1000;
		tv_set_time_aword.setText(s);
	}

	private View view_set;
	private TextView tv_set_time_aword;

	private void prepareSetView() {
		if (view_set == null) {
			view_set = LayoutInflater.from(ac).inflate(R.layout.dialog_exam_set,
					null);
			tv_set_time_aword = (TextView) view_set
					.findViewById(R.id.dialog_exam_set_time_aword);
			view_set.findViewById(R.id.dialog_exam_set_time_aword_minus)
					.setOnClickListener(this);
			view_set.findViewById(R.id.dialog_exam_set_time_aword_plus)
					.setOnClickListener(this);
			view_set.findViewById(R.id.dialog_exam_set_sure)
					.setOnClickListener(this);
		}
	}

	public void onClick_dialog_set(View view) {
		// The value is parsed from the label, not the config, so each click steps from what is on
		// screen. Any label other than "0.5" must be an integer string, or valueOf throws.
		String strV = _getCurrentTxtValue().trim();

		int time = 500;
		if (!"0.5".equals(strV)) {
			time = Integer.valueOf(strV) * 1000;
		}

		switch (view.getId()) {
		// Stepping down goes 2000 to "1", 1000 to "0.5" and 500 to "0". At 0 a toast is shown and
		// the label is left as it is.
		case R.id.dialog_exam_set_time_aword_minus:
			if (time == 1000) {
				tv_set_time_aword.setText("0.5");
			} else if (time == 500) {
				tv_set_time_aword.setText("0");
			} else if (time == 0) {
				Toast.makeText(ac, "不能小于1秒", Toast.LENGTH_SHORT).show();
			} else {
				tv_set_time_aword.setText("" + (time - 1000) / 1000);
			}
			break;
		// Stepping up goes "0" to "0.5" and then to "1", and after that one second at a time, so
		// 3000 gives "4".
		case R.id.dialog_exam_set_time_aword_plus:
			if (time == 500) {
				tv_set_time_aword.setText("1");
			} else if (time == 0) {
				tv_set_time_aword.setText("0.5");
			} else {
				tv_set_time_aword.setText("" + (time + 1000) / 1000);
			}
			break;
		// Saves the value parsed before the switch and then closes the dialog.
		case R.id.dialog_exam_set_sure:
			updateConfig(time);
			if (null != dialog_set && dialog_set.isShowing()) {
				dialog_set.dismiss();
			}
			break;
		}
	}

	private void updateConfig(long timeOfWait) {
		ExamTestConfig.getInstance().setWaitSecondWhenPass(timeOfWait);
	}

	private String _getCurrentTxtValue() {
		return "" + tv_set_time_aword.getText();
	}

	private AlertDialog dialog_set;

	private void prepareSetDialog() {
		if (dialog_set == null) {
			dialog_set = new AlertDialog.Builder(ac).setView(view_set).create();
			dialog_set.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (null != dialog_set && dialog_set.isShowing()) {
						dialog_set.dismiss();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		onClick_dialog_set(v);
	};

}
