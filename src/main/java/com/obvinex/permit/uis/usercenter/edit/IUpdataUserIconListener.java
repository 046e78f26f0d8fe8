/*
 * Callback that receives whether an icon update succeeded, a message and the icon bytes.
 */
package com.obvinex.permit.uis.usercenter.edit;

public interface IUpdataUserIconListener {
    void onUpdateComplete(boolean isSuccess, String message,
            byte[] userIconDataNew);
}
