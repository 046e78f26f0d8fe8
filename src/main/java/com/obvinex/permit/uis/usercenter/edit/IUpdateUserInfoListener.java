/*
 * Callback that receives whether a user info update succeeded, along with a message.
 */
package com.obvinex.permit.uis.usercenter.edit;

public interface IUpdateUserInfoListener {
    void onUpdateComplete(boolean isSuccess, String message);
}
