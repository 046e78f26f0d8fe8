/*
 * Starts a backup and reports its result to a listener.
 */
package com.obvinex.permit.uis.usercenter.backup;

import android.content.Context;

import cn.elvonex.common.net.ACallBackListener;

public interface IBackupProcessor {
    void doBackup(Context context, ACallBackListener<String> listener);
}
