/*
 * Login screen that, when an intent extra asks for it, starts an automatic device login and, on
 * success, stores the user in globals and then runs a task carried in the intent, returns to its
 * caller, or opens the user center. A single listener receives every login outcome from
 * ObvinexLoginer, moves to the UI thread, and shows or dismisses the managed progress dialog with
 * id 0 that onCreateDialog builds. Before any automatic login, checkRegAble inspects the local
 * machine id and, if it looks unusable, shows a dialog whose button closes the screen.
 */
package com.obvinex.permit.uis.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.common.GlobalConditionIntents;
import cn.solrerio.powerremember.uis.task.taskMain.MsgDialog;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.uis.reg.RegisterActivity;
import com.obvinex.permit.uis.usercenter.UserCenterActivity;
import com.obvinex.permit.worker.login.IObvinexDeviceLoginListener;
import com.obvinex.permit.worker.login.ObvinexLoginer;

public class LoginActivity extends Activity
{
    
    /**
     * Intent extra key: when true, a successful login just finishes this screen so the caller
     * resumes; the flag is also forwarded to the register screen.
     */
    public static final String Extra_IsLoginThenBack = "loginthenback";
    private boolean isLoginThenBack = false;
    
    // 接收参数,是否自动登录
    public static final String Extra_IsAutoLogin = "autologin";
    /**
     * Set from Extra_IsAutoLogin in onCreate; only when it is true does the screen start a login
     * by itself.
     */
    private boolean isAutoLogin = false;
    
    
    private Button loginButton;
    
    private View loginButton_qq;
    private View loginButton_sina;
    
    private Button registerButton;
    
    private Button quickLoginButton;
    
    
    /**
     * Shared click handler for the buttons, dispatched by view id; the two third-party login
     * buttons only show a notice, and the quick-login button starts the automatic login.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.login_qq:
                    Toast.makeText(LoginActivity.this, "即将支持免注册直接QQ账号登陆", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.login_sina:
                    Toast.makeText(LoginActivity.this, "即将支持免注册直接Sina账号登陆", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.login_auto:
                	login_mid();
                    break;
                    
                case R.id.login_reg:
                    // Opening registration carries the return-after-login request along, and this
                    // screen then finishes so it is not left beneath the register screen.
                    Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
                    if (isLoginThenBack)
                    {
                        i.putExtra(LoginActivity.Extra_IsLoginThenBack, true);
                    }
                    startActivity(i);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    
    
    /**
     * Returns false and shows a blocking notice when the machine id is null, shorter than three
     * characters after trimming, or contains the long run of zeros in the literal; pressing the
     * button closes the activity. Example: an id of "12" fails the length test.
     */
    private boolean checkRegAble()
    {
    	String imei = LocalDataFetcher.getInstance().getMachineId();
    	if(imei == null || imei.trim().length()<3 || imei.trim().contains("00000000000000")){
			new AlertDialog.Builder(this)
	    	.setTitle("提示")
	    	.setMessage(
	    	"您的设备暂不支持注册账户功能，请联系我们\n登录需要“识别码”权限，是否被屏蔽？\n" +
	    	"(如有管理工具，请设置对“给力”信任)")
	    	.setPositiveButton("确定", new DialogInterface.OnClickListener()
	    	{
	    		@Override
	    		public void onClick(DialogInterface dialog, int which)
	    		{
	    			finish();
	    		}
	        }).create().show();
	    return false;
		}
	return true;
    }
    
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.permit_login);
        findView();
        initView();
        
        // Clears this global flag in Actions on every creation of the login screen.
        Actions.ISBUNDLESINA = false;
        
        // Extras are read before the check below because isAutoLogin decides whether login starts;
        // a missing extra defaults to false.
        isLoginThenBack = getIntent().getBooleanExtra(LoginActivity.Extra_IsLoginThenBack, false);
        isAutoLogin = getIntent().getBooleanExtra(LoginActivity.Extra_IsAutoLogin, false);
        
        // checkRegAble is evaluated first, so its notice appears even when auto-login was not
        // requested; login starts only if the id passed the check.
        if(checkRegAble() && isAutoLogin){
        	login_mid();
        }
        
        tipLenovoIfNeed();
    }
    
    /**
     * Shows a one-button message dialog when a specific security app package is installed; this is
     * independent of the login flow.
     */
    private void tipLenovoIfNeed()
    {
        // 检测是否包含联想手机卫士，如果包含则提示该软件会阻断给力的部分功能，指导设置白名单
        if (SystemUtil.isAppInstalled(this, "com.lenovo.safecenter"))
        {
            MsgDialog.DataModel dm = new MsgDialog.DataModel();
            dm.setShowCancel(false);
            dm.setMsg("您安装了乐安全，若无法登录和下载导入.\n\n解决办法：打开“乐安全”\n确认关闭“拦截应用内广告”功能");
            
            MsgDialog md = new MsgDialog(this, null, dm);
            md.show();
        }
    }

    /**
     * Must run after setContentView, because findViewById looks these views up in the layout set
     * there.
     */
    private void findView()
    {
        loginButton = (Button) findViewById(R.id.login_login);
        loginButton_qq = (View) findViewById(R.id.login_qq);
        loginButton_sina = (View) findViewById(R.id.login_sina);
        registerButton = (Button) findViewById(R.id.login_reg);
        
        quickLoginButton = (Button) findViewById(R.id.login_auto);
    }
    
    /**
     * Must run after findView, which assigns these fields.
     */
    private void initView()
    {
        loginButton.setOnClickListener(btnOnClickListener);
        loginButton_qq.setOnClickListener(btnOnClickListener);
        loginButton_sina.setOnClickListener(btnOnClickListener);
        registerButton.setOnClickListener(btnOnClickListener);
        
        quickLoginButton.setOnClickListener(btnOnClickListener);
    }
    

    private IObvinexDeviceLoginListener listener = new IObvinexDeviceLoginListener()
    {

        @Override
        public void onPrepareLogin()
        {
            // Each callback posts its UI work with runOnUiThread; the finishing check keeps a
            // dialog from being shown on a closing activity.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isRestricted() && !LoginActivity.this.isFinishing())
                    {
                        showDialog(0);
                    }
                }
            });

        }

        @Override
        public void onLoginSuccess(final UserInfo userInfo)
        {
            // The globals are set before the finishing check, so the logged-in user is recorded
            // even if this screen is already closing.
            Actions.SUserInfo = userInfo;
            Actions.USER_ID = userInfo.getUser_id();
            if (!isRestricted() && !LoginActivity.this.isFinishing())
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The state is checked again inside the posted runnable because the
                        // activity may start finishing between posting and running.
                        if (!isRestricted() && !LoginActivity.this.isFinishing())
                        {
                            /*----close waitDialog-----*/
                            try{
                            // dismissDialog throws if dialog 0 was never shown through showDialog,
                            // for example when the prepare step skipped it on a finishing
                            // activity, so the exception is ignored.
                            dismissDialog(0);
                            }catch(Exception e){
                                
                            }
                            
                            
                            //登录成功 后续操作
                            proccessLoginSuccess(userInfo);
                        }
                    }
                });
            }
        }


        @Override
        public void onLoginFail_CannotAutoLogin_NeverLogined(String msg)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isRestricted() && !LoginActivity.this.isFinishing())
                    {
                        /*----close waitDialog-----*/
                        try{
                        dismissDialog(0);
                        }catch(Exception e){
                            
                        }
                        Toast.makeText(LoginActivity.this, "抱歉，登陆失败，您的设备尚未注册或登陆过", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        
        
        @Override
        public void onLoginFail_CannotAutoLogin_DeviceNotSupport(String msg)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    /*----close waitDialog-----*/
                    try{
                    dismissDialog(0);
                    }catch(Exception e){
                        
                    }
                    
                    Toast.makeText(LoginActivity.this, "抱歉，您的设备部不支持自动登陆", Toast.LENGTH_SHORT).show();
                }
            });
        }
        
        @Override
        public void onLoginFail(String msg)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    /*----close waitDialog-----*/
                    try{
                    dismissDialog(0);
                    }catch(Exception e){
                        
                    }
                    
                    // 失败提示
                    Toast.makeText(LoginActivity.this, "抱歉，登陆失败，请检查网络或稍后再试.\n错误:" + msg,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Builds the managed progress dialog on the first showDialog(0); any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch(id)
        {
            case 0:
                dialog = new ProgressDialog(this);
                ((ProgressDialog)dialog).setMessage("操作中，请稍等..");
                break;
                
            default:
                break;
        }
        return dialog;
    }
    

    protected void login_mid()
    {

        // Creates a new loginer on each call and hands it the shared listener, whose callbacks
        // drive the dialog and the follow-up navigation.
        new ObvinexLoginer().autoLoginInAsyncTask(listener);

    }

    protected void proccessLoginSuccess(UserInfo userInfo)
    {

        // Loads any pending task from this activity's intent into GlobalConditionIntents before
        // asking it to run that task; a true result means the task took over, so nothing more
        // happens here.
        GlobalConditionIntents.getIntentFromIntent(getIntent());
        
        boolean doTaskInIntent = GlobalConditionIntents.doTaskInIntent(
                LoginActivity.this, true);
        if (doTaskInIntent)
        {
            // 做了任务了，啥都不用做了
            return;
        }
        else
        {
            if (isLoginThenBack)
            {//登陆了之后有返回的需求
               
                // Finishing is enough to return to the caller because the login result is already
                // stored in Actions.
                finish();
            }
            else
            {//登陆完成后无回头动作
                // Otherwise the user center is opened with the UserInfo under the "userinfo"
                // extra, and this screen finishes so that back does not return to the login
                // screen.
                Intent intent = new Intent(LoginActivity.this, UserCenterActivity.class);
                intent.putExtra("userinfo", userInfo);
                startActivity(intent);
                finish();
            }
        }
    }

}
