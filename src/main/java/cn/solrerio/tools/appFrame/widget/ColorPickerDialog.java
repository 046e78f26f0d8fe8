package cn.solrerio.tools.appFrame.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * 选颜色的对话框：一块色板，点中一种颜色即回调OnColorChangedListener并关闭。
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { 0xff000000, 0xff444444, 0xff888888,
			0xffcccccc, 0xffffffff, 0xffff0000, 0xffff8800, 0xffffff00,
			0xff88ff00, 0xff00ff00, 0xff00ff88, 0xff00ffff, 0xff0088ff,
			0xff0000ff, 0xff8800ff, 0xffff00ff, 0xff880000, 0xff884400,
			0xff008800, 0xff000088 };

	private static final int COLUMNS = 5;

	private final OnColorChangedListener listener;
	private final String title;

	public ColorPickerDialog(Context context, String title,
			OnColorChangedListener listener) {
		super(context);
		this.title = title;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(title);
		setContentView(new PaletteView(getContext()));
	}

	private class PaletteView extends View {
		private final Paint paint = new Paint();

		PaletteView(Context context) {
			super(context);
		}

		private int cell() {
			return (int) (48 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int rows = (COLORS.length + COLUMNS - 1) / COLUMNS;
			setMeasuredDimension(cell() * COLUMNS, cell() * rows);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int c = cell();
			for (int i = 0; i < COLORS.length; i++) {
				paint.setColor(COLORS[i]);
				int x = (i % COLUMNS) * c;
				int y = (i / COLUMNS) * c;
				canvas.drawRect(x + 2, y + 2, x + c - 2, y + c - 2, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int c = cell();
				int index = ((int) event.getY() / c) * COLUMNS
						+ (int) event.getX() / c;
				if (index >= 0 && index < COLORS.length
						&& event.getX() < c * COLUMNS) {
					if (listener != null) {
						listener.colorChanged(COLORS[index]);
					}
					dismiss();
				}
			}
			return true;
		}
	}
}
