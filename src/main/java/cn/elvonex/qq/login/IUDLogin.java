/*
 * Defines the contract for a login provider: an interactive login that needs a Context, a silent
 * login and result listener registration.
 */
package cn.elvonex.qq.login;

import android.content.Context;

import com.obvinex.permit.uis.usercenter.ILoginStateListener;

public interface IUDLogin
{
    // 登陆
    public void doLogin(Context context);

    // 静默登陆,登陆流程对用户无感,只在失败时通过onFail提示.
    public void doSilentLogin();

    // 注册监听器，用于通知登陆结果
    public void regListener(ILoginStateListener listener);

    public void unregListener(ILoginStateListener listener);
}
