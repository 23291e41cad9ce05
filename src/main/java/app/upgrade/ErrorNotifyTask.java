/*
 * Runs on the main thread, where NotifyDownloadListener.onError posts it, to deliver a download
 * failure. Each listener registered on the updater gets the code and message, and then a single
 * error toast is shown no matter how many listeners exist.
 */
package app.upgrade;

import app.cache.ToastUtils;
import app.upgrade.download.DownloadListener;

import com.evmeria.android.upgrade.R;

/**
 * Passes a download error on to the registered listeners and shows an error toast.
 */
public final class ErrorNotifyTask implements Runnable {

    public final NotifyDownloadListener task;
    public final int code;
    public final String message;

    /**
     * Constructor for ErrorNotifyTask
     *
     * @param task    Download listener task
     * @param code    Error code
     * @param message Error message
     */
    public ErrorNotifyTask(NotifyDownloadListener task, int code, String message) {
        this.task = task;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        for (DownloadListener listener : task.updater.listeners) {
            listener.onError(code, message);
        }
        ToastUtils.showToast(R.string.idd_upgrade_err_download);
    }
}
