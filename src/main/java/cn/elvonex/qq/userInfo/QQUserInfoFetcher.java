/*
 * Requests the signed-in QQ user's profile through the Tencent SDK from a lazily created
 * singleton. The SDK reply goes to one private callback. That callback passes the JSON to
 * QQUserInfoConnector for storage and upload, then forwards success or failure to each registered
 * listener in registration order.
 */
package cn.elvonex.qq.userInfo;

import cn.solrerio.tools.appFrame.App;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.qq.TencentContext;
import cn.elvonex.qq.TencentListenAdapter;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QQUserInfoFetcher
{
    private static QQUserInfoFetcher instance;

    public static QQUserInfoFetcher getInstance()
    {
        if (instance == null)
        {
            instance = new QQUserInfoFetcher();
        }
        return instance;
    }

    private QQUserInfoFetcher()
    {

    }

    private ArrayList<ACallBackListener<String>> listeners = new ArrayList<ACallBackListener<String>>();

    public synchronized void regListener(ACallBackListener<String> listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    public synchronized void unregListener(ACallBackListener<String> listener)
    {
        if (listener != null)
        {
            listeners.remove(listener);
        }
    }

    /**
     * 请求获取用户信息，请先进行登陆操作。
     */
    public void fetchQQUserInfo()
    {
        Tencent t = TencentContext.getInstance().getTencent();
        if (t == null)
        {
            throw new RuntimeException("tencentIsNull");
        }

        // Both checks throw instead of calling back, so with no SDK or an expired session the
        // caller gets an exception and no listener is notified.
        if (!t.isSessionValid())
        {
            throw new RuntimeException("tencentSessionInvalid");
        }

        // The application context comes from App.getApp(), so no Activity is needed; the token
        // comes from the SDK's current session.
        UserInfo mInfo = new UserInfo(App.getApp(), t.getQQToken());
        mInfo.getUserInfo(new TencentListenAdapter(mListener));
    }

    /**
     * On success, QQUserInfoConnector runs before the listeners, so they are called after the
     * result has been handed off for storage.
     */
    private ACallBackListener<String> mListener = new ACallBackListener<String>()
    {

        public void onSuccess(String jsonResult)
        {
            // 处理返回的结果。
            QQUserInfoConnector.processQQUserInfoResult(jsonResult);

            for (ACallBackListener<String> l : listeners)
            {
                l.onSuccess(jsonResult);
            }

        }

        // Failures bypass QQUserInfoConnector and reach only the listeners, with the SDK's error
        // details unchanged.
        public void onFailure(Throwable t, int errorNo, String strMsg)
        {
            for (ACallBackListener<String> l : listeners)
            {
                l.onFailure(t, errorNo, strMsg);
            }
        }
    };

}
