/*
 * Connects a running download to the status bar notification and to the updater's listeners.
 * Progress redraws notification id 1 at most about once every 500 ms, but always posts a
 * ProgressNotifyTask to the main thread. Error and success both reset the updater state and cancel
 * that notification. Errors are then delivered through ErrorNotifyTask, while success moves the
 * file to targetFile and passes it to AppUpdater.scheduleInstall.
 */
package app.upgrade;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import app.core.AppExecutors.ThreadExecutor;
import app.util.Strings;
import app.upgrade.download.DownloadListener;

import java.io.File;

/**
 * Shows download progress in a notification and forwards download events to the listeners.
 */
public class NotifyDownloadListener implements DownloadListener {
    public final AppUpdater updater;
    public final NotificationManager notificationManager;
    public final NotificationCompat.Builder notificationBuilder;
    public final File targetFile;
    /**
     * Set at construction, so the first notification redraw comes at least 500 ms after the
     * listener is created.
     */
    public long lastNotifyTime;

    /**
     * Constructor for NotifyDownloadListener
     *
     * @param updater             application updater
     * @param notificationManager notification manager
     * @param notificationBuilder notification builder
     * @param targetFile          target file
     */
    public NotifyDownloadListener(AppUpdater updater, NotificationManager notificationManager, NotificationCompat.Builder notificationBuilder, File targetFile) {
        this.updater = updater;
        this.notificationManager = notificationManager;
        this.notificationBuilder = notificationBuilder;
        this.targetFile = targetFile;
        this.lastNotifyTime = System.currentTimeMillis();
    }

    @Override
    public void onProgress(long total, long done) {
        long current = System.currentTimeMillis();
        if (current - lastNotifyTime > 500) {
            lastNotifyTime = current;
            // notify progress to status bar
            final NotificationManager notificationManager = this.notificationManager;
            final NotificationCompat.Builder notifyBuilder = this.notificationBuilder;
            // Computed in double to avoid integer division: done 512 of total 2048 gives 0.25,
            // shown as 25 percent.
            int progress = (int) ((done / (total * 1.0d)) * 100);
            notifyBuilder.setProgress(100, progress, false);

            final String contentText = "下载进度:" + progress + "%";
            notifyBuilder.setContentText(contentText);
            Strings.log("onProgressUpdate: 下载进度" + progress);
            notificationManager.notify(1, notifyBuilder.build());
            Strings.log("onProgressUpdate:" + done + "/" + total);
        }
        // Outside the throttle, so listeners receive every progress event even when the
        // notification is not redrawn.
        ThreadExecutor.mainThreadExecutor.execute(new ProgressNotifyTask(this, total, done));
    }

    @Override
    public void onError(int code, String message) {
        Strings.log("onDownloadError: code " + code + ",msg " + message);
        updater.resetState();
        // hide notification bar
        notificationManager.cancel(1);
        ThreadExecutor.mainThreadExecutor.execute(new ErrorNotifyTask(this, code, message));
    }

    @Override
    public void onSuccess(String filePath) {
        Strings.log("onDownloadSuccess:will go install filePath:" + filePath);
        try {
            // The download is moved to targetFile before it is validated; a thrown exception is
            // ignored, and scheduleInstall then judges whatever exists at targetFile.
            new File(filePath).renameTo(targetFile);
        } catch (Exception e) {
            // ignore
        }
        updater.resetState();
        // hide notification bar
        notificationManager.cancel(1);

        updater.scheduleInstall(targetFile);
    }
}
