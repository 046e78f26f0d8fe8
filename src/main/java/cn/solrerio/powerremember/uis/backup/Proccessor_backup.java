/*
 * Backs up the app's data directory into a password-protected archive and restores it, each as a
 * three-step AsyncTask that reports progress and the outcome to an IUI_BackupAndRestore. Before a
 * backup, files whose names contain Chinese characters are renamed to generated names, and the old
 * and new paths are saved in the "fileNameChanTmp" preferences. restore2OldMust later renames them
 * back and clears that record, but only while fileRenamed is set. Backup zips the directory to
 * temp.bk, puts the names back, wraps temp.bk in a password zip and moves it to the destination,
 * while restore runs the steps in reverse.
 */
package cn.solrerio.powerremember.uis.backup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.ZipTools4Dir;
import cn.solrerio.tools.appFrame.util.ZipTools4Pwd;

import com.obvinex.permit.DAO.LocalDataFetcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

public class Proccessor_backup implements IProccessor_backup
{
    private IUI_BackupAndRestore ui;
    /**
     * Gates restore2OldMust: it renames files back only while this is true, then resets it to
     * false, so repeated calls after the first do nothing.
     */
    private boolean fileRenamed = false;// 说明当前是处于fileNameChanged状态,环境不是正常的

    /**
     * Filled in step with destNames by turnName2Random, so index i of both lists describes the
     * same file.
     */
    private ArrayList<String> srcNames = new ArrayList<String>();
    private ArrayList<String> destNames = new ArrayList<String>();
    /**
     * Suffix for generated names; it is never reset, so names keep counting up across backups made
     * by the same instance.
     */
    private int cnt = 1;

    public Proccessor_backup(IUI_BackupAndRestore ui)
    {
        super();
        this.ui = ui;
    }

    @Override
    public void backup2File(String destFileName)
    {
        // Renaming runs on the calling thread before the task starts, so the directory zip in
        // doInBackground sees only the generated names.
        startRename();
        fileRenamed = true;

        BackupTask task = new BackupTask(destFileName, ui);
        task.execute();
    }

    @Override
    public void restoreFromFile(String destFileFullName)
    {
        RestoreTask task = new RestoreTask(destFileFullName, ui);
        task.execute();
    }

    /**
     * Extracts temp.bk from the password archive, unzips it over the data root, then deletes the
     * temporary file and restores the file names recorded in the restored preferences.
     */
    public class RestoreTask extends AsyncTask<Void, Integer, Message>
    {
        private IUI_BackupAndRestore mUi;
        private String mDestFileName;
        private String mTempFileZip4dir;

        private final int state_restore_unzippwding = 10;
        private final int state_restore_unzipdiring = 20;
        private final int state_restore_deltemping = 30;

        public RestoreTask(String destFileFullName, IUI_BackupAndRestore ui)
        {
            super();
            mDestFileName = destFileFullName;
            String tmpDir = new File(destFileFullName).getParent();
            // Must match the entry name "temp.bk" that doInBackground extracts into the archive's
            // own directory.
            mTempFileZip4dir = new File(tmpDir, "temp.bk").getAbsolutePath();

            mUi = ui;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ui.notifyStartRestore();
            ui.showProccessingMsg("正在检查权限..");
        }

        @Override
        protected Message doInBackground(Void... params)
        {
            Message result = new Message();
            // The Message is a plain result holder: what stays -1 on failure and becomes 1 only at
            // the end, and obj carries the coded error text shown to the UI.
            result.what = -1;

            publishProgress(state_restore_unzippwding);
            try
            {
                // Extracts only the entry "temp.bk" next to the archive, using the same derived
                // password as the backup; a wrong password or corrupt file ends up in one of the
                // two catch blocks.
                ZipTools4Pwd.unzip(mDestFileName, "temp.bk", new File(mDestFileName).getParent(),
                        getPwd());
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
                result.obj = "1052:IO错误";
                return result;
            }
            catch (DataFormatException e)
            {
                result.obj = "1053:数据格式错误";
                return result;
            }
            // The database is closed before its files are overwritten by the unzip below.
            App.getApp().getDBHolder().closeDB();

            publishProgress(state_restore_unzipdiring);
            try
            {
                // The trailing slash makes the target a directory path for the extracted entries.
                ZipTools4Dir.unzip(mTempFileZip4dir, getDataRootFile().getAbsolutePath() + "/");
            }
            catch (IOException e)
            {
                result.obj = "1042:IO错误";
                return result;
            }
            try
            {
                delFileIfExist(mTempFileZip4dir);
            }
            catch (Exception e)
            {
                result.obj = "1023文件访问失败";
                restore2OldMust();
            }

            publishProgress(state_restore_deltemping);
            result.what = 1;
            return result;
        }

        @Override
        protected void onPostExecute(Message result)
        {
            super.onPostExecute(result);
            // The archived data was zipped while files carried their generated names, so the flag
            // is forced on to rename them back using the mapping that came back with the restored
            // preferences.
            fileRenamed = true;
            restore2OldMust();
            if (result.what > 0)
            {
                ui.notifyRestoreWorkSuccess(mDestFileName);
                try
                {
                    delFileIfExist(mTempFileZip4dir);
                }
                catch (Exception e)
                {
                    result.obj = "10211文件访问失败";
                    restore2OldMust();
                }
            }
            else
            {
                ui.notifyRestoreWorkFail(result.obj == null ? "sorry.fail" : result.obj.toString());
                delFileIfExist(mTempFileZip4dir);
                try
                {
                    delFileIfExist(mTempFileZip4dir);
                }
                catch (Exception e)
                {
                    result.obj = "10201文件访问失败";
                    restore2OldMust();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            // Each publishProgress call passes a single state, so only the first value is read.
            int state = values[0];
            switch (state)
            {
            case state_restore_deltemping:
                ui.showProccessingMsg("第3步(共3步):\n正在删除临时文件，即将结束。");
                break;
            case state_restore_unzipdiring:
                ui.showProccessingMsg("第2步(共3步):\n正在还原数据,请稍等...\n最后的耗时操作，请耐心等待");
                break;
            case state_restore_unzippwding:
                ui.showProccessingMsg("第1步(共3步):\n正在分析数据,预处理中,请稍等...\n时间稍长，请耐心等待");
                break;
            default:
                break;
            }
        }
    }

    /**
     * Deletes old outputs, zips the data root to temp.bk, restores the original names, encrypts
     * temp.bk into backup.bk2 and renames it to the destination.
     */
    public class BackupTask extends AsyncTask<Void, Integer, Message>
    {
        private IUI_BackupAndRestore mUi;
        private String mDestFileName;
        private String mTempFileZip4pwd;
        private String mTempFileZip4dir;

        private final int state_backup_zipdiring = 10;
        private final int state_backup_zippwding = 20;
        private final int state_backup_deltemping = 30;

        public BackupTask(String destFileName, IUI_BackupAndRestore ui)
        {
            super();
            mDestFileName = destFileName;
            String fileDirAbs = new File(destFileName).getParent();
            mTempFileZip4dir = new File(fileDirAbs, "temp.bk").getAbsolutePath();
            // Intermediate encrypted file; it only gets the destination name after encryption
            // succeeds.
            mTempFileZip4pwd = new File(fileDirAbs, "backup.bk2").getAbsolutePath();

            mUi = ui;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            ui.notifyStartBackup();
            ui.showProccessingMsg("正在检查环境...");
        }

        @Override
        protected Message doInBackground(Void... params)
        {
            Message result = new Message();
            result.what = -1;

            try
            {
                // Clears leftovers from an earlier run so the zip steps start from empty targets.
                delFileIfExist(mDestFileName);
                delFileIfExist(mTempFileZip4dir);
                delFileIfExist(mTempFileZip4pwd);
            }
            catch (Exception e)
            {
                result.obj = "1021文件访问失败";
                restore2OldMust();
                return result;
            }

            publishProgress(state_backup_zipdiring);
            try
            {
                // The database is closed before zipping so its files are not being written while
                // they are read.
                App.getApp().getDBHolder().closeDB();

                ZipTools4Dir.zip(getDataRootFile().getAbsolutePath(), mTempFileZip4dir);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result.obj = "1022目录压缩失败";
                restore2OldMust();
                return result;
            }
            // Names are put back right after the directory zip, so the renamed state lasts only
            // for that step; the restore2OldMust calls in the catch blocks cover the early exits.
            restore2OldMust();

            publishProgress(state_backup_zippwding);
            try
            {
                ZipTools4Pwd.zipFileWithPwd(mTempFileZip4dir, mTempFileZip4pwd, getPwd());
            }
            catch (IOException e)
            {
                e.printStackTrace();
                result.obj = "1023压缩失败";
                return result;
            }

            // At this point the encrypted file is complete, so it is moved to the final name and
            // the unencrypted temp.bk is removed.
            publishProgress(state_backup_deltemping);
            // 最后改名字
            new File(mTempFileZip4pwd).renameTo(new File(mDestFileName));
            delFileIfExist(mTempFileZip4dir);

            result.what = 1;
            return result;
        }

        @Override
        protected void onPostExecute(Message result)
        {
            super.onPostExecute(result);
            if (result.what > 0)
            {
                ui.notifyBackupWorkSuccess(mDestFileName);
            }
            else
            {
                ui.notifyBackupWorkFail(result.obj == null ? "sorry,fail" : result.obj.toString());

                // Only temp.bk is deleted here; a failed encryption step can still leave
                // backup.bk2 until the next backup clears it.
                delFileIfExist(mTempFileZip4dir);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            int state = values[0];

            switch (state)
            {
            case state_backup_deltemping:
                ui.showProccessingMsg("第3步(共3步):\n正在删除临时文件，即将结束。");
                break;
            case state_backup_zippwding:
                ui.showProccessingMsg("第2步(共3步):\n正在制作备份文件,请稍等...\n最后的耗时操作，请耐心等待");
                break;
            case state_backup_zipdiring:
                ui.showProccessingMsg("第1步(共3步):\n正在分析数据,预处理中,请稍等...\n时间稍长，请耐心等待");
                break;
            default:
                break;
            }
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

    }

    /**
     * The password depends on the machine id, so an archive made on a device with a different id
     * derives a different password on restore.
     */
    private String getPwd()
    {
        return makeKey("power");
    }

    /**
     * Two MD5 rounds: first over "powerremember" + name + "r", then over that hex digest followed
     * by the machine id.
     */
    private String makeKey(String name)
    {
        String key1 = "powerremember";
        String key2 = "r";

        // 采用md5,再加入机器id做一次md5
        String result = StrTool.getMD5((key1 + name + key2).getBytes());
        String keyImei = LocalDataFetcher.getInstance().getMachineId();
        result = StrTool.getMD5((result + keyImei).getBytes());
        return result;
    }

    private File getDataRootFile()
    {
        // The data root is the parent of the directory holding the "p.db" database, so the backup
        // covers that whole directory tree.
        File src = App.getApp().getDatabasePath("p.db").getParentFile().getParentFile();
        return src;
    }

    private void delFileIfExist(String fileName)
    {
        File dest = new File(fileName);
        delFileIfExist(dest);
    }

    /**
     * Deletion results are ignored; a file that cannot be deleted is left in place without an
     * error.
     */
    private void delFileIfExist(File dest)
    {
        if (dest.exists())
        {
            dest.delete();
        }
    }

    /**
     * Rebuilds both lists from a fresh walk of the data root and saves the mapping only when at
     * least one file was renamed.
     */
    private void startRename()
    {
        srcNames.clear();
        destNames.clear();
        doRename(getDataRootFile());

        if (srcNames.size() > 0 && destNames.size() > 0)
        {
            saveFileNameChange();
        }
    }

    private void startRestoreName()
    {
        // Renames each recorded new name back to its source name, pairing the two lists by index.
        // MODE_MULTI_PROCESS reloads the file when it changed on disk, e.g. after a restore unzip.
        SharedPreferences sp = App.getApp().getSharedPreferences("fileNameChanTmp",
                Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
        String srcFStr = sp.getString("srcf", null);
        String newfStr = sp.getString("newf", null);

        if (srcFStr != null && newfStr != null)
        {
            // Stored strings start with "##", so "##a##b" splits to ["", "a", "b"]; both strings
            // share this shape, so the indices still pair up.
            String[] srcFs = srcFStr.split("##");
            String[] newFs = newfStr.split("##");
            log("srcs=" + srcFs);
            log("newfs=" + newFs);

            // Taking the shorter length keeps a mismatch between the two lists from indexing past
            // either array.
            int cnt = Math.min(srcFs.length, newFs.length);
            log("cnt=" + cnt);

            for (int i = 0; i < cnt; i++)
            {
                String from = newFs[i];
                String to = srcFs[i];

                // Skips the empty first element produced by the leading "##".
                if (from != null && from.trim().length() != 0)
                {
                    log("from=" + from + "  ,to=" + to);
                    File fromFile = new File(from);
                    if (fromFile != null)
                    {
                        fromFile.renameTo(new File(to));
                    }
                }
            }
        }
    }

    @Override
    public void makeSureFileIsOk()
    {
        restore2OldMust();
    }

    /**
     * Exceptions from renaming and from clearing are swallowed, and the flag is reset either way,
     * so the backup and restore flows keep going.
     */
    private void restore2OldMust()
    {
        if (fileRenamed)
        {
            try
            {
                startRestoreName();
            }
            catch (Exception e)
            {
            }
            try
            {
                // Clearing after the rename means each recorded mapping is applied at most once.
                App.getApp().getSharedPreferences("fileNameChanTmp", Activity.MODE_PRIVATE).edit()
                        .clear().commit();
            }
            catch (Exception e)
            {

            }
            fileRenamed = false;
        }
    }

    /**
     * Walks the tree depth-first and renames only regular files whose name contains Chinese
     * characters; directories keep their names.
     */
    private void doRename(File rootFile)
    {
        if (rootFile != null)
        {
            if (rootFile.isFile() == true)
            {
                String trueName = rootFile.getName();
                if (StrTool.isContainCN(trueName))
                {
                    turnName2Random(rootFile);
                }
            }
            else if (rootFile.isDirectory())
            {
                File[] subs = rootFile.listFiles();
                for (File f : subs)
                {
                    doRename(f);
                }
            }
        }
    }

    private void turnName2Random(File srcFile)
    {
        File parent = srcFile.getParentFile();
        String destName = getNextRandomName();
        // Draws counter-based names until one is unused in the same directory, so an existing file
        // is never overwritten.
        while (new File(parent, destName).exists())
        {
            destName = getNextRandomName();
        }

        File destFile = new File(parent, destName);
        boolean succ = srcFile.renameTo(destFile);

        log("turn result=" + succ + ",from=" + srcFile.getAbsolutePath() + ",destto="
                + destFile.getAbsolutePath());
        // Both paths are recorded whatever the rename returned, which keeps the two lists the same
        // length.
        srcNames.add(srcFile.getAbsolutePath());
        destNames.add(destFile.getAbsolutePath());
    }

    private void saveFileNameChange()
    {
        SharedPreferences sp = App.getApp().getSharedPreferences("fileNameChanTmp",
                Activity.MODE_PRIVATE);

        int cnt = Math.min(srcNames.size(), destNames.size());
        if (cnt > 0)
        {
            // clear() drops any earlier mapping before the new pair of strings is written.
            sp.edit().clear()
                    .putString("srcf", turnArrayList2String(srcNames))
                    .putString("newf", turnArrayList2String(destNames))
                    .commit();
        }
    }

    /**
     * Prefixes every element with "##", for example ["a","b"] becomes "##a##b"; an empty list
     * gives "".
     */
    private String turnArrayList2String(ArrayList<String> arrayList)
    {
        String result;
        if (arrayList == null)
        {
            result = null;
        }
        else
        {
            result = "";
            for (String s : arrayList)
            {
                result += "##" + s;
            }
        }
        return result;
    }

    private String getNextRandomName()
    {
        // For example, with cnt at 3 this returns "donnotdelme3" and leaves cnt at 4.
        return "donnotdelme" + (cnt++);
    }

    private void log(String msg)
    {
        Debuger.log("back_proc", msg);
    }
}
