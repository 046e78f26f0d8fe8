/*
 * Lets a logged-in user view and edit their profile and replace their avatar. onCreate builds the
 * screen through initFrame, which binds the views and fills them from the UserInfo held by
 * UserManager. Text edits are sent only when the submit button passes checkBaseInput; an
 * UpdateUserInfoTask then receives the edited UserInfo. The avatar flows through a chain of
 * activity results: a gallery pick (request 1) or a camera capture into a fixed temp file (request
 * 2) feeds the system crop screen (request 3). The cropped bitmap is shown at once and uploaded by
 * UpdateUserIconTask.
 */
package com.obvinex.permit.uis.usercenter.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.common.GlobalConditionIntents;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.draw.BitmapTool;

import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.io.File;

public class UserInfoEditActivity extends Activity
{

	private TextView tv_uid;
	private EditText et_nickName;
	private EditText et_email;
	private EditText et_tel;
	private EditText et_alipay;
	private EditText et_sign;

	private RadioButton rb_sex_female;
	private RadioButton rb_sex_male;

	private ImageView iv_icon;

	/**
	 * Set to the bitmap returned by the crop step, alongside displaying and uploading it.
	 */
	private Bitmap bitmapCache;

	/**
	 * True once the loaded profile already has an alipay account; the field is then locked and
	 * getNewUserInfo leaves that value untouched.
	 */
	private boolean hasAli = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, and
		// setContentView only runs later, inside initFrame.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard closed when the screen opens, even though EditTexts can take
		// focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initFrame();
	}

	/**
	 * Order matters: freashUI must bind the fields before freashDataOnUI writes to them, and
	 * initIcon binds iv_icon before freashUserIcon uses it.
	 */
	private void initFrame()
	{
		setContentView(R.layout.permit_useredit);
		// finish() only schedules closing, so the later steps still run; that is why initIcon and
		// freashDataOnUI check for a null UserInfo themselves.
		checkLogined();
		initIcon();
		freashUI();
		freashDataOnUI();
	}

	private void initIcon()
	{
		iv_icon = (ImageView) findViewById(R.id.useredit_icon);
		if (UserManager.getInstance().getUserInfo() == null)
		{
			return;
		}
		byte[] iconData = UserManager.getInstance().getUserInfo()
				.getUser_icon();

		Bitmap bitmap;
		// Stored icon data of zero or one byte counts as no icon, and the bundled default drawable
		// is shown instead.
		if (iconData != null && iconData.length > 1)
		{
			freashUserIcon(BitmapTool.getBitmapOfBinData(iconData));
		} else
		{
			Drawable icon = getResources()
					.getDrawable(R.drawable.usericon);
			bitmap = ((BitmapDrawable) icon).getBitmap();
			freashUserIcon(bitmap);
		}

	}

	private void freashDataOnUI()
	{
		UserInfo ui = UserManager.getInstance().getUserInfo();
		if (ui == null)
		{
			return;
		}

		tv_uid.setText(ui.getUser_id());
		et_nickName.setText(ui.getUser_nickname());
		et_email.setText(ui.getUser_email());
		et_tel.setText(ui.getUser_telephone());
		// A non-empty stored account is shown read-only and hasAli is set, so the user cannot
		// replace it from this screen.
		if (!StrTool.isEmpty(ui.getUser_alipay_account()))
		{
			hasAli = true;
			et_alipay.setText(ui.getUser_alipay_account());
			et_alipay.setEnabled(false);
		}
		et_sign.setText(ui.getUser_sign());
		// Matches "f" or "m" case-insensitively; any other value leaves both radio buttons
		// unchecked, which checkBaseInput will later reject.
		if (!StrTool.isEmpty(ui.getUser_sex()))
		{
			if ("f".equalsIgnoreCase(ui.getUser_sex()))
			{
				rb_sex_female.setChecked(true);
			} else if ("m".equalsIgnoreCase(ui.getUser_sex()))
			{
				rb_sex_male.setChecked(true);
			}
		}
	}

	public void topOnClick(View view)
	{
		if (view.getId() == R.id.useredit_btn_return)
		{
			finish();
		}
	}

	private void freashUI()
	{
		tv_uid = (TextView) findViewById(R.id.useredit_uid);
		et_nickName = (EditText) findViewById(R.id.useredit_nickname);
		et_email = (EditText) findViewById(R.id.useredit_email);
		et_tel = (EditText) findViewById(R.id.useredit_tel);
		et_alipay = (EditText) findViewById(R.id.useredit_alipay);
		et_sign = (EditText) findViewById(R.id.useredit_sign);

		rb_sex_female = (RadioButton) findViewById(R.id.useredit_rb_sex_female);
		rb_sex_male = (RadioButton) findViewById(R.id.useredit_rb_sex_male);
	}

	private void checkLogined()
	{
		UserInfo ui = UserManager.getInstance().getUserInfo();
		// Treats a missing user, an empty user id or an empty device code as not logged in.
		if (ui == null || StrTool.isEmpty(ui.getUser_id())
				|| StrTool.isEmpty(ui.getDevicecode()))
		{
			Toast.makeText(this, "请登录后尝试", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	public void btnOnClick(View view)
	{
		// Dispatches by view id: the icon opens the avatar picker, and submit validates before
		// sending; other ids are ignored.
		switch (view.getId())
		{
		case R.id.useredit_icon:
			requestSetUserIcon();
			break;

		case R.id.useredit_submit:
			if (checkBaseInput())
			{
				doUpdateWork();
			}
			break;

		default:
			break;
		}
	}

	private void requestSetUserIcon()
	{
		ShowPickDialog();
	}

	private void ShowPickDialog()
	{
		new AlertDialog.Builder(this)
				.setTitle("设置头像...")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								dialog.dismiss();
								// Gallery branch: picks any image from external media, and the
								// result comes back as request code 1.
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent, 1);
							}
						})
				.setPositiveButton("拍照",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								dialog.dismiss();
								File tempfile = getCaptureTempFile();

								// Removes a leftover capture so that, in onActivityResult, an
								// existing file means the camera wrote a new one.
								if (tempfile.exists())
								{
									tempfile.delete();
								}

								 Intent intent = new
								 Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								 intent.putExtra(
								 MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempfile));
								 startActivityForResult(intent, 2);
							}
						}).show();
	}

	/**
	 * 获取拍照缓存文件
	 * 
	 * @return
	 */
	private File getCaptureTempFile()
	{
		// 用于保存调用相机拍照后所生成的文件
		File tempfile;
		// Every call yields the same file name, so the capture step and the crop cleanup both
		// reach the same file.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
		{
			// 判断是否有SD卡,优先使用SD卡存储,
			tempfile = new File(Environment.getExternalStorageDirectory(),
					"cache" + ".jpg");
		} else
		{
			// 没有SD卡，则缓存文件存到机器内存中
			tempfile = new File(getFilesDir(), "cache" + ".jpg");
		}
		return tempfile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{

		case 1:// 相册
			if (resultCode == Activity.RESULT_OK)
			{
				startPhotoZoom(data.getData());
			}
			break;

		case 2:// 拍照
			if (resultCode == Activity.RESULT_OK)
			{
				File temp = getCaptureTempFile();
				if (temp.exists())
				{
					startPhotoZoom(Uri.fromFile(temp));
				}
			}
			break;

		case 3:// 裁剪
			// Runs whatever the result code is: the temp capture is deleted even when cropping was
			// cancelled, and only a non-null result intent is read.
			File temp = getCaptureTempFile();
			if (temp != null && temp.exists())
			{
				temp.delete();
			}
			if (data != null)
			{
				onPicDataFetched(data);
			}
			break;
		}
	}

	private void onPicDataFetched(Intent picData)
	{
		Bundle extras = picData.getExtras();
		if (extras != null)
		{
			// The crop intent asks for return-data, so the cropped image arrives as a Bitmap under
			// the "data" extra rather than as a file.
			Bitmap photo = extras.getParcelable("data");

			bitmapCache = photo;

			freashUserIcon(photo);

			updateUserIcon(photo);
		}
	}

	private void freashUserIcon(Bitmap photo)
	{
		if (photo == null)
		{
			return;
		}
		// Rounds the corners with radius 15 before using the bitmap as the view background.
		Drawable drawable = new BitmapDrawable(
				BitmapTool.toRoundCorner(photo, 15));
		iv_icon.setBackgroundDrawable(drawable);
	}

	/**
	 * 直接更新图像
	 * 
	 * @param photo
	 */
	private void updateUserIcon(Bitmap photo)
	{
		// Encodes the bitmap as JPEG at quality 90 to get the bytes that are uploaded and later
		// cached on UserInfo.
		byte[] iconData = BitmapTool.getDataOfBitmap(photo,
				Bitmap.CompressFormat.JPEG, 90);

		updateUserIcon(iconData);
	}

	private void updateUserIcon(final byte[] iconData)
	{
		UserInfo ui = UserManager.getInstance().getUserInfo();
		// 上传
		UpdateUserIconTask task = new UpdateUserIconTask(UserInfoEditActivity.this,
				ui.getUser_id(), iconData, new IUpdataUserIconListener()
				{

					@Override
					public void onUpdateComplete(final boolean isSuccess,
							String failMsg, final byte[] iconData)
					{
						// The outcome is handled on the UI thread, where both the dialog and the
						// cached UserInfo are touched.
						UserInfoEditActivity.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if (isSuccess)
								{
									UserManager.getInstance().getUserInfo()
											.setUser_icon(iconData);
								} else
								{
									new AlertDialog.Builder(
											UserInfoEditActivity.this)
											.setMessage("更新失败,是否重试?")
											.setPositiveButton(
													"重试",
													new DialogInterface.OnClickListener()
													{
														@Override
														public void onClick(
																DialogInterface dialog,
																int which)
														{
															// Each retry starts a new upload task with the same
															// encoded bytes, not a re-encoded bitmap.
															updateUserIcon(iconData);
														}
													})
											.setNegativeButton("返回", null)
											.create().show();
								}
							}
						});
					}
				});
		task.execute();
	}

	public void startPhotoZoom(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * On success it hands control to GlobalConditionIntents; a failed update is silently ignored
	 * here.
	 */
	private IUpdateUserInfoListener listener = new IUpdateUserInfoListener()
	{
		@Override
		public void onUpdateComplete(boolean success, String failMsg)
		{
			if (success)
			{
				// 返回
				GlobalConditionIntents.doTaskInIntent(UserInfoEditActivity.this,
						true);
			}
		}
	};

	private void doUpdateWork()
	{
		UserInfo newUserInfo = getNewUserInfo();
		new UpdateUserInfoTask(UserInfoEditActivity.this, listener)
				.execute(newUserInfo);
	}

	private UserInfo getNewUserInfo()
	{
		UserInfo ui = UserManager.getInstance().getUserInfo();
		// Edits are written onto the object returned by copyInstance rather than onto the instance
		// UserManager holds directly.
		UserInfo newUserInfo = UserInfo.copyInstance(ui);

		String nickName = et_nickName.getEditableText().toString().trim();
		newUserInfo.setUser_nickname(nickName);

		String email = et_email.getEditableText().toString().trim();
		newUserInfo.setUser_email(email);

		String tel = et_tel.getEditableText().toString().trim();
		newUserInfo.setUser_telephone(tel);

		// Skipped when an account was already loaded, so a locked account keeps its copied value.
		if (!hasAli)
		{
			String alipay = et_alipay.getEditableText().toString().trim();
			newUserInfo.setUser_alipay_account(alipay);
		}

		// If neither button is checked, the sex value from the copy stays as it was;
		// checkBaseInput normally prevents that case.
		if (rb_sex_female.isChecked())
		{
			newUserInfo.setUser_sex("f");
		} else if (rb_sex_male.isChecked())
		{
			newUserInfo.setUser_sex("m");
		}

		// Unlike the other fields, the signature is stored untrimmed.
		newUserInfo.setUser_sign(et_sign.getEditableText().toString());

		return newUserInfo;
	}

	private boolean checkBaseInput()
	{
		String email = et_email.getEditableText().toString().trim();
		if (!rb_sex_female.isChecked() && !rb_sex_male.isChecked())
		{
			Toast.makeText(this, "请先选择性别", Toast.LENGTH_SHORT).show();
		} else
		{
			String nickName = et_nickName.getEditableText().toString().trim();
			if (StrTool.isEmpty(nickName))
			{
				Toast.makeText(this, "设置昵称后提交", Toast.LENGTH_SHORT).show();
			} else
			{
				// email is optional; only a filled-in one is validated
				if (!StrTool.isEmpty(email)
						&& (email.length() < 5 || !email.contains("@")))
				{
					Toast.makeText(this, "请输入正确的email", Toast.LENGTH_SHORT)
							.show();
				} else
				{
					return true;
				}
			}
		}
		return false;
	}

}
