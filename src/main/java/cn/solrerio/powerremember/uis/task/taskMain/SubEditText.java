/*
 * EditText that, on API levels below 16, ignores setPressed(true) and passes only
 * setPressed(false) to the base class; on newer levels every call passes through.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class SubEditText extends EditText {

	private static final boolean INTERCEPT_PRESS_TRUE_STATE = ( Build.VERSION.SDK_INT < 16 );

	public SubEditText(Context context) {
		super(context);
	}
	
	public SubEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SubEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setPressed( boolean p )
	{
		// A false value is never blocked, so the pressed state can always be cleared.
		if( !p || !INTERCEPT_PRESS_TRUE_STATE )
		{
			super.setPressed( p );
		}
	}
}
