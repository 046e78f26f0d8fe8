/*
 * Shows the user's privileges held on the phone and on the server, and lets the user refresh the
 * server copy, upload the local privileges, or move on to the function center. All work goes to a
 * Proccessor_FunctionManageCenter built with this activity, which reports back through the
 * IUI_FunctionManageCenter callbacks at the end of the class; each callback checks that the
 * activity is still alive and posts its UI change to the UI thread. Server data is requested only
 * while UserStateChangeEventManager reports a successful login; otherwise an explicit refresh tap
 * offers a login dialog. Wait and message dialogs are tracked in two fields, so at most one of
 * each is on screen at a time.
 */
package com.obvinex.permit.uis.meiniufunctionmanagercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.adcontrol.demo.OffFact;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;

import com.obvinex.permit.uis.login.LoginActivity;
import com.obvinex.permit.worker.globalmanager.usermanager.UserLoginState;
import com.obvinex.permit.worker.globalmanager.usermanager.UserStateChangeEventManager;

public class FunctionManageCenterActivity extends Activity implements
        IUI_FunctionManageCenter
{
    
    private IProccessor_FunctionsManageCenter proccessor;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        
        // The processor must exist before the refresh calls below, which all go through it.
        proccessor = new Proccessor_FunctionManageCenter(this);
        
        
        // initFrame sets the content view, so it has to come before every findViewById call.
        initFrame();
        
        // 其他初始化
        doInitWork();
        
        // 刷新
        freashData_funcs_Local();
        
        // During creation serveInfoRequested_fromUser is still false, so a logged-out user gets no
        // login prompt here.
        freashServerInfo();
        
    }
    
    
    /**
     * Managed dialogs: id 0 is a non-cancelable progress dialog and id 20 is the not-logged-in
     * prompt shown from freashServerInfo; any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch(id)
        {
            case 0:
                dialog = new ProgressDialog(this);
                ((ProgressDialog)dialog).setMessage("请求中,请稍等...");
                dialog.setCancelable(false);
                break;
            case 20:
                dialog =
                        new AlertDialog.Builder(this)
                                .setTitle("您的特权仅保存在手机！")
                                .setMessage(
                                        "登陆后可以将您的特权存在服务器上,"
                                                + "以免因为卸载或者刷机导致特权丢失！\n"
                                                + "您目前尚未登录,因此无法获取服务器信息.")
                                .setNeutralButton("一键登录(荐)",
                                        new DialogInterface.OnClickListener()
                                        {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which)
                                            {
                                                // Chooses login by opening LoginActivity without
                                                // extras, so after a login it goes to the user
                                                // center rather than back here, unless a pending
                                                // task takes over; this screen finishes either way.
                                                startActivity(new Intent(
                                                        FunctionManageCenterActivity.this,
                                                        LoginActivity.class));
                                                FunctionManageCenterActivity.this
                                                        .finish();
                                            }
                                        }).setNegativeButton("以后再说", null)
                                .create();
                break;
                
            default:
                break;
        }
        return dialog;
    }
    
    
    
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    
    /**
     * 
     * 刷新本地特权<br>
     * 
     */
    private void freashData_funcs_Local()
    {
        proccessor.freashData_funcs_Local();
    }
    
    
    
    /**
     * 
     * 初始化工作<br>
     * 
     */
    private void doInitWork()
    {
        
    }
    
    
    /**
     * 
     * 初始化框架<br>
     * 
     */
    private void initFrame()
    {
        
        setContentView(R.layout.permit_functionmanagecenter);
        
        // 初始化动态内容
        freashFreeActiveArea();
        
        
        initTitle();
        initBtns();
    }
    
    /**
     * 
     * 是否有 试用赠送区域<br>
     * 
     */
    private void freashFreeActiveArea() 
    {
        // When the setting is OffFact.NONE the local row takes the last-item background; otherwise
        // the free-active area is made visible and the local row uses the ordinary item
        // background.
        if(Conf.getInstance().getOffFact() == OffFact.NONE){
            findViewById(R.id.funccenter_local).setBackgroundResource(R.drawable.preference_last_item);
        }else{
            findViewById(R.id.funccenter_local).setBackgroundResource(R.drawable.preference_item);
            findViewById(R.id.funccenter_freeactive).setVisibility(View.VISIBLE);
        }
    }


    /**
     * 
     * 标题<br>
     * 
     */
    private void initTitle()
    {
        ((TextView)findViewById(R.id.common_topbar_windowtitle)).setText(R.string.functioncenter_myvip);
    }
    
    /**
     * Finishes the screen; it takes a View so it can serve as the click handler for the header
     * bar.
     */
    public void headbarOnClick(View view)
    {
        this.finish();
        
    }
    
    /**
     * 
     * 初始化按钮组<br>
     * 
     */
    private void initBtns()
    {
        
        // These three buttons share btnOnClickListener, which branches on the view id.
        findViewById(R.id.usercenter_freashserver).setOnClickListener(
                btnOnClickListener);
        findViewById(R.id.usercenter_putfuncs2server).setOnClickListener(
                btnOnClickListener);
        findViewById(R.id.usercenter_2functioncenter).setOnClickListener(
                btnOnClickListener);
        
    }
    
    // 按钮事件监听器
    private View.OnClickListener btnOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.usercenter_freashserver:
                    if(proccessor != null){
                        // Both server actions first reset the processor's server success count
                        // through resetSertverSuccessTimesto0.
                        proccessor.resetSertverSuccessTimesto0();
                    }
                    // Marks the refresh as user-initiated, so freashServerInfo shows the login
                    // prompt if the user is not logged in.
                    serveInfoRequested_fromUser = true;
                    freashServerInfo();
                    break;
                case R.id.usercenter_putfuncs2server:
                    if(proccessor != null){
                        proccessor.resetSertverSuccessTimesto0();
                    }
                    putfuncs2server();
                    break;
                
                case R.id.usercenter_2functioncenter:
                    startActivity(new Intent(FunctionManageCenterActivity.this,
                            VCenterActivity.class));
                    // Leaves this screen after opening VCenterActivity, so back does not return
                    // here.
                    finish();
                    break;
                
                default:
                    break;
            }
        }
    };
    
    /**
     * 
     * 上传本地特权到服务器<br>
     * 
     */
    private void putfuncs2server()
    {
        proccessor.saveFuncs2Server();
    }
    
    /**
     * 
     * 获取服务器端 状态<br>
     * 
     */
    protected void freashServerInfo()
    {

        // Only the LOGINED_SUCCESS state triggers a server fetch; any other state falls through to
        // the optional prompt.
        if (UserStateChangeEventManager.getInstance().getState() == UserLoginState.LOGINED_SUCCESS)
        {// 登陆成功

            // 供数据显示
            proccessor.freashServer();
            
        }
        else
        {// 未登陆成功
            // The flag is cleared before dialog 20 is shown, so each user tap prompts at most
            // once; automatic calls leave the flag false and show nothing.
            if (serveInfoRequested_fromUser)
            {
                // 用户点击了获取服务器特权按钮
                serveInfoRequested_fromUser = false;

                // 显示可登陆提示框
                showDialog(20);

            }

        }

    }
    
    /**
     * 是否是用户主动请求服务器特权信息<br>
     * 如果是的话，未登录时提示用户登录
     */
    private boolean serveInfoRequested_fromUser = false;
    
    
    /*----------------------------提示框-----------------------------*/

    private void showWaitDialog(String msg)
    {
        // Closes any wait dialog still showing, so a new request replaces the old dialog instead
        // of stacking on top of it.
        closeWaitDialog();
        
        lastWaitProgressDialog = new ProgressDialog(this);
        lastWaitProgressDialog.setTitle("请求中,请稍等...");
        lastWaitProgressDialog.setMessage(msg);
        // The cancel button only shows a hint toast. The button press itself closes the dialog,
        // which leaves the field pointing at a dismissed dialog; closeWaitDialog's isShowing check
        // then skips it.
        lastWaitProgressDialog.setButton("取消", new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Toast.makeText(FunctionManageCenterActivity.this, "您可以点击‘刷新’按钮或重新登录后重试", Toast.LENGTH_SHORT).show();
                
            }
        });
        // Back cannot dismiss the dialog; only the cancel button or closeWaitDialog can.
        lastWaitProgressDialog.setCancelable(false);
        lastWaitProgressDialog.show();
        
    }
    
    
    /**
     * Unmanaged dialogs, kept so the next show can dismiss the previous one; they are separate
     * from the managed ids 0 and 20.
     */
    private ProgressDialog lastWaitProgressDialog = null;
    private AlertDialog lastAlertDialog = null;
    
    
    private void closeWaitDialog()
    {
        // The field is cleared only when the dialog was still showing; otherwise it keeps its
        // reference until showWaitDialog replaces it.
        if (lastWaitProgressDialog != null && lastWaitProgressDialog.isShowing())
        {
            lastWaitProgressDialog.dismiss();
            lastWaitProgressDialog = null;
        }
    }
    
    
    
    protected void showMsgDialog(String title, String msg)
    {
        // Dismisses and drops the previous message dialog before building the new one, so only the
        // latest message stays on screen.
        if (lastAlertDialog != null)
        {
            if (lastAlertDialog.isShowing())
            {
                lastAlertDialog.dismiss();
            }
            lastAlertDialog = null;
        }
        
        lastAlertDialog =
                new AlertDialog.Builder(FunctionManageCenterActivity.this).setTitle(title)
                        .setMessage(msg).setNegativeButton("知道了", null).create();
        lastAlertDialog.show();
        
    }
    
    /*------------------cb---------------------------*/
    
    
    @Override
    public void showFuncsOfServer(final String funcStr)
    {
        // Each callback checks the activity state on the calling thread and then posts the view
        // update with runOnUiThread, so the update runs on the UI thread whichever thread the
        // processor calls from.
        if(!FunctionManageCenterActivity.this.isFinishing()&&!isRestricted()){
            this.runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    ((TextView)FunctionManageCenterActivity.this
                            .findViewById(R.id.usercenter_server_functions_activeted))
                            .setText(funcStr);
                    
                }
            });
        }

    }
    
    @Override
    public void showFuncsOfLocal(final String funcStr)
    {
        // Writes the local privilege text into its own TextView, separate from the server one
        // above.
        if(!FunctionManageCenterActivity.this.isFinishing()&&!isRestricted()){
            this.runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    ((TextView)FunctionManageCenterActivity.this
                            .findViewById(R.id.usercenter_local_functions_activeted))
                            .setText(funcStr);
                    
                }
            });
        }
    }
    
    @Override
    public void notifyWait(final String msg)
    {
        if(!FunctionManageCenterActivity.this.isFinishing()&&!isRestricted()){
            runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    // Shows a titled progress dialog that replaces any previous one.
                    showWaitDialog(msg);
                    
                }
            });
        }
    }

    @Override
    public void notifyMsg(final String msg)
    {
        if(!FunctionManageCenterActivity.this.isFinishing()&&!isRestricted()){
            runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    Toast.makeText(FunctionManageCenterActivity.this, msg, Toast.LENGTH_SHORT).show();                
                }
            });
        }
    }
    

    @Override
    public void notifyWaitComplete(final String msg)
    {
        if(!FunctionManageCenterActivity.this.isFinishing()&&!isRestricted()){
            runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                
                    // The message is ignored; closing is wrapped in a catch-all so a failure while
                    // dismissing does not propagate on the UI thread.
                    try
                    {
                        closeWaitDialog();
                    }
                    catch (Exception e)
                    {
                    }
                    
                }
                
               
            });
        }
        
    }
    @Override
    public void notifyMsgDialog(final String title, final String msg)
    {
        if(!FunctionManageCenterActivity.this.isFinishing()&&!isRestricted()){
            runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    // Replaces any visible message dialog with one using this title and text.
                    showMsgDialog(title,msg);
                }
            });
        }
    }
    
}
