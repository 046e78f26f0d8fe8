/*
 * Shows an inbox and an outbox as two list areas, switched by a radio group, each backed by its
 * own MailItemAdapter. Mail is paged: fetchMoreMail asks MailManager for groupSize mails, starting
 * at the adapter's current size, and passes the listener for that box. The listener posts the
 * result to the UI thread, where doOnFetchMailList appends it or marks the end. The inbox loads at
 * creation, and the outbox loads once on its first display. Clicking an inbox mail opens
 * SendMsgActivity, and clicking the trailing row requests the next page.
 */
package cn.solrerio.powerremember.uis.mailcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.mail.IMailListFetchListener;
import cn.solrerio.powerremember.mail.MailManager;
import cn.solrerio.powerremember.uis.sendmsg.SendMsgActivity;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import com.obvinex.permit.entity.User_Mail;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.util.List;

public class MailCenterActivity extends Activity {
	
	private RadioGroup radioGroup;
	private RadioButton rb_inbox;
	private RadioButton rb_outbox;
	
	private ListView lv_inbox;
	private ListView lv_outbox;
	
	private MailItemAdapter adapter_inbox;
	private MailItemAdapter adapter_outbox;
	
	private View view_inbox;
	private View view_outbox;
	
	/**
	 * Page size, and also the end test: a page shorter than this means no more mail.
	 */
	private int groupSize = 5;
	
	
	/**
	 * Created lazily by prepareWaitDialog and set to null on dismiss, so each wait may get a new
	 * dialog.
	 */
	private ProgressDialog waitDialog;
	
	  
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initWindowTitle();
		
		// Adapters must exist before initframe hands them to the lists.
		initAdapters();
		initframe();
		
		fetchMoreMail(MailContants.MAILBOXID_INBOX);
		
		// Set last, so the showInbox call made during setup cannot start the outbox auto-fetch.
		inited = true;
	}

	private void initWindowTitle() {
		// Must run before setContentView, which initframe calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}

	private boolean inited=false;
	/**
	 * Makes sure the outbox auto-fetch happens only once.
	 */
	private boolean autoQueryOutBoxed=false;
	
	private void initframe() {
		setContentView(R.layout.mailcenter);
		
		radioGroup = (RadioGroup)findViewById(R.id.mailcenter_radiogroup);
		rb_inbox = (RadioButton)findViewById(R.id.mailcenter_rb_inbox);
		rb_outbox = (RadioButton)findViewById(R.id.mailcenter_rb_outbox);
		
		lv_inbox = (ListView)findViewById(R.id.mailcenter_listview_inbox);
		lv_outbox = (ListView)findViewById(R.id.mailcenter_listview_outbox);
		

		view_inbox = findViewById(R.id.mailcenter_area_inbox);
		view_outbox = findViewById(R.id.mailcenter_area_outbox);
		
		
		lv_inbox.setAdapter(adapter_inbox);
		lv_outbox.setAdapter(adapter_outbox);
		
		
		showInbox(true);
		
		
		lv_inbox.setOnItemClickListener(itemClickListener_inbox);
		lv_outbox.setOnItemClickListener(itemClickListener_outbox);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the outbox button shows the inbox.
				if(checkedId == R.id.mailcenter_rb_outbox){
					showInbox(false);
				}else{
					showInbox(true);
				}
			}
		});
		
	}
	
	
	//=================响应===========
	
	private AdapterView.OnItemClickListener itemClickListener_inbox=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
			MailCenterActivity.this.runOnUiThread(new Runnable() {
			
				@Override
				public void run() {
					Debuger.tempLog8("inbox onClick: pos="+position+",listSize:"+adapter_inbox.getListSize());
					// Positions below the mail count are mails; the position equal to it is the
					// trailing more row the adapter adds while hasMore is true.
					if(position < adapter_inbox.getListSize()){
						User_Mail user_mail = (User_Mail)adapter_inbox.getItem(position);
						onInboxItemClick(user_mail);
					}else{
						Debuger.tempLog8("requestMore");
						if(!adapter_inbox.hasMore()){
							Debuger.tempLog8("requestMore ,no more");
							Toast.makeText(MailCenterActivity.this, "收件箱已无更多数据...", Toast.LENGTH_SHORT).show();
						}else{
							Debuger.tempLog8("requestMore to fetch");
							fetchMoreMail(MailContants.MAILBOXID_INBOX);
						}
					}
				}
			});
			
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener_outbox=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// only the trailing "more" item reacts
			if(position >= adapter_outbox.getListSize()){
				Debuger.tempLog8("requestMore");
				if(!adapter_outbox.hasMore()){
					Debuger.tempLog8("requestMore ,no more");
					Toast.makeText(MailCenterActivity.this, "发件箱已无更多数据...", Toast.LENGTH_SHORT).show();
				}else{
					Debuger.tempLog8("requestMore to fetch");
					fetchMoreMail(MailContants.MAILBOXID_OUTBOX);
				}
			}
			
		}
	};

	/**
	 * Opens the send screen with the clicked mail under the extra "backmail".
	 */
	private void onInboxItemClick(User_Mail user_mail) {
		Intent intent = new Intent(this, SendMsgActivity.class);
		intent.putExtra("backmail", user_mail);
		startActivity(intent);
		
	}

	
	//=================数据===========
	private void initAdapters() {
		adapter_inbox = new MailItemAdapter(this, MailContants.MAILBOXID_INBOX);
		adapter_outbox = new MailItemAdapter(this, MailContants.MAILBOXID_OUTBOX);
		
	}


	private void showInbox(boolean b) {
		if(b){
			view_inbox.setVisibility(View.VISIBLE);
			view_outbox.setVisibility(View.GONE);

		}else{
			view_inbox.setVisibility(View.GONE);
			view_outbox.setVisibility(View.VISIBLE);
			
			//自动去查一次
			if(inited && !autoQueryOutBoxed){
				autoQueryOutBoxed = true;
				fetchMoreMail(MailContants.MAILBOXID_OUTBOX);
			}
		}
		
	}
	
	/**
	 * Does nothing once the adapter reports no more. Otherwise the offset is the number of mails
	 * already loaded, e.g. with 10 inbox mails it requests 5 starting at 10.
	 */
	private void fetchMoreMail(int boxId) {
		Debuger.tempLog8("fetchMoreMail 1");
		MailItemAdapter adapter = getMailAdapter(boxId);
		
		if(adapter.hasMore()){
			Debuger.tempLog8("fetchMoreMail 20");
			boolean isSenderRole = false;
			// Only the outbox is fetched in the sender role, and it uses the outbox listener, so
			// the result reaches the matching adapter.
			if(boxId == MailContants.MAILBOXID_OUTBOX){
				isSenderRole = true;
			}

			// Shown before the request, and dismissed in doOnFetchMailList when any result
			// arrives.
			showWaitDialog();
			MailManager.getInstance().fetchMailList(
					UserManager.getInstance().getUser_id(), 
					boxId, 
					groupSize, 
					adapter.getListSize(), 
					isSenderRole?listener_outbox:listener_inbox);
			
		}
	}
	
	
	/**
	 * Captures the result as final fields and posts it to the UI thread before any views are
	 * touched.
	 */
	private IMailListFetchListener listener_inbox=new IMailListFetchListener() {
		
		@Override
		public void onFetchMailList(final boolean success,final String failMsg,final List<User_Mail> mailList) {
			MailCenterActivity.this.runOnUiThread(new Runnable() {
			
				@Override
				public void run() {
					doOnFetchMailList(MailContants.MAILBOXID_INBOX, success, failMsg,mailList);
				}
			});
		}
	};
	
	private IMailListFetchListener listener_outbox=new IMailListFetchListener() {
		
		@Override
		public void onFetchMailList(final boolean success,final String failMsg,final List<User_Mail> mailList) {
			MailCenterActivity.this.runOnUiThread(new Runnable() {
			
				@Override
				public void run() {
					doOnFetchMailList(MailContants.MAILBOXID_OUTBOX, success, failMsg,mailList);
				}
			});
		}
	};
	
	/**
	 * Clears the reference only when the dialog is showing, so a dialog the user cancelled is kept
	 * and shown again next time.
	 */
	private void dissMissWaitDialog(){
		if(waitDialog != null && waitDialog.isShowing()){
			waitDialog.dismiss();
			waitDialog = null;
		}
	}
	
	private void showWaitDialog(){
		prepareWaitDialog();
		
		waitDialog.show();
	}
	
	private void prepareWaitDialog() {
		if(waitDialog == null){
			waitDialog = new ProgressDialog(this);
			waitDialog.setMessage("正在查询,请稍候...");
			// The user can cancel the wait, and a result arriving later is still handled.
			waitDialog.setCancelable(true);
			
		}
	}

	//====================Listener Focused===========
	
	private void doOnFetchMailList(int boxId,boolean success,String failMsg,List<User_Mail> mailList) {
		Debuger.tempLog8("doOnFetchMailList:"+mailList);
		Debuger.tempLog8("boxId:"+boxId+",success:"+success+",failMsg:"+failMsg);
		
		// Skips toasts and dialog work once the activity is finishing.
		if(isFinishing() || isRestricted()){
			return ;
		}

		dissMissWaitDialog();
		if(!success){
			Toast.makeText(MailCenterActivity.this, "数据查询失败:"+failMsg, Toast.LENGTH_LONG).show();
		}else{
			MailItemAdapter adapter = getMailAdapter(boxId);
			// A null list leaves hasMore unchanged, so the more row stays for another try.
			if(mailList == null){
				Toast.makeText(MailCenterActivity.this, "空数据返回", Toast.LENGTH_LONG).show();
			}else if(mailList.size()== 0){
				// An empty page ends paging; the adapter then drops its more row.
				adapter.setHasMoreItem(false);
				Toast.makeText(MailCenterActivity.this, "已无更多数据", Toast.LENGTH_LONG).show();
			}else{
				adapter.appendMailList(mailList);
				// A short page is the last one. Example with groupSize 5: 3 mails are appended and
				// paging ends, while 5 mails keep the more row.
				if(mailList.size() < groupSize){
					adapter.setHasMoreItem(false);
				}
			}
		}
	}
	
	/**
	 * Only inbox and outbox ids map to an adapter; other ids give null.
	 */
	private MailItemAdapter getMailAdapter(int boxId) {
		if(boxId == MailContants.MAILBOXID_INBOX){
			return adapter_inbox;
		}else if(boxId == MailContants.MAILBOXID_OUTBOX){
			return adapter_outbox;
		}
		
		return null;
	}
	
}
