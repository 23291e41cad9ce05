/*
 * Delivers one download progress event to every listener registered on the updater, on whichever
 * thread runs it; NotifyDownloadListener posts it to the main thread. The counts are captured at
 * construction, so each task reports the values of its own event.
 */
package app.upgrade;

import app.upgrade.download.DownloadListener;

/**
 * Passes download progress on to the registered listeners.
 */
public final class ProgressNotifyTask implements Runnable {

    public final NotifyDownloadListener task;
    public final long total;
    public final long done;

    /**
     * Constructor for ProgressNotifyTask
     *
     * @param task  Download listener task
     * @param total Total size
     * @param done  Downloaded size
     */
    public ProgressNotifyTask(NotifyDownloadListener task, long total, long done) {
        this.task = task;
        this.total = total;
        this.done = done;
    }

    @Override
    public void run() {
        for (DownloadListener listener : task.updater.listeners) {
            listener.onProgress(total, done);
        }
    }
}
