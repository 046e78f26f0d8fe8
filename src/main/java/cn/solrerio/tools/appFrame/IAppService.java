/*
 * Defines the interface that bound clients reach through AppService.DataBinder: a call to run
 * setup again, download control passed on to the global download manager, and a trigger for one
 * background playback pass.
 */
package cn.solrerio.tools.appFrame;

import cn.solrerio.powerremember.uis.task.done.autobrow.IProccessor_AutoBrow;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.ADownloadTask;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.IMultiThreadDownloadListener;

public interface IAppService {
    /**
     * Runs the service's background setup; AppService calls it on each start request.
     */
    public void init();

    /**
     * 后台下载
     * 
     * @param downloadTask
     *            下载任务
     * @param downloadListener
     *            回调
     * 
     * */
    public void downloadTask(ADownloadTask downloadTask,
            IMultiThreadDownloadListener downloadListener);

    /**
     * 暂停某个下载任务, 必须是已add的才行
     * */
    public void pausedownloadTask(ADownloadTask downloadTask);

    /**
     * 判断某个下载任务是否处于下载中, 必须是已add的才行
     * */
    public boolean isDownloadTaskDownloading(ADownloadTask downloadTask);

    /**
     * 让autopro启动一次放句子
     */
    public void backgroundPlay(IProccessor_AutoBrow proccessor);

}
