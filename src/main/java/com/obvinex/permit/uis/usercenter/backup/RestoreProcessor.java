/*
 * Restores the local database from the newest cloud backup belonging to the signed-in user.
 * doRestore checks the network, sends onStart and closes the database. downDb then queries Bmob
 * for the user's most recent StudyDataBak, and downStudyDataBak pulls the file URL from it.
 * Finally downFile downloads the file with FinalHttp to a temporary file and swaps it in for
 * powerremember.db. Download progress is passed on to the listener, and each failure along this
 * chain ends in a single onFailure call.
 */
package com.obvinex.permit.uis.usercenter.backup;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.FindListener;
import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.prUserSystem.UDActiveUser;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class RestoreProcessor implements IRestoreProcessor {

    @Override
    public void doRestore(final Context context,
            final ACallBackListener<String> listener) {
        // An exception from the network check is swallowed, and the restore then continues.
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

        if (listener != null) {
            listener.onStart();
        }

        // The database is closed before anything is fetched, so it stays closed even when a later
        // step fails.
        closeDbIfNeed();

        downDb(context, listener);

    }

    private void downDb(final Context context,
            final ACallBackListener<String> listener) {

        // Only the local user key is required here; the query filters on that key, not on a Bmob
        // user.
        final String udUserKey = getUdUserKey();
        if (StrTool.isEmpty(udUserKey)) {
            if (listener != null) {
                listener.onFailure(null, 0,
                        context.getString(R.string.common_loginfirst));
            }
            return;
        } else {

            BmobQuery<StudyDataBak> query = new BmobQuery<StudyDataBak>();
            // Sorting descending on createdAt with a limit of 1 returns only the newest backup:
            // given backups created at times 100 and 200, the one from 200 is restored.
            query.addWhereEqualTo("udUserKey", udUserKey).order("-createdAt")
                    .setLimit(1);
            query.findObjects(context, new FindListener<StudyDataBak>() {

                @Override
                public void onSuccess(List<StudyDataBak> arg0) {
                    // A null list, an empty list and a null first element are each reported as
                    // failures with code 0, each with its own message.
                    if (arg0 == null) {
                        if (listener != null) {
                            listener.onFailure(null, 0, "没有找到备份记录");
                        }
                    } else {
                        if (arg0.size() == 0) {
                            if (listener != null) {
                                listener.onFailure(null, 0, "没有找到您的备份记录");
                            }
                        } else {
                            StudyDataBak sdb = arg0.get(0);
                            if (sdb == null) {
                                if (listener != null) {
                                    listener.onFailure(null, 0, "空备份记录");
                                }
                            } else {
                                downStudyDataBak(sdb, context, listener);
                            }
                        }
                    }
                }

                @Override
                public void onError(int arg0, String arg1) {
                    if (listener != null) {
                        listener.onFailure(null, arg0, arg1);
                    }
                }
            });
        }
    }

    /**
     * Checks that the record carries a file and a non-empty URL, failing with code 1 or code 2
     * respectively before any download begins.
     */
    private void downStudyDataBak(StudyDataBak studyDataBak,
            Context context, ACallBackListener<String> listener) {
        loge("bak:" + studyDataBak);
        loge("bakFile:" + studyDataBak.getBakFile());
        BmobFile bf = studyDataBak.getBakFile();
        if (bf == null) {
            if (listener != null) {
                listener.onFailure(null, 1, "FileInfoEmpty");
            }
        } else {
            String fileName = bf.getFilename();
            String fileUrl = bf.getFileUrl();

            if (StrTool.isEmpty(fileUrl)) {
                if (listener != null) {
                    listener.onFailure(null, 2, "fileUrlEmpty");
                }
            } else {
                downFile(fileName, fileUrl, context, listener);
            }
        }
    }

    private void loge(String str) {
        Log.e("restore", str);
    }

    private void downFile(String fileName, String fileUrl, Context context,
            final ACallBackListener<String> listener) {
        // The download goes to a separate .temp file, so the current database is left untouched if
        // the download fails.
        final File targetFile = App.getApp().getDatabasePath(
                "powerremember.db.temp");
        String target = targetFile.getAbsolutePath();

        FinalHttp fh = new FinalHttp();
        fh.download(fileUrl, target, new AjaxCallBack<File>() {

            @Override
            public AjaxCallBack<File> progress(boolean progress, int rate) {
                if (listener != null) {
                    listener.onProgress(rate);
                }

                return super.progress(progress, rate);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                // The swap first moves the current database aside under the .rename name, then
                // moves the downloaded file into its place, so the previous database stays on
                // disk.
                File oldFile = App.getApp().getDatabasePath(
                        "powerremember.db");
                File oldFileRenameTo = App.getApp().getDatabasePath(
                        "powerremember.db.rename");

                oldFile.renameTo(oldFileRenameTo);

                targetFile.renameTo(oldFile);

                // The listener receives the string success as its result.
                if (listener != null) {
                    listener.onSuccess("success");
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (listener != null) {
                    listener.onFailure(null, errorNo, strMsg);
                }
            }
        });

        loge("toDown url:" + fileUrl);
    }

    private String getUdUserKey() {
        return UDActiveUser.currentUser().getLocalUserDataIO().getUdUserKey();
    }

    private void closeDbIfNeed() {
        try {
            App.getApp().getDBHolder().closeDB();
        } catch (Exception e) {
        }
    }

}
