/*
 * Runs as an Android Service that starts the app's background setup and serves download and
 * playback requests from bound clients. Each onStart call runs init, which starts helper setup,
 * text-to-speech, typeface and formation loading, and an optional silent login, each in its own
 * try block. Clients bind through onBind, get the service as IAppService from
 * DataBinder.getService, and their download calls are passed to the shared GlobalDownloadManager.
 * onDestroy cancels the tasks held by the inner processor before the platform teardown.
 */
package cn.solrerio.tools.appFrame;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import cn.solrerio.powerremember._global.formation.FormationManager;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.functionCenter.preui.rec.WapssAdhelper;
import cn.solrerio.powerremember.uis.task.done.autobrow.IProccessor_AutoBrow;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.resouces.typeface.TypefaceManager;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.ADownloadTask;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.GlobalDownloadManager;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.IMultiThreadDownloadListener;

import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

public class AppService extends Service implements IAppService {

    private String sp_key_baseuploaded = "baseuploaded";

    @Override
    public void onCreate() {
        super.onCreate();
        log("oncreate");
    }

    /**
     * Binder handed to bound clients; getService returns this running instance typed as
     * IAppService, so clients only reach the interface methods.
     */
    public class DataBinder extends Binder {
        public IAppService getService() {
            return AppService.this;
        }
    }

    /**
     * Setup is started from here, not from onCreate, so it runs again on every start request; any
     * exception from init is swallowed so the start request itself never fails.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        log("onStart");
        try {
            init();
        } catch (Exception e) {
        }
    }

    /**
     * Each step has its own try block, so a throw in one step still lets the later steps run; the
     * three async steps return as soon as their tasks are queued and do not wait for the work.
     */
    @Override
    public void init() {
        try {
            WapssAdhelper.getInstance();
        } catch (Exception e) {
        }
        try {
            asyncInitSpeech();
        } catch (Exception e) {
        }

        try {
            asyncInitTypeFace();
        } catch (Exception e) {
        }
        try {
            asyncInitFormation();
        } catch (Exception e) {
        }
        try {
            _asyncLoginIfNeed();
        } catch (Exception e) {
        }

    }

    /**
     * Logs in only when the function info for id 12 reports state 100; if getFunctionInfo returns
     * null, the resulting exception is absorbed by the try block in init.
     */
    private void _asyncLoginIfNeed() {
        ISimpleFunction func = FunctionsManager.getInstance().getFunctionInfo(
                12);
        if (func.getFunctionState() == 100) {
            // 自动登录
            _asyncLogin();
        }
    }

    private void _asyncLogin() {
        UserManager.getInstance().doSilentLogin();
    }

    private TextToSpeech mTTS = null;

    private AbstractProccessor proccessor = new AbstractProccessor() {
    };

    @Override
    public void onDestroy() {
        log("onDestroy");

        // Cancels every unfinished task the processor has registered before super.onDestroy runs.
        proccessor.releaseResource();

        log("exit");

        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        log("onRebind");

    }

    /**
     * Returns a new DataBinder on each bind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        log("onBind");
        return new DataBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        log("onUnbind");
        return super.onUnbind(intent);
    }

    private void log(String msg) {
        Debuger.log("appService", msg);
    }

    public void pullNewestVersionInfo() {
        log("pullNewestVersionInfo");
    }

    /**
     * 先初始化字体.
     * */
    private void asyncInitTypeFace() {

        // Runs the typeface load on an AsyncTask background thread; a failure is dropped silently
        // and has no result to report.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    TypefaceManager.getInstance().initLoad();
                } catch (Exception e) {
                }

                return null;
            }

        }.execute();
    }

    /**
     * 先初始化形式.
     * */
    private void asyncInitFormation() {

        // Same pattern as the typeface step: a background load with its errors ignored.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    FormationManager.getInstance().init();
                } catch (Exception e) {
                }

                return null;
            }

        }.execute();
    }

    /**
     * The background step returns its exception instead of throwing it, so onPostExecute can
     * report it; a null result means the speech setup succeeded.
     */
    private void asyncInitSpeech() {
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected Exception doInBackground(Void... params) {
                Exception exception = null;
                try {
                    SpeechManager.init();
                } catch (Exception e) {
                    exception = e;
                }
                return exception;
            }

            // AsyncTask runs this on the main thread, which Toast needs; only a non-null result
            // shows a long toast asking the user to check the storage card, with the exception
            // message appended.
            @Override
            protected void onPostExecute(Exception result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        Toast.makeText(
                                App.getApp(),
                                "真人语音库加载失败，请检查存储卡是否弹出\n" + result.getMessage(),
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
            }

        }.execute();

    }

    /**
     * Registers the task and its listener with the global manager first, then starts it; the pause
     * and status calls below work only on tasks added this way.
     */
    @Override
    public void downloadTask(ADownloadTask downloadTask,
                             IMultiThreadDownloadListener listener) {
        GlobalDownloadManager.getInstance().addDownloadTask(downloadTask,
                listener);
        GlobalDownloadManager.getInstance().startADownloadTask(downloadTask);
    }

    @Override
    public void pausedownloadTask(ADownloadTask downloadTask) {
        GlobalDownloadManager.getInstance().pausedownloadTask(downloadTask);
    }

    @Override
    public boolean isDownloadTaskDownloading(ADownloadTask downloadTask) {
        return GlobalDownloadManager.getInstance().isDownloadTaskDownloading(
                downloadTask);
    }

    /**
     * A null processor is ignored; otherwise the service triggers one playback pass through the
     * processor's service-only entry point.
     */
    @Override
    public void backgroundPlay(IProccessor_AutoBrow proccessor) {
        if (proccessor != null) {
            proccessor.doPlay2CallOnlyByService();
        }
    }

}
