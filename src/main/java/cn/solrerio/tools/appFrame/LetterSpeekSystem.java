/*
 * Checks that spoken letter files for 'a' to 'z' are present in a folder on external storage, and
 * unpacks them from the bundled "letters.jet" asset when any is missing. init must run before
 * isCanWork gives a meaningful answer; until then, and after any failure, it reports false.
 */
package cn.solrerio.tools.appFrame;

import android.os.Environment;

import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.FileTool;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字母朗读的支持类-负责判断本地有无指定字母的语音包.
 * */
public class LetterSpeekSystem {

    /**
     * Lazily created single instance; the check and the assignment are not synchronized.
     */
    private static LetterSpeekSystem instance = null;

    private LetterSpeekSystem() {
    }

    public static LetterSpeekSystem getInstance() {
        if (instance == null) {
            instance = new LetterSpeekSystem();
        }
        return instance;
    }

    /**
     * Set to true only when all letter files were already present or the extraction finished
     * without an exception.
     */
    private boolean canWork = false;

    public boolean isCanWork() {
        return canWork;
    }

    /**
     * 先检测所有语音是否都存在，然后再来判断是否要解压.
     * */
    public void init() {
        // Without writable external storage, init returns early and canWork keeps its last value.
        if (!SystemUtil.isSdcardCanWrite()) {
            return;
        }

        InputStream is = null;

        try {
            Debuger.tempLog6("check letters");
            // Extracts the asset into the letters folder only when at least one of the 26 files is
            // missing.
            if (!hasAllLetters()) {

                is = App.getApp().getAssets().open("letters.jet");

                String destPath = getLetterFilePath() + File.separator;
                Debuger.tempLog6("not has all letters,to exact,dest=" + destPath);

                FileTool.Ectract(is, destPath);

                canWork = true;
            } else {
                canWork = true;
            }
        } catch (Exception e) {
            // Any failure while opening, checking or extracting leaves the feature disabled; the
            // stream is still closed in the finally block.
            canWork = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks for "a.vo" through "z.vo" in the letters folder and stops at the first missing file.
     * If the folder does not exist it is created, so the extraction has a target, and false is
     * returned.
     */
    private boolean hasAllLetters() {
        File f = new File(getLetterFilePath());
        if (f.exists()) {
            Debuger.tempLog6("file dir=" + f.getAbsolutePath());
            // 检测A - Z的标准语音包.
            boolean hasall = true;
            for (char c = 'a'; c <= 'z'; c++) {

                Debuger.tempLog6("char :" + c);

                File letter_f = new File(f, "" + c + "." + "vo");

                if (!letter_f.exists()) {
                    hasall = false;
                    break;
                }
            }

            return hasall;

        } else {
            f.mkdirs();
            return false;
        }
    }

    /**
     * Builds the path as external storage root / morenx / prr / letters; hasAllLetters and the
     * extraction target both use it.
     */
    public String getLetterFilePath() {
        String filePath = Environment.getExternalStorageDirectory()
                + File.separator + "morenx" + File.separator + "prr"
                + File.separator + "letters";

        return filePath;
    }

}
