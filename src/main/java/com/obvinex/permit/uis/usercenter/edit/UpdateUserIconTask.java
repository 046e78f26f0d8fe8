/*
 * Sends new icon bytes for a user id to a web service in the background and reports the outcome on
 * the UI thread. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground
 * calls updateUserIcon and treats any result other than success as a failure, including an
 * exception's message. Failures are then handled in onProgressUpdate and success in onPostExecute.
 */
package com.obvinex.permit.uis.usercenter.edit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.entity.UserInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class UpdateUserIconTask extends
        AsyncTask<Object, Object, UserInfo> {

    private Context context;
    private ProgressDialog waitDialog;

    private IUpdataUserIconListener listener;
    private String userid;
    private byte[] iconData;

    public UpdateUserIconTask(Context context,
            String userid,
            byte[] iconData,
            IUpdataUserIconListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.userid = userid;
        this.iconData = iconData;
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
    protected UserInfo doInBackground(Object... params) {
        // A thrown exception becomes the result through its message; a null message also fails the
        // check below, because equalsIgnoreCase returns false for null.
        UserInfo userInfo = null;
        String result;
        try {
            userInfo = new UserInfo();
            userInfo.setUser_id(userid);
            userInfo.setUser_icon(iconData);
            result = CallWebServiceDAOImpl
                    .getInstance().updateUserIcon(userInfo);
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
        // publishProgress hands the error to onProgressUpdate on the UI thread, and returning null
        // makes onPostExecute skip its success branch.
        if (!"success".equalsIgnoreCase(result)) {
            publishProgress(result);
            userInfo = null;
        }
        return userInfo;
    }

    @Override
    protected void onPostExecute(UserInfo result) {
        super.onPostExecute(result);
        // Only success is handled here, since on failure onProgressUpdate has already dismissed
        // the dialog and notified the listener.
        if (result != null) {
            waitDialog.dismiss();
            waitDialog = null;
            Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onUpdateComplete(true, null, iconData);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        waitDialog.dismiss();
        Toast.makeText(context, "异常:" + values[0], Toast.LENGTH_LONG).show();
        Debuger.tempLog7("updateUserInfo ex:" + values[0]);

        if (listener != null) {
            // On failure the listener still gets the submitted icon bytes, with the error text as
            // the message; concatenating with an empty string turns a null message into the text
            // null.
            listener.onUpdateComplete(false, "" + values[0], iconData);
        }
    }

}
