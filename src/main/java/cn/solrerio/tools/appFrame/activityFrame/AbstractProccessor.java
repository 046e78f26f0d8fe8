/*
 * Tracks the AsyncTasks registered with it so they can all be cancelled together; subclasses
 * inherit this bookkeeping and releaseResource as their cleanup hook.
 */
package cn.solrerio.tools.appFrame.activityFrame;

import android.os.AsyncTask;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractProccessor {
    /**
     * The copy-on-write list lets tasks be registered or removed while cancelAllAsyncTask iterates
     * over a snapshot.
     */
    private CopyOnWriteArrayList<AsyncTask<?, ?, ?>> tasks = new CopyOnWriteArrayList<AsyncTask<?, ?, ?>>();

    public void regAsyncTask(AsyncTask<?, ?, ?> task) {
        tasks.add(task);
    }

    public void unRegAsyncTask(AsyncTask<?, ?, ?> task) {
        tasks.remove(task);
    }

    /**
     * Cancels, allowing interruption, each task that is not FINISHED; the tasks stay in the list
     * afterwards.
     */
    public void cancelAllAsyncTask() {
        for (AsyncTask<?, ?, ?> task : tasks) {
            try {
                if (!task.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    task.cancel(true);
                }
            } catch (Exception e) {
            }
        }
    }

    public void releaseResource() {
        cancelAllAsyncTask();
    }
}
