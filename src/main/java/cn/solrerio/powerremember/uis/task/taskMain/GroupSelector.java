/*
 * Shows a dialog for choosing group numbers of a task and returns them through
 * OnGroupSelectListener. The group count is ceil(wordCnt / groupSize). The add button validates
 * the typed number and appends it to an ArrayList kept as the inflated view's tag, and that shared
 * tag is what the other handlers read. "开始" passes the list to onSelect and "取消" calls onCancel.
 * Closing the dialog any other way calls neither callback.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;

import java.util.ArrayList;

/**
 * 
 *点击乱序之后，得选择哪几个组，把选择的组传入回调！ 
 *
 */
public class GroupSelector {

	public interface OnGroupSelectListener{
		
		void onCancel();
		
		void onSelect( ArrayList<Integer> ids );
	}
	
	public void showSelect( final Activity activity , ATask task , final OnGroupSelectListener l )
	{
		// Adding 0d forces floating-point division before rounding up; 95 words with a group size
		// of 20 gives 4.75, which becomes 5 groups. With zero words the count is 0, and every
		// typed number is rejected.
		final int groupcnt2 = (int) Math.ceil( ( 0d + task.getWordCnt() ) / task.getGroupSize() );
		
		AlertDialog.Builder builder = new AlertDialog.Builder( activity );
		builder.setTitle( "选择分组 (1 - " + groupcnt2 +")");
				
		final View view = activity.getLayoutInflater().inflate( R.layout.taskmain_dialog_disoder_selectgroup , null );
		
		// The view tag holds the selected group numbers in the order they were added, starting
		// empty.
		view.setTag( new ArrayList<Integer>() );
				
		builder.setView( view );  
		
		view.findViewById( R.id.taskmain_dialog_disorder_addgroup).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				int groupid ;
				try
				{
					String text = ((EditText)view.findViewById( R.id.taskmain_dialog_disorder_edit_group)).getEditableText().toString();
					
					// Empty or non-numeric text throws here and shows the toast, leaving the list
					// unchanged.
					groupid = Integer.parseInt( text );
				}catch( Exception e )
				{
					Toast.makeText( activity , "请输入有效组编号 1-" + groupcnt2 , Toast.LENGTH_SHORT ).show() ;
					return ;
				}
				
				// Valid numbers are 1-based, from 1 to groupcnt2 inclusive.
				if( groupid <=0 || groupid > groupcnt2 )
				{
					Toast.makeText( activity , "请输入有效组编号1-" + groupcnt2 , Toast.LENGTH_SHORT ).show() ;
					return ;
				}
				else
				{
					ArrayList<Integer> selects = (ArrayList<Integer>)view.getTag() ;
					
					// A number already chosen is ignored silently, and the input field is then
					// left as typed.
					if( !selects.contains( groupid ))
					{
						selects.add( groupid );
						
						((TextView)view.findViewById( R.id.taskmain_dialog_disorder_text_groups)).setText( selects.toString() );
						((EditText)view.findViewById( R.id.taskmain_dialog_disorder_edit_group)).setText("");
					}
				}
			}
		});
		
		builder.setNegativeButton( "取消" , new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				if( l != null )
				{
					l.onCancel();
				}
			}
		});
		
		builder.setPositiveButton( "开始" , new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// The list may be empty if nothing was added; it is passed on as is.
				ArrayList<Integer> selects = (ArrayList<Integer>)view.getTag() ;
				
				if( l != null )
				{
					l.onSelect( selects );;
				}
			}
		});
		
		builder.create().show() ;
	}
}
