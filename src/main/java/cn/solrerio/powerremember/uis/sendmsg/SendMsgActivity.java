/*
 * Lets the user write and send a message to one recipient, taken either from a User_Base_Location
 * extra (which also needs a message-type extra) or from a User_Mail extra being replied to.
 * onCreate reads the extras, then initFrame binds the views and fills the recipient's icon,
 * nickname, sign and a suggested title, with destUser taking precedence over backMail everywhere.
 * The send button goes through btnOnClick and prepareSendMsg, which validate the title and body,
 * check the network, show a progress dialog and hand the message to MailManager. The listener
 * field receives the result, dismisses the dialog, shows a toast and closes the screen on success.
 */
package cn.solrerio.powerremember.uis.sendmsg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.mail.IMailSendListener;
import cn.solrerio.powerremember.mail.MailManager;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.draw.BitmapTool;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

import com.obvinex.permit.entity.User_Base_Location;
import com.obvinex.permit.entity.User_Mail;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.io.Serializable;

/**
 * 
 * <br>
 * 发消息
 * 
 */
public class SendMsgActivity extends Activity {

	private View view_icon;
	private View view_send;
	private TextView tv_nickName;
	private TextView tv_sign;
	private EditText et_title;
	private EditText et_body;
	private User_Base_Location destUser; // 可以为null
	private User_Mail backMail; // 可以为null

	public static final String EXTRANAME_DEST_USERINFO = "destUserInfo";
	public static final String EXTRANAME_DEST_BACKMAIL = "backmail";
	public static final String EXTRANAME_MSGTYPE = "msgType";

	/**
	 * Only read when destUser is set; the value "sendMsg" makes freashTitle prefill a greeting
	 * title.
	 */
	private String msgType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Serializable tmp = getIntent().getSerializableExtra(EXTRANAME_DEST_USERINFO);// 根据userinfo
																						// 发送邮件
		if (null != tmp && tmp instanceof User_Base_Location) {
			destUser = (User_Base_Location) tmp;

			try {
				// If the extra is not a String, the cast throws and the catch below shows an error
				// toast and finishes instead.
				msgType = (String) getIntent().getSerializableExtra(EXTRANAME_MSGTYPE);
				if (msgType == null) {
					Toast.makeText(SendMsgActivity.this, "异常:非法调用011", Toast.LENGTH_LONG).show();
					finish();
				}
			} catch (Exception e) {
				Toast.makeText(SendMsgActivity.this, "异常:非法调用012", Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			// Only consulted when the user-info extra is absent or of another type, so a
			// User_Base_Location wins when both are sent.
			tmp = getIntent().getSerializableExtra(EXTRANAME_DEST_BACKMAIL); // 根据指定接收对象ID
																				// 发送邮件
			if (null != tmp && tmp instanceof User_Mail) {
				backMail = (User_Mail) tmp;
			}
		}

		try {
			// finish() does not return from onCreate, so the layout is still built; every refresh
			// method checks both sources for null, so this path leaves the views empty.
			if (destUser == null && backMail == null) {
				Toast.makeText(SendMsgActivity.this, "异常:非法调用001", Toast.LENGTH_LONG).show();
				finish(); // 没有参数带过来如何是好
			}
		} catch (Exception e) {
			Toast.makeText(SendMsgActivity.this, "异常:非法调用002", Toast.LENGTH_LONG).show();
			finish();
		}

		// requestWindowFeature only works before setContentView, so initWindowTitle must run
		// before initFrame.
		initWindowTitle();
		initFrame();

		// Keeps the soft keyboard closed when the screen opens, even though it has edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void initWindowTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
	}

	private void initFrame() {
		setContentView(R.layout.sendmsgcenter);

		view_icon = findViewById(R.id.sendmsg_destuser_image);
		view_send = findViewById(R.id.sendmsg_imageview_send);
		tv_nickName = (TextView) findViewById(R.id.sendmsg_textview_destuser_nickname);
		tv_sign = (TextView) findViewById(R.id.sendmsg_textview_destuser_sign);
		et_title = (EditText) findViewById(R.id.sendmsg_edittext_title);
		et_body = (EditText) findViewById(R.id.sendmsg_edittext_body);

		freashTitle();
		freashIcon();
		freashNickName();
		freashSign();
	}

	private void freashSign() {
		if (destUser != null) {
			tv_sign.setText(destUser.getUser_sign());
		} else if (backMail != null) {
			tv_sign.setText(backMail.getUser_sign());
		}
	}

	/**
	 * For a direct message the title is prefilled only when msgType is "sendMsg", otherwise it
	 * stays blank; for a reply the old article title gets a reply prefix.
	 */
	private void freashTitle() {
		if (destUser != null) {

			if ("sendMsg".equals(msgType))
				et_title.setText("亲~ 求交流~ ^_^");
		} else if (backMail != null) {
			et_title.setText("回:" + backMail.getArticle_title());
		}
	}

	/**
	 * Shows "nickname(id)", e.g. nickname "Tom" and id "42" give "Tom(42)"; an empty nickname is
	 * replaced by a fixed placeholder before the id.
	 */
	private void freashNickName() {
		if (destUser != null) {
			if (StrTool.isEmpty(destUser.getUser_nickname())) {
				tv_nickName.setText("未设置昵称(" + destUser.getUser_id() + ")");
			} else {
				tv_nickName.setText(destUser.getUser_nickname() + "(" + destUser.getUser_id() + ")");
			}
		} else if (backMail != null) {
			if (StrTool.isEmpty(backMail.getUser_nickname())) {
				tv_nickName.setText("未设置昵称(" + backMail.getUser_id() + ")");
			} else {
				tv_nickName.setText(backMail.getUser_nickname() + "(" + backMail.getUser_id() + ")");
			}
		}
	}

	/**
	 * Icon bytes are decoded and given corners of radius 10; any decoding exception is swallowed,
	 * leaving the layout's own background.
	 */
	private void freashIcon() {
		try {
			if (destUser != null) {
				if (destUser.getUser_icon() != null) {
					Bitmap bitmap = BitmapTool.getBitmapOfBinData(destUser.getUser_icon());
					view_icon.setBackgroundDrawable(new BitmapDrawable(BitmapTool.toRoundCorner(bitmap, 10)));
				}
			} else if (backMail != null && backMail.getUser_icon() != null) {
				Bitmap bitmap = BitmapTool.getBitmapOfBinData(backMail.getUser_icon());
				view_icon.setBackgroundDrawable(new BitmapDrawable(BitmapTool.toRoundCorner(bitmap, 10)));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Dispatches on view id; only the send image is handled and other ids are ignored.
	 */
	public void btnOnClick(View v) {
		switch (v.getId()) {
			case R.id.sendmsg_imageview_send:
				prepareSendMsg();
				break;
		}
	}

	/**
	 * Both fields are trimmed, so whitespace-only text counts as empty; the title is checked
	 * first, so at most one toast appears per click.
	 */
	private void prepareSendMsg() {
		String title = et_title.getEditableText().toString().trim();
		if (StrTool.isEmpty(title)) {
			Toast.makeText(SendMsgActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
		} else {
			String msg = et_body.getEditableText().toString().trim();
			if (StrTool.isEmpty(msg)) {
				Toast.makeText(SendMsgActivity.this, "消息不能为空", Toast.LENGTH_SHORT).show();
			} else {
				sendMsg(title, msg);
			}
		}
	}

	/**
	 * An unavailable network and an unreadable network state both give the same toast and no send;
	 * the dialog is shown only after this check, so only the listener has to dismiss it.
	 */
	private void sendMsg(String title, String content) {
		try {
			if (!NetStateLine.isNetworkAvailable(SendMsgActivity.this)) {
				Toast.makeText(SendMsgActivity.this, "请开启网络后重试", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (CannotReadNetStateException e) {
			Toast.makeText(SendMsgActivity.this, "请开启网络后重试", Toast.LENGTH_SHORT).show();
			return;
		}

		showWaitDialog();

		MailManager.getInstance().sendMail(UserManager.getInstance().getUser_id(), getDestUserId(), title, content, listener);
	}

	/**
	 * Uses the same precedence as the refresh methods and returns null when neither source is set.
	 */
	private String getDestUserId() {
		String destuserId = null;
		if (destUser != null) {
			destuserId = destUser.getUser_id();
		} else if (backMail != null) {
			destuserId = backMail.getUser_id();
		}

		return destuserId;
	}

	private ProgressDialog waitDialog;

	private void showWaitDialog() {
		prepareWaitDialog();
		waitDialog.show();
	}

	/**
	 * Created once and reused on later sends; it can be cancelled, but nothing here ties
	 * cancelling to the send call.
	 */
	private void prepareWaitDialog() {
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(SendMsgActivity.this);
			waitDialog.setMessage("正在连接服务器,请稍候...");
			waitDialog.setCancelable(true);
		}
	}

	private void dismissWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	/**
	 * The result is posted through runOnUiThread so the dialog and toast are touched on the UI
	 * thread whatever thread calls back; nothing is done once the activity is finishing.
	 */
	private IMailSendListener listener = new IMailSendListener() {

		@Override
		public void onSendMailResult(final boolean success, final String failMsg) {
			if (!isFinishing() && !isRestricted()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissWaitDialog();
						Toast.makeText(SendMsgActivity.this, success ? "发送成功" : "发送失败:" + failMsg, Toast.LENGTH_SHORT).show();
						if (success) {
							finish();
						}
					}
				});
			}
		}
	};
}
