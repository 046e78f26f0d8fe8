/*
 * Uploads the local database file to Bmob cloud storage as a backup and then saves a StudyDataBak
 * record that points at the uploaded file. doBackup checks the network, the local user key and the
 * Bmob session in that order, then closes the database and uploads it. A successful upload hands
 * the BmobFile to writeBakRecord, whose save result becomes the final callback to the listener.
 * Each listener call is null-checked, so a null listener just runs the backup silently.
 */
package com.obvinex.permit.uis.usercenter.backup;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.BmobACL;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;
import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.prUserSystem.UDActiveUser;

import java.io.File;

public class BackupProcessor implements IBackupProcessor {

    @Override
    public void doBackup(final Context context,
            final ACallBackListener<String> listener) {
        // An exception thrown by the network check is swallowed, and the backup then carries on as
        // if the device were online.
        try {
            if (!NetStateLine.isNetworkAvailable(context)) {
                if (listener != null) {
                    listener.onFailure(
                            null,
                            0,
                            context.getString(R.string.common_net_fail_closed));
                }
                return;
            }
        } catch (Exception e) {
        }

        // onStart is sent only after the network check passes, so an offline failure arrives
        // without a preceding onStart.
        if (listener != null) {
            listener.onStart();
        }

        // An empty key from the local user data means no one is signed in locally, and that is
        // reported with code 0 and the login-first message.
        final String udUserKey = getUdUserKey();
        if (StrTool.isEmpty(udUserKey)) {
            if (listener != null) {
                listener.onFailure(null, 0,
                        context.getString(R.string.common_loginfirst));
            }
            return;
        } else {

            // A Bmob session is also needed, because writeBakRecord grants read and write access
            // to this user; without one, failure code 1 is reported.
            BmobUser bu = BmobUser.getCurrentUser(App.getApp());
            loge("buOfBmob:" + bu);
            if (bu == null) {
                if (listener != null) {
                    listener.onFailure(null, 1, "bmobUser null");
                }
                return;
            }

            // The database is closed before the upload so the file is not changed while it is
            // read; nothing in this class reopens it.
            closeDb();

            final BmobFile bf = new BmobFile(getBakFile());
            bf.upload(context, new UploadFileListener() {
                @Override
                public void onProgress(Integer progress) {
                    super.onProgress(progress);
                    loge("progress:" + progress);
                }

                @Override
                public void onSuccess() {
                    loge("success");

                    // The record is written only after the upload succeeds, because it stores the
                    // BmobFile whose URL the restore side downloads; the listener's final result
                    // comes from that save.
                    writeBakRecord(udUserKey, bf, context, listener);

                }

                @Override
                public void onFailure(int code, String arg1) {
                    if (listener != null) {
                        listener.onFailure(null, code, arg1);
                    }
                }
            });

        }
    }

    private void loge(String str) {
        Log.e("back", str);
    }

    /**
     * Saves a row linking the user key, a timestamped name and the uploaded file, with an ACL that
     * turns off public access and lets only the current Bmob user read or write it. It is
     * protected, so subclasses can override how the record is stored.
     */
    protected void writeBakRecord(String udUserKey, BmobFile bf,
            Context context, final ACallBackListener<String> listener) {
        StudyDataBak sdb = new StudyDataBak();
        sdb.setUdUserKey(udUserKey);
        sdb.setBakName(getBakName());
        sdb.setBakFile(bf);

        BmobACL me = new BmobACL();
        BmobUser bu = BmobUser.getCurrentUser(App.getApp());
        me.setPublicReadAccess(false);
        me.setPublicWriteAccess(false);
        me.setWriteAccess(bu, true);
        me.setReadAccess(bu, true);

        sdb.setACL(me);

        sdb.save(context, new SaveListener() {

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int code, String arg1) {
                if (listener != null) {
                    listener.onFailure(null, code, arg1);
                }
            }
        });

    }

    private String getUdUserKey() {
        return UDActiveUser.currentUser().getLocalUserDataIO().getUdUserKey();
    }

    /**
     * Returns the app's database file from the standard databases directory, the same file that
     * RestoreProcessor later replaces.
     */
    private File getBakFile() {
        File dbFile = App.getApp().getDatabasePath("powerremember.db");
        return dbFile;
    }

    private void closeDb() {
        try {
            App.getApp().getDBHolder().closeDB();
        } catch (Exception e) {
        }
    }

    /**
     * The name is built from the current time in milliseconds, so a call at 12345 ms yields
     * bak12345.
     */
    private String getBakName() {
        return "bak" + System.currentTimeMillis();
    }

}
