/*
 * Sends an edited UserInfo to a web service in the background and, on success, makes it the app's
 * current user and saves it locally. The UserInfo to send is the first argument passed to execute.
 * On failure, onProgressUpdate dismisses the dialog and notifies the listener, and onPostExecute
 * then notifies it again with an empty message.
 */
package com.obvinex.permit.uis.usercenter.edit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.UserInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class UpdateUserInfoTask extends
        AsyncTask<UserInfo, Object, UserInfo> {

    private Context context;
    private ProgressDialog waitDialog;

    private IUpdateUserInfoListener listener;

    public UpdateUserInfoTask(Context context,
            IUpdateUserInfoListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        waitDialog = new ProgressDialog(context);
        waitDialog.setTitle("请稍等...");
        waitDialog.setMessage("正在连接服务器");
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    @Override
    protected UserInfo doInBackground(UserInfo... params) {
        String result;
        try {
            // An argument must be passed to execute; any exception turns into its message and
            // fails the check below.
            result = CallWebServiceDAOImpl
                    .getInstance().updateUserInfo(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
            result = e.getMessage();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            result = e.getMessage();
        }
        UserInfo userInfo;
        // On success the same object that was passed in is returned, not a copy from the server.
        if ("success".equalsIgnoreCase(result)) {
            userInfo = params[0];
        } else {
            publishProgress(result);
            userInfo = null;
        }
        return userInfo;
    }

    @Override
    protected void onPostExecute(UserInfo result) {
        super.onPostExecute(result);
        if (result != null) {
            waitDialog.dismiss();
            waitDialog = null;
            // The updated info replaces the static Actions.SUserInfo and is also handed to
            // LocalDataFetcher.saveUserInfo.
            Actions.SUserInfo = result;
            LocalDataFetcher.getInstance()
                    .saveUserInfo(result);
            Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onUpdateComplete(true, null);
            }
        } else {
            // On failure onProgressUpdate has already reported the error, so the listener receives
            // false twice: first with the error text, then with an empty message.
            if (listener != null) {
                listener.onUpdateComplete(false, "");
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // On failure the dialog is dismissed only here, because onPostExecute dismisses it only on
        // success.
        waitDialog.dismiss();
        Toast.makeText(context, "异常:" + values[0], Toast.LENGTH_LONG).show();
        Debuger.tempLog7("updateUserInfo ex:" + values[0]);

        if (listener != null) {
            listener.onUpdateComplete(false, "" + values[0]);
        }
    }

}
