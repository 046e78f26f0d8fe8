/*
 * Sends the user to a fixed follow page in the com.tencent.mm app when gotoWatchWx is called. A
 * device counts as rooted when an su binary exists in /system/bin or /system/xbin. On a rooted
 * device a MsgDialog offers a root shell command that starts the app's QR-code activity directly.
 * When showNormalWathWX is set, the dialog also offers a manual button that fires a VIEW intent
 * pinned to that package. Otherwise, and only when that flag is set, a plain VIEW intent for a web
 * link is launched after the preferred-activity defaults of every handler have been cleared.
 */
package cn.solrerio.powerremember.uis.find;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import cn.solrerio.powerremember.uis.task.taskMain.MsgDialog;
import cn.solrerio.tools.appFrame.util.android.RootUtil;

import java.io.File;
import java.util.List;

public class Proccessor_Find implements IProccessor_Find {

	
	/**
	 * Gates the manual path: while it is false, a device that is not rooted gets no action and the
	 * root dialog shows no extra button. Nothing in this class sets it to true.
	 */
	private boolean showNormalWathWX = false;

	@Override
	public void gotoWatchWx(String wxId, Context context){
		// The root check runs first, so a rooted device gets the dialog whatever the flag holds.
		if(isRoot()){
			showOpOfRootUser(wxId, context);
		}else if(showNormalWathWX){
			showOpOfNormalUser(wxId, context);
		}
	}
	
	private boolean isRoot(){
		return isRoot_dec_from_file();
	}
	
	private void showOpOfNormalUser(String wxId, Context context){		
		userHandSelectIntent(context, "http://weixin.qq.com/r/znUJESXEAnh9rWFy9yDc");
	}
	
	private void showOpOfRootUser(String wxId, Context context){
		MsgDialog dialog = getDialogForRootUser(wxId, context);
		dialog.show();
	}
	
	private MsgDialog getDialogForRootUser(final String wxId, final Context context){
		MsgDialog.DataModel dataModel = new MsgDialog.DataModel();
		dataModel.setTitle("选择方式");
		dataModel.setMsg("您的设备似乎已root，您可以选择Root方式直接进入\n否则请选择手动方式。");
		// With cancel hidden, the dialog offers only the root button and, when the flag is on, one
		// extra button.
		dataModel.setShowCancel(false);
		dataModel.setSureBtnText("Root直入");
		if(showNormalWathWX){
			dataModel.setBtns(new String[]{"手动进入"});
		}
				
		MsgDialog.OnBtnListener listener = new MsgDialog.OnBtnListener(){

			@Override
			public void onSure() {
				// Runs the am start command built by getCmdOfWxIfRoot through RootUtil.
				RootUtil.runCmd(getCmdOfWxIfRoot(wxId, context));
			}

			@Override
			public void onButtonClick(MsgDialog dialog, int btnId) {
				// 只会有一个
				Toast.makeText(context, "haha", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				openWxByIntent(context, "weixin://addfriend/demo-study");
			}

		};
		
		MsgDialog dialog = new MsgDialog(context, listener, dataModel);
		return dialog;
	}
		
	private String getCmdOfWxIfRoot(String wxId, Context context){
		// Starts the QR-code info activity of com.tencent.mm with a fixed link as its data.
		// --activity-clear-top clears any activities above it if it is already in the task.
		return "am start -n com.tencent.mm/com.tencent.mm.ui.qrcode.GetQRCodeInfoUI -d http://weixin.qq.com/r/znUJESXEAnh9rWFy9yDc --activity-clear-top";
	}

	public boolean isRoot_dec_from_file() {
		// Starts as true and drops to false only when neither su path exists. Any exception thrown
		// while checking, such as a SecurityException from File.exists, also yields false.
		boolean rooted = true;
		try {
			if (!new File("/system/bin/su").exists()) {
				if (!new File("/system/xbin/su").exists())
					rooted = false;
			}
		} catch (Exception e) {
			rooted = false;
		}
		return rooted;
	}
	
	// 忽略传入的url，始终打开固定的关注地址
	private void openWxByIntent(Context context, String url) {
		String guanzhu_URL = "http://weixin.qq.com/r/o3W_sRvEMSVOhwrSnyCH";
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse(guanzhu_URL));
		// setPackage limits resolution to com.tencent.mm, so no chooser appears.
		intent.setPackage("com.tencent.mm");
        intent.putExtra("android.intent.extra.SUBJECT", "Share");
        
        // FLAG_ACTIVITY_NEW_TASK is required because the given context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
	
	private void userHandSelectIntent(Context context, String url){
		
		try {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			// Clearing the defaults before launching means no handler opens on its own, so the
			// user picks one from the chooser, as the toast asks.
			clearDefault(context, intent);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			
			context.startActivity(intent);
			
			Toast.makeText(context, "请在列表中选择“微信”", Toast.LENGTH_LONG).show();
			
		} catch (Exception e) {
			logi("eee:"+e.getMessage());
			// A Permission Denial message, for example from a SecurityException raised by
			// clearPackagePreferredActivities on another app's package, triggers the manual
			// instructions. Other failures are only passed to logi.
			if(e.getMessage().contains("Permission Denial") ){
				Toast.makeText(context, "请手动打开微信关注“demo-study”\n或者请在应用程序管理中去掉微信的默认设置后重试", Toast.LENGTH_LONG).show();
				Toast.makeText(context, "请手动打开微信关注“demo-study”\n或者请在应用程序管理中去掉微信的默认设置后重试", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void clearDefault(Context context, Intent i){
		PackageManager pm = context.getPackageManager();
		// Lists every activity that can handle the VIEW intent and clears the preferred defaults
		// of each one's package. ai ends up holding only the last match.
		List<ResolveInfo> rList = pm.queryIntentActivities(i, PackageManager.GET_ACTIVITIES);
		
		ResolveInfo ai = null;
		for(ResolveInfo _ai : rList){
			logi("ai:"+_ai.activityInfo+", tos:"+_ai.toString());
			ai = _ai;	
			pm.clearPackagePreferredActivities(ai.activityInfo.packageName);  
		}
	}

	
	/**
	 * The body is empty, so every logi call has no effect.
	 */
	private void logi(String i){
	}
	
}
