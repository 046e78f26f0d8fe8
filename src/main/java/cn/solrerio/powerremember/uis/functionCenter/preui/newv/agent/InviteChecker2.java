/*
 * Looks up a promotion code on the server and reports the outcome as a numbered Message on the
 * caller's Handler. checkCode either answers at once for an empty code or builds the request
 * parameters with getMap and sends them asynchronously through ClientRequester. The listener then
 * turns the raw reply or a local failure into one of four message kinds. Callers switch on
 * msg.what: 1 means an empty code, 2 server error text, 3 local error text, and 4 a parsed
 * PromoteCodeInfo.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.newv.agent;

import android.os.Handler;
import android.os.Message;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.clientRequst.ClientRequester;
import cn.solrerio.powerremember.clientRequst.IClientRequestListener;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.PromoteCodeInfo;

import java.net.ConnectException;
import java.util.HashMap;

public class InviteChecker2
{

    /**
     * Does nothing at all when handler is null: no request is made and no message is sent.
     */
    protected void checkCode(String code, final Handler handler)
    {
        if (handler != null)
        {
            // An empty code skips the network and sends what=1 with no payload, which the payers
            // treat as paying without a discount.
            if (StrTool.isEmpty(code))
            {
                Message msg = handler.obtainMessage(1);
                handler.sendMessage(msg);
            } else
            {
                HashMap<String, Object> map = getMap(code);

                String requestName = "queryPromoteCode";

                ClientRequest request = new ClientRequest(requestName, map);
                new ClientRequester().asyncDoRequest(request,
                        new IClientRequestListener()
                        {

                            @Override
                            public void onRequsetResult(String str)
                            {
                                log("onRequsetResult str:" + str);
                                // A reply beginning with "##" is taken as a server-side error; its
                                // full text, prefixed with "serverEX:", goes out as what=2.
                                if (str.startsWith("##"))
                                {
                                    Message msg = handler.obtainMessage(2);
                                    msg.obj = "serverEX:" + str;
                                    handler.sendMessage(msg);
                                } else
                                {
                                    // Any other reply is parsed as JSON into PromoteCodeInfo and
                                    // delivered as what=4; deciding whether the code is usable is
                                    // left to the receiver.
                                    Gson gson = new Gson();
                                    PromoteCodeInfo pci = gson.fromJson(str,
                                            new TypeToken<PromoteCodeInfo>()
                                            {
                                            }.getType());
                                    Message msg = handler.obtainMessage(4);
                                    msg.obj = pci;
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onLocalException(Exception excepion)
                            {
                                log("local excption: " + excepion);
                                // Local failures become what=3; a ConnectException is replaced by
                                // the localized querycode_refused text, so the user sees that
                                // string instead of the raw exception message.
                                Message msg = handler.obtainMessage(3);
                                msg.obj = "localEx:"
                                        + (excepion instanceof ConnectException ? new Exception(
                                                App.getApp().getString(
                                                        R.string.querycode_refused)) : excepion).getMessage();
                                handler.sendMessage(msg);
                            }
                        });

            }
        }
    }

    /**
     * Builds the request body: the entered code, a fixed productId of 1, and the stored user and
     * machine ids.
     */
    private HashMap<String, Object> getMap(String code)
    {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("promoteCode", code);
        result.put("productId", 1);

        String uid = LocalDataFetcher.getInstance().getUserId();
        // An id with fewer than three non-blank characters is sent as an empty string, e.g. " 12 "
        // becomes ""; a longer id is sent untrimmed.
        if (uid == null || uid.trim().length() < 3)
        {
            uid = "";
        }
        String mid = LocalDataFetcher.getInstance().getMachineId();
        // A machine id containing a run of nine zeros is blanked as well, the same as a too-short
        // one.
        if (mid == null || mid.trim().length() < 3 || mid.trim().contains("000000000"))
        {
            mid = "";
        }
        result.put("uid", uid);
        result.put("mid", mid);

        return result;
    }

    /**
     * Has an empty body, so every log call in this class produces no output.
     */
    protected void log(String text)
    {
    }
}
