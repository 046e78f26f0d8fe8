/*
 * Runs QQ sign-in as a singleton. A full login goes through the Tencent SDK, then the app's own
 * server, then a Bmob login. A silent login reuses a stored open id and starts at the server step.
 * Every stage reports through the private dispatcher mListener, which sets the current user's
 * login state before forwarding the event to the registered listeners. The server reply is checked
 * in two layers: an envelope with a state flag, then a nested success JSON with device, user and
 * VIP data. Each failed check becomes an onFail message string.
 */
package cn.elvonex.qq.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;
import cn.elvonex.bmob.BmobLoginer;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.login.UDLoginRequestInfo;
import cn.elvonex.prNetService.UDServerLoginService;
import cn.elvonex.prNetService.UDServerQQUserInfoUpdateService;
import cn.elvonex.prUserSystem.ILocalUserDataIO;
import cn.elvonex.prUserSystem.LoginState;
import cn.elvonex.prUserSystem.UDActiveUser;
import cn.elvonex.qq.TencentContext;
import cn.elvonex.qq.TencentListenAdapter;
import cn.elvonex.qq.userInfo.QQUserInfoFetcher;

import com.google.gson.Gson;
import com.obvinex.permit.uis.usercenter.ILoginStateListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginer implements IUDLogin
{
    /**
     * Created lazily on the first getInstance call and kept for the life of the process, so
     * registered listeners persist too.
     */
    private static QQLoginer instance;

    private QQLoginer()
    {

    }

    public static QQLoginer getInstance()
    {
        if (instance == null)
        {
            instance = new QQLoginer();
        }
        return instance;
    }

    /**
     * ArrayList allows duplicates, so a listener registered twice gets each event twice, and each
     * unregListener call removes one occurrence.
     */
    private ArrayList<ILoginStateListener> listeners = new ArrayList<ILoginStateListener>();
    private ArrayList<ILoginStateListener> listeners_kill = new ArrayList<ILoginStateListener>();

    public synchronized void regListener(ILoginStateListener listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    public synchronized void unregListener(ILoginStateListener listener)
    {
        if (listener != null)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Runs only when a stored valid open id exists, skipping the SDK login and the profile fetch.
     * With no stored id it returns without any callback, so listeners see neither a start nor a
     * failure.
     */
    public void doSilentLogin()
    {
        String qqid = UDActiveUser.currentUser().getLocalUserDataIO().getValidQQOpenId();
        if (!StrTool.isEmpty(qqid))
        {
            QQTencentLoginResult qqlr = new QQTencentLoginResult();
            qqlr.setOpenid(qqid);
            this.afterTencentSuccessThen2UDServer(qqlr);
        }
    }

    public void doLogin(Context context)
    {
        // If the availability check itself throws, the exception is ignored and login goes ahead;
        // only a confirmed offline state stops it.
        boolean netOpened = false;
        try
        {
            netOpened = NetStateLine.isNetworkAvailable(context);
            if (!netOpened)
            {
                mListener.onFail(context.getString(R.string.common_net_fail_closed));
                return;
            }
        } catch (Exception e)
        {

        }

        // Synchronous errors, such as a null context or a non-Activity context failing the cast,
        // are reported as "EX:" plus the message, e.g. "EX:context isNull".
        try
        {
            this._doLoginWork(context);
        } catch (Exception e)
        {
            mListener.onFail("EX:" + e.getMessage());
        }
    }

    private void loge(String msg)
    {
    }

    private void _doLoginWork(Context context)
    {
        if (context == null)
        {
            throw new RuntimeException("context isNull");
        }

        this.prepareTencent(context);

        Tencent mTencent = TencentContext.getInstance().getTencent();
        // The context must be an Activity for this cast; SDK results arrive through the wrapped
        // callback.
        mTencent.login((Activity) context, "all", new TencentListenAdapter(
                new ACallBackListener<String>()
                {

                    public void onSuccess(String t)
                    {
                        QQLoginer.this.onTencentSuccess(t);
                    }

                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        QQLoginer.this.log("fail:" + strMsg);
                        mListener.onFail(strMsg);
                    }
                }));
    }

    private void onTencentSuccess(String t)
    {
        this.log("success");
        Gson gson = new Gson();
        QQTencentLoginResult qqlr = gson.fromJson(t, QQTencentLoginResult.class);
        this.onTencentSuccess(qqlr);
    }

    /**
     * Order matters: the open id is set on the SDK before the profile fetch. That fetch throws
     * when the session is invalid, which would stop this method before the server step.
     */
    private void onTencentSuccess(QQTencentLoginResult qqlr)
    {
        UDActiveUser.currentUser().setQQLoginResult(qqlr);
        TencentContext.getInstance().getTencent().setOpenId(qqlr.getOpenid());
        QQUserInfoFetcher.getInstance().fetchQQUserInfo();

        afterTencentSuccessThen2UDServer(qqlr);
    }

    /**
     * Shared by full and silent login. It moves the state to LOGGING via onStartUD, builds the
     * request from the SDK result and sends both; replies are handled in the callback.
     */
    private void afterTencentSuccessThen2UDServer(QQTencentLoginResult qqlr)
    {
        this.log("afterTencentSuccessThen2UdServer");
        this.log("qqlr:" + qqlr);
        mListener.onStartUD();
        UDLoginRequestInfo udlri = UDLoginRequestInfo.genQQLoginInfo(qqlr);
        this.log("udlri:" + udlri);
        UDServerLoginService.doQQLogin(qqlr, udlri, new ACallBackListener<String>()
        {
            public void onSuccess(String t)
            {
                log("ud response received");
                onUdServerSuccessResponse(t);

            }

            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                log("ud fail:" + strMsg);
                onGlobalFailureAtUd(t, errorNo, strMsg);
            }

        });
    }

    /**
     * Validates in three stages, each ending in onFail: envelope shape, then state, then the
     * nested successJson string. For example, state 0 with logId 42 and failMsg "busy" reports
     * "EXLOG:42:busy".
     */
    private void onUdServerSuccessResponse(String t)
    {

        JSONObject jo;
        try
        {
            jo = checkJsonOfUdServer(t);
        } catch (Exception e)
        {
            mListener.onFail(e.getMessage());
            return;
        }

        try
        {
            int state = jo.getInt("state");
            if (1 != state)
            {
                int logId = jo.getInt("logId");
                mListener.onFail("EXLOG:" + logId + ":" + jo.getString("failMsg"));
                return;
            }

        } catch (Exception e)
        {
            // Reached when state, logId or failMsg cannot be read as the expected type.
            mListener.onFail("exresponse");
            return;
        }
        try
        {
            String json = jo.getString("successJson");
            onFinalSuccess(json);
        } catch (JSONException e)
        {
            mListener.onFail("lackSuccess");
            return;
        }
    }

    /**
     * All four keys must be present in every reply, even a successful one, so a success without
     * logId or failMsg fails as lackOfKeyOfResponse.
     */
    private static final String[] KeysInResponse = new String[]
    { "state", "failMsg", "logId", "successJson" };

    /**
     * Thrown messages become the onFail text, and lackOfKeyOfResponse does not name the missing
     * key.
     */
    private JSONObject checkJsonOfUdServer(String t) throws Exception
    {
        if (t == null)
        {
            throw new Exception("NullResponse");
        }

        JSONObject jo;
        try
        {
            jo = new JSONObject(t);
        } catch (JSONException e)
        {
            throw new Exception("unformedResponse");
        }

        for (String key : KeysInResponse)
        {
            if (!jo.has(key))
            {
                throw new Exception("lackOfKeyOfResponse");
            }
        }
        return jo;
    }

    /**
     * udUserKey is read later but is not listed here, so its absence only shows as the generic
     * cloud-account failure in onFinalSuccess.
     */
    private static final String[] KeysInSuccessJson = new String[]
    { "id", "deviceName", "userId", "prVipState" };

    /**
     * Reads the device name, device id and VIP state, each with its own failure tag. It saves the
     * device data and VIP state before reading the user fields, and those saves stay if a later
     * step fails. Listeners hear of success only after the Bmob login succeeds, with name and flag
     * copied to final locals for the callback.
     */
    private void onFinalSuccess(String t)
    {
        this.loge("finalSuccess:" + t);
        JSONObject jo;
        try
        {
            jo = checkJsonOfSuccessJsonInResponse(t);
        } catch (Exception e)
        {
            mListener.onFail(e.getMessage());
            return;
        }

        String deviceName;
        try
        {
            deviceName = jo.getString("deviceName");
        } catch (JSONException e)
        {
            mListener.onFail("Ex2FethcDeviceName");
            return;
        }

        int deviceId;
        try
        {
            deviceId = jo.getInt("id");
        } catch (JSONException e)
        {
            mListener.onFail("Ex2FetchDevId");
            return;
        }

        int pvs;
        boolean isV;
        try
        {
            pvs = jo.getInt("prVipState");
            // 状态值5表示VIP
            isV = pvs == 5;
        } catch (JSONException e)
        {
            mListener.onFail("Ex2FetchVState");
            return;
        }

        UDActiveUser.currentUser().getLocalDeviceDataIO().saveUdDeviceInfo(deviceId, deviceName);
        UDActiveUser.currentUser().getDeviceInfo().setCurrentDeviceId(deviceId)
                .setCurrentDeviceName(deviceName);

        UDActiveUser.currentUser().getVStateService().saveVState(pvs);

        final String dName = deviceName;
        final boolean v = isV;

        // A missing userId or udUserKey, or an exception thrown synchronously by the upload or the
        // Bmob call, ends in the fixed cloud-account failure message.
        try
        {
            int userId = jo.getInt("userId");
            String udUserKey = jo.getString("udUserKey");
            loge("udUserKey:" + udUserKey);
            UDActiveUser.currentUser().getLocalUserDataIO().saveUserId(userId);
            UDActiveUser.currentUser().getLocalUserDataIO().saveUdUserKey(udUserKey);

            // This upload is keyed by the server's user id, unlike the profile-string variant
            // called by QQUserInfoConnector.
            UDServerQQUserInfoUpdateService.uploadQQUserJsonInfoIfNeed(userId);
            BmobLoginer.login(new ACallBackListener<String>()
            {

                @Override
                public void onSuccess(String t)
                {
                    mListener.onSuccess(dName, v);
                }

                @Override
                public void onFailure(Throwable t, int errorCode, String strMsg)
                {
                    mListener.onFail(strMsg);
                }
            });

        } catch (Exception e)
        {
            mListener.onFail("云账户初始化登录失败");
        }
    }

    /**
     * The throwable and error number are dropped, so listeners get only the message.
     */
    private void onGlobalFailureAtUd(Throwable t, int errorNo, String strMsg)
    {
        mListener.onFail(strMsg);
    }

    /**
     * Keys are checked in array order and the first missing one is named; for example, a reply
     * without deviceName fails with "lackOf:deviceName".
     */
    private JSONObject checkJsonOfSuccessJsonInResponse(String json) throws Exception
    {
        if (json == null)
        {
            throw new Exception("NullSuccessJsonInResponse");
        }

        JSONObject jo;
        try
        {
            jo = new JSONObject(json);
        } catch (JSONException e1)
        {
            throw new Exception("unformedSuccessJson");

        }

        for (String key : KeysInSuccessJson)
        {
            if (!jo.has(key))
            {
                throw new Exception("lackOf:" + key);
            }
        }
        return jo;
    }

    /**
     * Each event sets the current user's login state first and then calls every listener, so
     * listeners that read the state see the new value.
     */
    private ILoginStateListener mListener = new ILoginStateListener()
    {

        @Override
        public void onSuccess(String deviceName, boolean isV)
        {
            UDActiveUser.currentUser().updateLoginState(LoginState.ONLINE);
            for (ILoginStateListener l : listeners)
            {
                l.onSuccess(deviceName, isV);
            }
        }

        @Override
        public void onStart()
        {
            UDActiveUser.currentUser().updateLoginState(LoginState.LOGGING);
            for (ILoginStateListener l : listeners)
            {
                l.onStart();
            }
        }

        @Override
        public void onStartUD()
        {
            UDActiveUser.currentUser().updateLoginState(LoginState.LOGGING);
            for (ILoginStateListener l : listeners)
            {
                l.onStartUD();
            }
        }

        @Override
        public void onFail(String failMsg)
        {
            UDActiveUser.currentUser().updateLoginState(LoginState.OFFLINE);
            for (ILoginStateListener l : listeners)
            {
                l.onFail(failMsg);
            }

        }

        // Only forwards the VIP view refresh and leaves the login state unchanged.
        @Override
        public void freashVView(boolean isV)
        {
            for (ILoginStateListener l : listeners)
            {
                l.freashVView(isV);
            }
        }

    };

    protected void log(String msg)
    {
        Log.i("qqlogin", msg);
    }

    /**
     * Returns the shared SDK object after copying stored identity values into it; every
     * interactive login calls this first.
     */
    public Tencent prepareTencent(Context context)
    {
        Tencent mTencent = TencentContext.getInstance().getTencent();
        ILocalUserDataIO lud = UDActiveUser.currentUser().getLocalUserDataIO();
        // A stored value is applied only when its trimmed length exceeds one character, so null,
        // blank or one-character values leave the SDK unchanged.
        if (lud.getValidQQOpenId() != null && lud.getValidQQOpenId().trim().length() > 1)
        {
            mTencent.setOpenId(lud.getValidQQOpenId());
        }
        if (lud.getQQAccessToken() != null && lud.getQQAccessToken().trim().length() > 1)
        {
            mTencent.setOpenId(lud.getQQAccessToken());
        }
        return mTencent;
    }

    private boolean debug = false;

}
