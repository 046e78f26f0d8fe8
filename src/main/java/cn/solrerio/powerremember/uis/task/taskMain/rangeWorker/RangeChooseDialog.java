/*
 * Shows a dialog with two text fields prefilled with default start and end values. On submit it
 * parses them into an ASimpleRange and hands that to the OnRangeChooseListener, while cancel only
 * closes the dialog. The window is sized from the display in onCreate before the layout is set.
 */
package cn.solrerio.powerremember.uis.task.taskMain.rangeWorker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.solrerio.powerremember.R;

public class RangeChooseDialog extends Dialog {
	private Context context;

	private EditText editText_from;
	private EditText editText_to;

	private int minValue;
	private int maxValue;

	private int defaultStart;
	private int defaultEnd;

	private OnRangeChooseListener listener;

	public RangeChooseDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RangeChooseDialog(Context context, int theme, int maxValue,
			int minValue, OnRangeChooseListener listener, int defaultStart,
			int defaultEnd) {
		super(context, theme);
		this.context = context;

		this.listener = listener;
		this.maxValue = maxValue;
		this.minValue = minValue;

		this.defaultEnd = defaultEnd;
		this.defaultStart = defaultStart;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initSize();

		setContentView(R.layout.rangechooserdialog);

		editText_from = (EditText) findViewById(R.id.rangechooseerdialog_edittext_from);
		editText_to = (EditText) findViewById(R.id.rangechooseerdialog_edittext_to);

		findViewById(R.id.rangechooserdialog_submit).setOnClickListener(
				btnOnClickListener);
		findViewById(R.id.rangechooserdialog_cancel).setOnClickListener(
				btnOnClickListener);

		((EditText) findViewById(R.id.rangechooseerdialog_edittext_from))
				.setText("" + defaultStart);
		((EditText) findViewById(R.id.rangechooseerdialog_edittext_to))
				.setText("" + defaultEnd);
	}

	private void initSize() {
		// The context is cast to Activity, so the dialog must be built with an Activity context to
		// reach its window manager.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// For a 1000 by 600 pixel display, the window becomes 600 pixels high and 570 pixels wide.
		p.height = (int) (d.getHeight() * 0.6);
		p.width = (int) (d.getWidth() * 0.95);
		getWindow().setAttributes(p);
	}

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rangechooserdialog_submit:
				dismiss();

				// A field that is empty or not a whole number leaves its value at -1, which later
				// becomes a null point.
				int fromInt = -1;
				int toInt = -1;

				try {
					fromInt = Integer.parseInt(editText_from.getText()
							.toString().trim());
				} catch (Exception e) {
				}
				try {
					toInt = Integer.parseInt(editText_to.getText().toString()
							.trim());
				} catch (Exception e) {
				}
				int start = fromInt;
				int end = toInt;

				// Swapping happens only when both values are positive, so entering 9 and 3 gives
				// the range 3 to 9.
				if (start > 0 && end > 0) {
					if (start > end) {
						int t = start;
						start = end;
						end = t;
					}
				}

				// Negative values give a null bound, so the listener may get a range with one or
				// both points missing; zero is kept as a real bound.
				ASimpleRange range = new ASimpleRange(
						(start < 0 ? null : new RangePoint(start,
								RangePointType.STARTPOINT)), (end < 0 ? null
								: new RangePoint(end, RangePointType.ENDPOINT)));

				if (listener != null) {
					listener.onChoose(range);
				}

				break;
			case R.id.rangechooserdialog_cancel:
				dismiss();
				break;

			default:
				break;
			}
		}
	};

	public interface OnRangeChooseListener {
		void onChoose(ASimpleRange result);
	}
}
