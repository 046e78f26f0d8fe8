/*
 * Callbacks a processor uses to update the privilege-center screen: showing local or server
 * privilege text, showing or closing a wait dialog, a toast, or a message dialog.
 */
package com.obvinex.permit.uis.meiniufunctionmanagercenter;

public interface IUI_FunctionManageCenter
{
    /**
     * 
     * 显示本地权限<br>
     * 
     * @param funcStr
     */
    void showFuncsOfLocal(String funcStr);
    
    
    /**
     * 
     * 显示服务器权限<br>
     * 
     * @param funcStr
     */
    void showFuncsOfServer(String funcStr);


    void notifyWait(final String msg);


    void notifyMsg(final String msg);


    void notifyWaitComplete(final String msg);


    void notifyMsgDialog(final String title, final String msg);
    
}
