/*
 * Runs a device login against the server through UDServerLoginService and relays the outcome to
 * every registered ILoginStateListener. One shared instance owns the listener list, and the
 * private mListener forwards each callback to all of them, so every step of the login reports
 * through it. On a server success the response JSON is parsed in two stages, the device id, name
 * and V state are stored on the current UDActiveUser, and listeners then get onSuccess.
 * freashVView follows each server success callback, even when parsing ended in onFail.
 */
package com.obvinex.permit.uis.usercenter;

import android.content.Context;
import android.util.Log;

import cn.solrerio.tools.appFrame.util.StrTool;
import cn.elvonex.common.interact.serverResponse.ServerResponse;
import cn.elvonex.common.interact.serverResponseBean.DeviceLoginResult;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.prNetService.UDServerLoginService;
import cn.elvonex.prUserSystem.UDActiveUser;
import cn.elvonex.qq.login.IUDLogin;

import com.google.gson.Gson;

import java.util.ArrayList;

public class DeviceLoginProcessor implements IUDLogin {
    private static DeviceLoginProcessor instance;
    /**
     * Returns the shared instance, creating it on the first call; the private constructor leaves
     * this as the only way to get one from outside the class.
     */
    public static DeviceLoginProcessor getInstance() {
        if (instance == null) {
            instance = new DeviceLoginProcessor();
        }
        return instance;
    }

    private DeviceLoginProcessor() {

    }

    /**
     * Listeners are called in registration order; one added twice is called twice, and
     * unregListener removes only the first match.
     */
    private ArrayList<ILoginStateListener> listeners = new ArrayList<ILoginStateListener>();

    @Override
    public void regListener(ILoginStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregListener(ILoginStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Dispatcher handed to every login step: each method loops over listeners, so one callback
     * reaches all registered listeners.
     */
    private ILoginStateListener mListener = new ILoginStateListener() {

        @Override
        public void onSuccess(String devicename, boolean isV) {
            for (ILoginStateListener l : listeners) {
                l.onSuccess(devicename, isV);
            }
        }

        @Override
        public void onStart() {
            for (ILoginStateListener l : listeners) {
                l.onStart();
            }
        }

        @Override
        public void onFail(String msg) {
            for (ILoginStateListener l : listeners) {
                l.onFail(msg);
            }
        }

        @Override
        public void freashVView(boolean isV) {
            for (ILoginStateListener l : listeners) {
                l.freashVView(isV);
            }
        }

        @Override
        public void onStartUD() {
            for (ILoginStateListener l : listeners) {
                l.onStartUD();
            }
        }

    };


    @Override
    public void doLogin(Context context) {
        logi("doLogin");
        // The Context argument is not used; null is passed here instead.
        UDServerLoginService.doDeviceLogin(null, new ACallBackListener<String>() {

            @Override
            public void onStart() {
                onLoginStart(mListener);
            }

            @Override
            public void onSuccess(String t) {
                onLoginSuccessResponse(mListener, t);
                if (mListener != null) {
                    mListener.freashVView(UDActiveUser.currentUser()
                            .getVStateService().getVState() == 1);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                onLoginFailResponse(mListener, t, errorNo, strMsg);
            }
        });
    }

    protected void onLoginStart(ILoginStateListener listener) {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Joins the throwable's message, the error number and the server text with newlines. Example:
     * message "timeout", errorNo 404 and strMsg "Not Found" give "timeout\nErr3-404\nNot Found";
     * with a null throwable or an empty message the text starts at "Err3-404".
     */
    protected void onLoginFailResponse(ILoginStateListener il, Throwable t,
                                       int errorNo, String strMsg) {
        StringBuffer failMeg = new StringBuffer();
        if (t != null) {
            if (!StrTool.isEmpty(t.getMessage())) {
                failMeg.append(t.getMessage()).append("\n");
            }

        }

        failMeg.append("Err3" + "-" + errorNo).append("\n").append(strMsg);

        notifyFail(il, failMeg.toString());
    }

    private void notifyFail(ILoginStateListener il, String failMeg) {
        if (il != null) {
            il.onFail(failMeg);
        }
    }

    /**
     * Parses the outer ServerResponse, then its success JSON as DeviceLoginResult; a null
     * envelope, a state other than 1 or a null result each send onFail and stop.
     */
    protected void onLoginSuccessResponse(ILoginStateListener l, String t) {
        Gson gson = new Gson();
        ServerResponse sr = gson.fromJson(t, ServerResponse.class);
        if (sr == null) {
            notifyFail(l, "error1737");
            return;
        }

        if (sr.getState() != 1) {
            notifyFail(l, sr.getMsg());
            return;
        }

        DeviceLoginResult dlr = gson.fromJson(sr.getSuccessJson(),
                DeviceLoginResult.class);
        if (dlr == null) {
            notifyFail(l, "error1747");
            return;
        }

        onLoginSuccessOnServer(l, dlr);

    }

    /**
     * Stores the device id and name, saves the V state, then calls onSuccess with isV true only
     * when that state equals 1; for example, state 1 and name "pad" give onSuccess("pad", true).
     */
    private void onLoginSuccessOnServer(ILoginStateListener l,
                                        DeviceLoginResult dlr) {
        UDActiveUser.currentUser()
                .getDeviceInfo()
                .setCurrentDeviceId(dlr.getDeviceId())
                .setCurrentDeviceName(dlr.getDeviceName());

        UDActiveUser.currentUser().getVStateService()
                .saveVState(dlr.getPrVipState());

        l.onSuccess(dlr.getDeviceName(), dlr.getPrVipState() == 1);
    }

    private void logi(String msg) {
        Log.i("devicelogin", msg);
    }

    @Override
    public void doSilentLogin() {
        throw new RuntimeException("noCode");
    }

}
