/*
 * Runs a payment for one function through the Wanpu PayConnect payment page and activates the
 * function when the paid amount matches its price. startPay checks the network and calls doPay,
 * which sends an order id, a user summary, the fee in yuan and a device description to PayConnect.
 * PayConnect answers through onPayFinish, which forwards to onPayResult. onPayResult confirms
 * successful orders, compares the amount with the expected fee and wraps the outcome in a
 * PayResult for onPayResultOnUI, which activates the function, tells the IPayUi and shows toasts.
 * A Handler built in the constructor can also deliver PayResult messages to onPayResultOnUI.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.newv.agent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import cn.solrerio.powerremember.AppVersionInfo;
import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.umeng.UserStatistics;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class VAgentPayerwap
{

    /**
     * Screen told of success or failure and whose waiting dialog is closed on every result.
     */
    private IPayUi mPayUI;
    /**
     * Id of the function whose price is charged and which is activated on success.
     */
    private int mFunctionId = 10;

    public VAgentPayerwap(int funcId, IPayUi payUI)
    {
        this.mPayUI = payUI;
        initHandler();
    }

    /**
     * Created in the constructor, so it binds to the constructing thread's Looper.
     */
    private Handler mHandler;

    private void initHandler()
    {
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                logi("handMsg, obj:" + msg.obj);

                if (msg.obj != null && (msg.obj instanceof PayResult))
                {
                    PayResult payResult = (PayResult) msg.obj;
                    // A PayResult is acted on only when the sign of what agrees with it, positive
                    // for success and negative for failure; what 0 or a mismatch is ignored.
                    if ((payResult.success && msg.what > 0) || (!payResult.success && msg.what < 0))
                    {
                        onPayResultOnUI(null, payResult);
                    }
                }
            }
        };
    }

    /**
     * 启动万普支付
     * 
     * @param ac 调用此父类的activity
     * @param code 优惠码
     */
    public void startPay(final Activity ac, String code)
    {
        // The click is counted before the network check.
        logUserClick2Pay();

        // If the network state cannot be read, the exception is printed and payment goes ahead.
        try
        {
            if (NetStateLine.isNetworkAvailable(ac))
            {
            } else
            {
                mPayUI.getCommonUI().toastMsg(ac.getString(R.string.common_net_fail_closed),
                        Toast.LENGTH_LONG);
                return;
            }
        } catch (CannotReadNetStateException e)
        {
            e.printStackTrace();
        }

        ISimpleFunction function = FunctionsManager.getInstance().getFunctionInfo(mFunctionId);

        doPay(ac, function);
    }

    private void doPay(final Activity ac, ISimpleFunction function)
    {
        // The amount is getOrderFee's yuan value and the final URL comes from the Umeng online
        // parameters; the result arrives asynchronously through the listener.
        PayConnect
                .getInstance(ac)
                .pay(ac,
                getOrderId(),
                getUserAbsInfo(),
                getOrderFee(function),
                ac.getString(R.string.payviptitle),
                getUserDevicePayInfo(function),
                App.getApp().getOnlineParam_Umeng().getWapPayUrl(),
                new PayResultListener()
                {

                    /**
                     * 支付结果回调，支付成功或失败都在此返回
                     * 
                     * @param resultCode 支付结果，0表示成功
                     */
                    @Override
                    public void onPayFinish(Context viewContext, String orderId, int resultCode,
                            String message, int payType, float amount, String extra)
                    {
                        // The launching activity is passed on as mainContext, and viewContext is
                        // the payment page's context supplied by PayConnect.
                        onPayResult(ac,
                                viewContext,
                                orderId,
                                resultCode,
                                message,
                                payType,
                                amount,
                                extra);
                    }
                }); // 设置结果监听器，接收支付结果异步通知

    }

    protected void onPayResult(Context mainContext, Context viewContext, String orderId,
            int resultCode, String message, int payType, float amount, String extra)
    {
        logi("onPayResult:" + mainContext + "," + viewContext + "!");
        logi(orderId + "," + resultCode + "," + message + "," + payType + "," + amount + ","
                + extra + "!");

        // resultCode 0 is success; any other value is a failure.
        if (resultCode == 0)
        {
            // On success the payment page is closed and the order confirmed with PayConnect before
            // the amount is checked, so a short payment is still confirmed but does not activate.
            PayConnect.getInstance(mainContext).closePayView(viewContext);

            ISimpleFunction func = FunctionsManager.getInstance()
                    .getFunctionInfo(mFunctionId);
            logi("need:" + getOrderFee(func) + " ,inter:"
                    + (Math.abs(getOrderFee(func) - amount)));
            PayConnect.getInstance(mainContext).confirm(orderId, payType);

            // Exact float equality with the expected fee: e.g. a price of 1990 gives 19.9f, and
            // any other reported amount produces a failed PayResult carrying the payment message.
            boolean result = (getOrderFee(func) == amount);
            if (result)
            {
                logi("success? true");
            } else
            {
                logi("success? false not enough");
            }
            onPayResultOnUI(mainContext, new PayResult(viewContext, result, message, payType));

        } else
        {
            // A nonzero code becomes a failed PayResult with PayConnect's message.
            onPayResultOnUI(mainContext, new PayResult(viewContext, false, message, payType));
        }
    }

    private void logi(String message)
    {
    }

    private void onPayResultOnUI(Context mainContext, PayResult payResult)
    {
        // Success closes the waiting dialog, activates the function before notifySuccessOnUI, then
        // shows a centered toast on the payment page's context.
        if (payResult != null)
        {
            mPayUI.getCommonUI().dissmissWaitingDialog();
            if (payResult.success)
            {
                FunctionsManager.getInstance().getFunctionInfo(mFunctionId).activeData();// 激活
                mPayUI.notifySuccessOnUI(); // 成功后处理

                Toast t = Toast.makeText(
                        payResult.context,
                        payResult.msg
                                + "\n\n"
                                + payResult.context.getString(R.string.active_go2fucntioncenter)
                                + (payResult.payType == 1 ? "\n\n"
                                        + mainContext.getString(R.string.pleasepressback) : ""),
                        Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();

                // For payType 1 the same toast, with its press-back hint, is queued a second time,
                // so it stays up for two long toast periods.
                if (payResult.payType == 1)
                {
                    Toast t2 = Toast.makeText(
                            payResult.context,
                            payResult.msg
                                    + "\n\n"
                                    + payResult.context.getString(R.string.active_go2fucntioncenter)
                                    + (payResult.payType == 1 ? "\n\n"
                                            + mainContext.getString(R.string.pleasepressback)
                                            : ""),
                            Toast.LENGTH_LONG);
                    t2.setGravity(Gravity.CENTER, 0, 0);
                    t2.show();
                }
            } else
            {
                // Failure passes the message to the UI and also toasts it on the payment page's
                // context.
                mPayUI.notifyFailed(payResult.msg);
                Toast.makeText(payResult.context, payResult.msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Carries one payment outcome from onPayResult to onPayResultOnUI; context is the payment page
     * context used for the toasts.
     */
    public static class PayResult
    {
        public Context context;
        public boolean success;
        public String msg;
        public int payType;

        public PayResult(Context context, boolean success, String msg, int payType)
        {
            super();
            this.context = context;
            this.success = success;
            this.msg = msg;
            this.payType = payType;
        }

        @Override
        public String toString()
        {
            return "PayResult [context=" + context + ", success=" + success + ", msg=" + msg
                    + ", payType=" + payType + "]";
        }
    }

    private float getOrderFee(ISimpleFunction function)
    {
        // The price is stored in hundredths, so 1500 becomes 15.0.
        float feeFloat = function.getActiveNeedRmb() / (float) 100;

        return feeFloat;
    }

    // 在下面的私有方法中定义用户的个人资料信息
    private String getUserAbsInfo()
    {
        // Format is [uid#name@imei%channel]; an empty uid, for example, gives
        // "[#name@imei%channel]".
        return "[" + getSelfUID() + "#" + getSlefName() + "@" + getImei() + "%"
                + AppVersionInfo.getChannelName() + "]";
    }

    private String getSlefName()
    {
        return UserManager.getInstance().getUserName();
    }

    // 获取自己的id
    private String getSelfUID()
    {
        String userId = LocalDataFetcher.getInstance().getUserId();
        // An id shorter than three non-blank characters is sent as empty.
        if (userId == null || userId.trim().length() < 3)
        {
            userId = "";
        }
        return userId;
    }

    private String getUserDevicePayInfo(ISimpleFunction function)
    {
        String imei = getImei();
        String subVersion = AppVersionInfo.getSubVersion();
        String subChannel = AppVersionInfo.getChannelName();
        // Both stay -1 when the package lookup fails, because androidSdk is read after it in the
        // same try.
        int versionCode = -1;
        int androidSdk = -1;
        try
        {
            versionCode = App
                    .getApp()
                    .getPackageManager()
                    .getPackageInfo(App.getApp().getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
            androidSdk = SystemUtil.getSystemSDK_INT();
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // 设备的MAC地址
        String mac = getLocalMacAddress();
        // Fields are joined as key=value pairs separated by "||", except the last, which uses
        // "sd:"; ti is the current time in milliseconds.
        return "app=pr||ii=" + imei + "||ma=" + mac + "||ti=" + System.currentTimeMillis() + "||fu="
                + function.getName() + "||ve=" + versionCode + "||subv=" + subVersion + "||subc="
                + subChannel + "||sd:" + androidSdk;
    }

    private String getImei()
    {
        // "noii" is kept only when getMachineId throws; a null it returns is passed on as is.
        String imei = "noii";
        try
        {
            imei = LocalDataFetcher.getInstance().getMachineId();
        } catch (Exception e)
        {
        }
        return imei;
    }

    public String getLocalMacAddress()
    {
        // Stays "nomac" when any step throws, e.g. when no Wi-Fi service or connection info is
        // available.
        String macAddress = "nomac";
        try
        {
            WifiManager wifi = (WifiManager) App.getApp().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();

        } catch (Exception e)
        {
        }
        return macAddress;
    }

    private void logUserClick2Pay()
    {
        // 用户点击支付
        UserStatistics.getInstance().logUserClick2Paywap();
    }

    // 订单ID
    private String getOrderId()
    {
        // A ten-digit month-to-second timestamp followed by a random int, cut to 15 characters;
        // e.g. "0315142530" plus "-123456789" gives "0315142530-1234".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String strKey = format.format(date);

        Random r = new Random();
        strKey = strKey + r.nextInt();
        strKey = strKey.substring(0, 15);
        return strKey;
    }

}
