/*
 * Runs the Alipay purchase for one function: it checks the network, optionally validates a
 * promotion code through InviteChecker2, then hands the order to AlixActiver with or without a
 * discount. The Handler passed to checkCode receives the check result, chooses between discounted
 * and full price, and calls doActiveByAli. AlixActiver later reports back through mONAlixListener,
 * which activates the function, informs the IPayUi and records a statistics event. startPay and
 * activeByAlix follow the same path, the first through the stored IPayUi, the second through a
 * passed one. Both build their Handler on the calling thread, which therefore needs a Looper.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.newv.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2.AlixActiver;
import cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2.IPayListener;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.powerremember.umeng.UserStatistics;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.PromoteCodeInfo;

import java.text.DecimalFormat;

public class VAgentPayerali
{

    /**
     * Screen that receives waiting dialogs, toasts and the final outcome; the listener below
     * always reports to this one, even when activeByAlix was given a different IPayUi.
     */
    private IPayUi mPayUI;

    /**
     * Created on the first doActiveByAli call and reused for every later payment made through this
     * object.
     */
    private AlixActiver mAlixActiver;
    /**
     * Receives AlixActiver's progress texts and its final result.
     */
    private IPayListener mONAlixListener = new IPayListener()
    {
        @Override
        public void notifyResult(boolean success, String msg)
        {
            log("notifyResult :" + success + " msg=" + msg);
            // The waiting dialog is closed before the UI hears the outcome, so a failure never
            // leaves it on screen.
            mPayUI.getCommonUI().dissmissWaitingDialog();
            if (success)
            {
                log("onsuccesspa msg=" + msg);
                // The function record is activated before notifySuccessOnUI runs, and only then is
                // the success sent to statistics.
                FunctionsManager.getInstance().getFunctionInfo(mFunctionId).activeData();// 激活
                mPayUI.notifySuccessOnUI(); // 成功后处理
                log2UmserverResult(true);
            } else
            {
                mPayUI.notifyFailed(msg);
                log2UmserverResult(false);
            }
        }

        @Override
        public void notifyProgress(String msg)
        {
            log("notifyProgress msg=" + msg);
            // Progress texts go into the shared waiting dialog that notifyResult later dismisses.
            mPayUI.getCommonUI().showWaitingProgress(msg, false);
        }

    };

    /**
     * Id of the function being bought; FunctionsManager supplies its record both for the order and
     * for activation after success.
     */
    private int mFunctionId = 10;

    public VAgentPayerali(int funcId, IPayUi payUI)
    {
        this.mPayUI = payUI;
    }

    /**
     * 启动支付宝
     * 
     * @param activity 调用此父类的activity
     * @param code 优惠码
     */
    public void startPay(final Activity activity, final String code)
    {
        // The click is counted before the network check, so attempts made without a connection are
        // counted too.
        logUserClick2Pay();

        // No network: show a toast and stop. If the network state cannot be read, the exception is
        // only printed and payment continues as if online.
        try
        {
            if (NetStateLine.isNetworkAvailable(activity))
            {
            } else
            {
                mPayUI.getCommonUI().toastMsg(activity.getString(R.string.common_net_fail_closed),
                        Toast.LENGTH_LONG);
                return;
            }
        } catch (CannotReadNetStateException e)
        {
            e.printStackTrace();
        }

        // The waiting dialog is shown only for codes with at least three non-blank characters;
        // shorter non-empty codes are still sent to the server, just without a dialog.
        if (code != null && code.trim().length() >= 3)
        {
            mPayUI.getCommonUI().showWaitingProgress(activity.getString(R.string.querycode),
                    false);
        }
        // The no-argument Handler binds to the calling thread's Looper, so the branches below run
        // on that thread; the what values are the ones InviteChecker2 sends.
        new InviteChecker2().checkCode(code, new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Every reply first closes the waiting dialog, whether or not one was shown.
                mPayUI.getCommonUI().dissmissWaitingDialog();
                super.handleMessage(msg);

                switch (msg.what)
                {
                    // Empty code: go straight to full-price payment.
                    case 1:
                    {
                        log("activeByAlix onCodeIsNull");
                        doActiveByAli(null, activity);
                        break;
                    }
                    // Server error on the code check: tell the user and still continue at full
                    // price, so a failed lookup does not block payment.
                    case 2:
                    {
                        log("activeByAlix serverEx :" + msg.obj);
                        mPayUI.getCommonUI().toastMsg(
                                activity.getString(R.string.promotecodefail) + " :" + msg.obj,
                                Toast.LENGTH_SHORT);
                        doActiveByAli(null, activity);
                        break;
                    }

                    // Local error, such as a refused connection: handled the same way as a server
                    // error.
                    case 3:
                    {
                        log("activeByAlix localEx :" + msg.obj);
                        mPayUI.getCommonUI().toastMsg(
                                activity.getString(R.string.promotecodefail) + " :" + msg.obj,
                                Toast.LENGTH_SHORT);
                        doActiveByAli(null, activity);
                        break;
                    }
                    case 4:
                    {
                        log("pci:" + (msg.obj == null ? null : msg.obj.getClass()));
                        // A reply that did not parse into a PromoteCodeInfo also falls back to
                        // full price.
                        if (msg.obj == null || !(msg.obj instanceof PromoteCodeInfo))
                        {
                            doActiveByAli(null, activity);
                        } else
                        {
                            PromoteCodeInfo pci = (PromoteCodeInfo) msg.obj;
                            log("pci:" + pci);

                            // If the server returns a memo and no user id is stored yet, the
                            // trimmed memo minus its first character becomes the local user id;
                            // e.g. memo " U12345 " is trimmed to "U12345" and saved as "12345".
                            if (pci != null
                                    && (!StrTool.isEmpty(pci.getMemo()))
                                    && StrTool.isEmpty(LocalDataFetcher.getInstance().getUserId()))
                            {
                                LocalDataFetcher.getInstance().saveUserId(
                                        pci.getMemo().trim().substring(1));
                            }

                            log("activeByAlix success ,msg:"
                                    + msg
                                    + ",pci:"
                                    + pci
                                    + ",pri:"
                                    + (pci == null ? "" : pci.getPromotePrice()));
                            log("ex:" + pci.isExistPromoteCode() + ",valid:" + pci.isValid()
                                    + ",pprice:" + pci.getPromotePrice() + ",limit:"
                                    + (Integer.parseInt(activity.getString(R.string.limit)))
                                    + "1");

                            // -----做卖家不让买自己
                            if (code.equals(LocalDataFetcher.getInstance().getUserId()))
                            {
                                // The entered code equals the stored user id, which may have just
                                // been saved from the memo: a user's own id is refused as a code
                                // and payment goes on at full price.
                                mPayUI.getCommonUI().toastMsg(
                                        activity.getString(R.string.promotecodefail_self),
                                        Toast.LENGTH_LONG);
                                doActiveByAli(null, activity);
                                break;
                            }

                            // A reply without a promotion code means the code is unknown; tell the
                            // user and pay at full price.
                            if (StrTool.isEmpty(pci.getPromotecode()))
                            {
                                mPayUI.getCommonUI().toastMsg(
                                        activity.getString(R.string.promotecodefail_invalide),
                                        Toast.LENGTH_LONG);
                                doActiveByAli(null, activity);
                                break;
                            }

                            // A returned code starting with "xxxxx" is replaced with the code the
                            // user typed before the info goes to AlixActiver.
                            if (pci.getPromotecode().startsWith("xxxxx"))
                            {
                                pci.setPromotecode(code);
                            }

                            // The discount applies only if the code exists, is valid, and its
                            // price exceeds the integer in R.string.limit plus one; e.g. with
                            // limit 100 a price of 102 passes and 101 does not. The price is in
                            // hundredths, so 1250 is shown as "12.50".
                            if (pci.isExistPromoteCode() && pci.isValid()
                                    && pci.getPromotePrice() > Integer.parseInt(activity.getString(R.string.limit)) + 1)
                            {
                                mPayUI.getCommonUI().toastMsg(
                                        activity.getString(R.string.promotepri)
                                                + ":"
                                                + new DecimalFormat("#.00").format(pci.getPromotePrice() / 100f),
                                        Toast.LENGTH_LONG);
                                // The discounted order carries the PromoteCodeInfo to AlixActiver.
                                doActiveByAli(pci, activity);
                            } else
                            {
                                // ------>非激活激励码处理
                                mPayUI.getCommonUI().toastMsg(
                                        activity.getString(R.string.querycode_invalid),
                                        Toast.LENGTH_SHORT);
                                doActiveByAli(null, activity);
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    private void logUserClick2Pay()
    {
        // 用户点击支付
        UserStatistics.getInstance().logUserClick2Payali();
    }

    /**
     * 启动支付宝
     * 
     * @param payUI 支付界面
     * @param activity 调用此父类的activity
     * @param code 优惠码
     */
    public void activeByAlix(final IPayUi payUI, final Activity activity, final String code)
    {
        // Same flow as startPay but without click statistics, and dialogs and toasts go to the
        // given payUI; the payment result still reaches mPayUI through mONAlixListener.
        try
        {
            if (NetStateLine.isNetworkAvailable(activity))
            {
            } else
            {
                payUI.getCommonUI().toastMsg(
                        activity.getString(R.string.common_net_fail_closed), Toast.LENGTH_LONG);
                return;
            }
        } catch (CannotReadNetStateException e)
        {
            e.printStackTrace();
        }

        if (code != null && code.trim().length() >= 3)
        {
            payUI.getCommonUI().showWaitingProgress(activity.getString(R.string.querycode), false);
        }
        // Message handling mirrors startPay case for case, so a change to one branch must be
        // copied to the other to keep both entry points alike.
        new InviteChecker2().checkCode(code, new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                payUI.getCommonUI().dissmissWaitingDialog();
                super.handleMessage(msg);

                switch (msg.what)
                {
                    case 1:
                    {
                        log("activeByAlix onCodeIsNull");
                        doActiveByAli(null, activity);
                        break;
                    }
                    case 2:
                    {
                        log("activeByAlix serverEx :" + msg.obj);
                        payUI.getCommonUI().toastMsg(
                                activity.getString(R.string.promotecodefail) + " :" + msg.obj,
                                Toast.LENGTH_SHORT);
                        doActiveByAli(null, activity);
                        break;
                    }

                    case 3:
                    {
                        log("activeByAlix localEx :" + msg.obj);
                        payUI.getCommonUI().toastMsg(
                                activity.getString(R.string.promotecodefail) + " :" + msg.obj,
                                Toast.LENGTH_SHORT);
                        doActiveByAli(null, activity);
                        break;
                    }
                    case 4:
                    {
                        log("pci:" + (msg.obj == null ? null : msg.obj.getClass()));
                        if (msg.obj == null || !(msg.obj instanceof PromoteCodeInfo))
                        {
                            doActiveByAli(null, activity);
                        } else
                        {
                            PromoteCodeInfo pci = (PromoteCodeInfo) msg.obj;
                            log("pci:" + pci);

                            if (pci != null
                                    && (!StrTool.isEmpty(pci.getMemo()))
                                    && StrTool.isEmpty(LocalDataFetcher.getInstance().getUserId()))
                            {
                                LocalDataFetcher.getInstance().saveUserId(
                                        pci.getMemo().trim().substring(1));
                            }

                            log("activeByAlix success ,msg:"
                                    + msg
                                    + ",pci:"
                                    + pci
                                    + ",pri:"
                                    + (pci == null ? "" : pci.getPromotePrice()));
                            log("ex:" + pci.isExistPromoteCode() + ",valid:" + pci.isValid()
                                    + ",pprice:" + pci.getPromotePrice() + ",limit:"
                                    + (Integer.parseInt(activity.getString(R.string.limit)))
                                    + "1");

                            // -----做卖家不让买自己
                            if (code.equals(LocalDataFetcher.getInstance().getUserId()))
                            {
                                payUI.getCommonUI().toastMsg(
                                        activity.getString(R.string.promotecodefail_self),
                                        Toast.LENGTH_LONG);
                                doActiveByAli(null, activity);
                                break;
                            }

                            if (StrTool.isEmpty(pci.getPromotecode()))
                            {
                                payUI.getCommonUI().toastMsg(
                                        activity.getString(R.string.promotecodefail_invalide),
                                        Toast.LENGTH_LONG);
                                doActiveByAli(null, activity);
                                break;
                            }

                            if (pci.getPromotecode().startsWith("xxxxx"))
                            {
                                pci.setPromotecode(code);
                            }

                            if (pci.isExistPromoteCode()
                                    && pci.isValid()
                                    && pci.getPromotePrice() > Integer.parseInt(activity
                                            .getString(R.string.limit)) + 1)
                            {
                                payUI.getCommonUI().toastMsg(
                                        activity.getString(R.string.promotepri)
                                                + ":"
                                                + new DecimalFormat("#.00").format(pci
                                                        .getPromotePrice() / 100f),
                                        Toast.LENGTH_LONG);
                                doActiveByAli(pci, activity);
                            } else
                            {
                                // ------>非激活激励码处理
                                payUI.getCommonUI().toastMsg(
                                        activity.getString(R.string.querycode_invalid),
                                        Toast.LENGTH_SHORT);
                                doActiveByAli(null, activity);
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * A null pci means the order is placed at full price.
     */
    private void doActiveByAli(PromoteCodeInfo pci, Activity activity)
    {
        // Built once with the first activity seen; later calls reuse it even when they pass
        // another activity.
        if (mAlixActiver == null)
        {
            mAlixActiver = new AlixActiver(activity, mONAlixListener);
        }
        // The function record is looked up afresh on each call and handed to the activator
        // together with the optional promotion info.
        mAlixActiver.active(pci, FunctionsManager.getInstance().getFunctionInfo(mFunctionId));
    }

    private void log(String text)
    {
    }

    // ---------结果统计

    private void log2UmserverResult(boolean payActivSuc)
    {
        // Sends "pasuc" or "pafail" to Umeng along with the current user statistics map.
        UmengWorker.onEvent(payActivSuc ? "pasuc" : "pafail",
                UserStatistics.getInstance().getUserStatisticMap());
    }

}
