/*
 * Robolectric tests of the mail centre and the send screen, run against the user system that
 * UserSystemEnv provides for each test. Sending completes through a callback or on other threads,
 * so each step waits with ImportFiles.waitFor, which drains the main looper until a condition
 * holds. The first test has another user mail the logged-in device, opens the inbox, replies from
 * the first row and finds the reply in the outbox. The second sends to an unknown id and expects a
 * failure toast, with the send screen left open.
 */
package cn.solrerio.powerremember.uis.mailcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.solrerio.powerremember.uis.lib.ImportFiles;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.mail.MailManager;
import cn.solrerio.powerremember.uis.sendmsg.SendMsgActivity;

import com.obvinex.permit.UserSystemEnv;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.entity.User_Mail;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailCenterActivityTest {
	/**
	 * Provides, for each test, the user system that loginDevice and otherUser act on.
	 */
	@Rule
	public final UserSystemEnv env = new UserSystemEnv();

	/**
	 * A mail from another user arrives in the inbox; answering it from there sends a mail that
	 * the outbox then lists.
	 */
	@Test
	public void inboxMailIsAnsweredAndTheAnswerIsInTheOutbox() throws Exception {
		UserInfo me = UserSystemEnv.loginDevice();
		UserInfo bob = UserSystemEnv.otherUser("bob-phone-123");
		final AtomicBoolean sent = new AtomicBoolean();
		// The mail goes from bob to me. The callback records whether it was accepted, so a false
		// answer makes the wait time out after 20 s.
		MailManager.getInstance().sendMail(bob.getUser_id(), me.getUser_id(), "hello", "from bob",
				(ok, msg) -> sent.set(ok));
		ImportFiles.waitFor(() -> sent.get());

		MailCenterActivity center = Robolectric.buildActivity(MailCenterActivity.class).setup().get();
		final ListView inbox = (ListView) center.findViewById(R.id.mailcenter_listview_inbox);
		// The wait needs both exactly one item and an adapter with no more to load before the row
		// is read.
		ImportFiles.waitFor(() -> inbox.getAdapter().getCount() == 1 && !((MailItemAdapter) inbox.getAdapter()).hasMore());
		User_Mail got = (User_Mail) inbox.getAdapter().getItem(0);
		assertEquals("hello", got.getArticle_title());
		// In the inbox, the item's user id is the sender's, bob's.
		assertEquals(bob.getUser_id(), got.getUser_id());

		// Tapping the mail starts the send screen, and that intent is replayed into a real
		// activity.
		shadowOf(inbox).performItemClick(0);
		Intent reply = shadowOf(center).getNextStartedActivity();
		final SendMsgActivity send = Robolectric.buildActivity(SendMsgActivity.class, reply).setup().get();
		((EditText) send.findViewById(R.id.sendmsg_edittext_title)).setText("re: hello");
		((EditText) send.findViewById(R.id.sendmsg_edittext_body)).setText("hi bob");
		send.btnOnClick(send.findViewById(R.id.sendmsg_imageview_send));
		// Sending is complete once the send screen is finishing.
		ImportFiles.waitFor(() -> send.isFinishing());

		center.findViewById(R.id.mailcenter_rb_outbox).performClick();
		final ListView outbox = (ListView) center.findViewById(R.id.mailcenter_listview_outbox);
		ImportFiles.waitFor(() -> outbox.getAdapter().getCount() == 1 && !((MailItemAdapter) outbox.getAdapter()).hasMore());
		User_Mail out = (User_Mail) outbox.getAdapter().getItem(0);
		assertEquals("re: hello", out.getArticle_title());
		assertEquals("hi bob", out.getArticle_content());
		// In the outbox, the item's user id is the receiver's, which is bob again.
		assertEquals(bob.getUser_id(), out.getUser_id());
	}

	/** A mail to a user the server does not know fails and the message stays for a retry. */
	@Test
	public void mailToAnUnknownUserFailsAndStays() throws Exception {
		UserSystemEnv.loginDevice();
		// A User_Mail with only user_id 99999 is built with Gson and passed as the backmail extra.
		User_Mail ghost = new com.google.gson.Gson().fromJson("{\"user_id\":\"99999\"}", User_Mail.class);
		Intent it = new Intent().putExtra("backmail", ghost);
		final SendMsgActivity send = Robolectric.buildActivity(SendMsgActivity.class, it).setup().get();
		((EditText) send.findViewById(R.id.sendmsg_edittext_title)).setText("t");
		((EditText) send.findViewById(R.id.sendmsg_edittext_body)).setText("b");
		send.btnOnClick(send.findViewById(R.id.sendmsg_imageview_send));
		// String.valueOf turns a missing toast into the text null, so the check works before any
		// toast has shown.
		ImportFiles.waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("发送失败"));
		// On failure the send screen stays open, keeping the typed title and body for another try.
		assertTrue(!send.isFinishing());
	}
}
