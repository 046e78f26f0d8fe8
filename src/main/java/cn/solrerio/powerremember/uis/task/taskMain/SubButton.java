/*
 * Button that, on API levels below 16, ignores requests to enter the pressed state while still
 * allowing it to be cleared. It consumes every ACTION_MOVE event itself, so finger movement never
 * reaches Button's own touch handling.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class SubButton extends Button{

	/**
	 * Evaluated once when the class loads, from the running device's SDK level.
	 */
	private static final boolean INTERCEPT_PRESS_TRUE_STATE = ( Build.VERSION.SDK_INT < 16 );

	public SubButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SubButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubButton(Context context) {
		super(context);
	}
	
	public void setPressed( boolean p )
	{
		// A false value always passes through, so a pressed state already set can still be
		// cleared.
		if( !p || !INTERCEPT_PRESS_TRUE_STATE )
		{
			super.setPressed( p );
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if( event.getAction() == MotionEvent.ACTION_MOVE )
		{
			// Returning true marks the move as handled without calling super, so Button never
			// processes drags.
			return true ;
		}
		return super.onTouchEvent( event );
	}
}
