/*
 * Dialog showing a title, a message, a sure button, an optional cancel button and up to three
 * extra buttons, all described by DataModel. onCreate sizes the window to 95% of the screen width
 * and 60% of its height, then inflates the msgdialog layout. It replaces layout texts only where
 * the model supplies non-empty strings. Sure dismisses and then calls onSure, and cancel only
 * dismisses. Extra buttons call onButtonClick with their index and leave the dialog open. The
 * context must be an Activity, because initSize casts it.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.util.StrTool;

public class MsgDialog extends Dialog {

	/**
	 *消息对话框：标题，描述，确定按钮（回调加到按钮上），可选的取消按钮；
	 *另可有多个按钮！
	 *
	 */
	
	private Context context;
	/**
	 * May be null; the sure button then only dismisses, and the extra buttons do nothing.
	 */
	private OnBtnListener btnListener;

	private DataModel model;
	
	/**
	 * This constructor uses an empty model, so the layout's own texts are shown.
	 */
	public MsgDialog(Context context) {
		super(context);

		this.context = context;
		// This constructor leaves the listener null and uses the default theme, not
		// R.style.dialog. The empty model also hides the cancel button, because isShowCancel
		// defaults to false.
		this.model = new DataModel();
	}

	public MsgDialog(Context context, int theme, OnBtnListener listener,
			DataModel model) {
		super(context, theme);
		this.context = context;
		this.btnListener = listener;
		this.model = model;
	}

	public MsgDialog(Context context, OnBtnListener listener, DataModel model) {
		// Convenience constructor that applies the R.style.dialog theme.
		this(context, R.style.dialog, listener, model);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window size is set before the content view is inflated, using the attributes of the
		// dialog window.
		initSize();
		setContentView(R.layout.msgdialog);

		findViewById(R.id.msgdialog_submit).setOnClickListener(
				btnOnClickListener);
		findViewById(R.id.msgdialog_cancel).setOnClickListener(
				btnOnClickListener);

		// The cancel button stays hidden unless setShowCancel(true) was called on the model.
		if (!model.isShowCancel) {
			findViewById(R.id.msgdialog_cancel).setVisibility(View.GONE);
		}

		// When StrTool.isEmpty reports the title empty, the text from the layout is kept; the
		// message and sure text follow the same rule.
		if (!StrTool.isEmpty(model.title)) {
			((TextView) findViewById(R.id.msgdialog_title))
					.setText(model.title);
		}

		if (!StrTool.isEmpty(model.msg)) {
			((TextView) findViewById(R.id.msgdialog_msg)).setText(model.msg);
		}

		if (!StrTool.isEmpty(model.sureBtnText)) {
			((TextView) findViewById(R.id.msgdialog_submit))
					.setText(model.sureBtnText);
		}
		
		intBtns();
	}

	private void intBtns() 
	{
		// With no extra labels, the three extra button views keep whatever visibility the layout
		// gives them.
		if (model.btns == null || model.btns.length == 0) 
		{
		} 
		else 
		{
			View.OnClickListener listenersss = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// The click does not dismiss the dialog; the listener receives the dialog and
					// closes it itself if needed.
					if( btnListener != null && v != null && v.getTag() != null && v.getTag() instanceof Integer )
					{
						btnListener.onButtonClick( MsgDialog.this , (Integer) v.getTag() );
					}
				}
			};
				
			// Only three ids exist, so model.btns must hold at most three labels; a fourth index
			// has no view.
			int[] tvids = new int[] 
			{ 
					R.id.msgdialog_btn0, 
					R.id.msgdialog_btn1, 
					R.id.msgdialog_btn2 
			};
			
			for ( int i = 0 ; i < model.btns.length ; i ++ ) 
			{
				TextView tv = (TextView) findViewById( tvids[ i ] ) ;
				tv.setText(model.btns[ i ]);
				// The tag carries the index back to the click handler; tapping the second label
				// reports index 1.
				tv.setTag( i );
				tv.setVisibility(View.VISIBLE);
				tv.setOnClickListener( listenersss );
			}
		}

	}

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) 
			{
			case R.id.msgdialog_submit:
				// The dialog is already dismissed when onSure runs.
				MsgDialog.this.dismiss();
				if (btnListener != null) 
				{
					btnListener.onSure();
				}
				break;
			case R.id.msgdialog_cancel:
				MsgDialog.this.dismiss();
				break;
			}

		}
	};

	private void initSize() {
		// A non-Activity context throws ClassCastException here, during onCreate.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// On a 1920 by 1080 screen this gives a height of 1152 and a width of 1026.
		p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
		p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
		getWindow().setAttributes(p); // 设置生效
	}

	public static class DataModel
	{
		private String title;
		private String msg;
		private String sureBtnText;
		
		/**
		 * Defaults to false, so the cancel button is hidden unless it is enabled.
		 */
		private boolean isShowCancel;
		
		private String[] btns;
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public boolean isShowCancel() {
			return isShowCancel;
		}
		public void setShowCancel(boolean isShowCancel) {
			this.isShowCancel = isShowCancel;
		}
		public String getSureBtnText() {
			return sureBtnText;
		}
		public void setSureBtnText(String sureBtnText) {
			this.sureBtnText = sureBtnText;
		}
		public String[] getBtns() {
			return btns;
		}
		public void setBtns(String[] btns) {
			this.btns = btns;
		}
	}
	
	public static interface OnBtnListener
	{
		public void onSure();
		
		public void onButtonClick( MsgDialog dialog , int index );
	}
	
}
