/*
 * Posted to the main thread by AppUpdater.scheduleInstall once the APK has passed the size check.
 * It hands the file to Strings.installApk first, and only after that tells each registered
 * listener about the success, passing the file's absolute path.
 */
package app.upgrade;

import app.core.AppConfigHolder;
import app.util.Strings;
import app.upgrade.download.DownloadListener;

import java.io.File;

/**
 * Starts installing the downloaded APK and notifies the listeners of the success.
 */
public final class InstallNotifyTask implements Runnable {

    public final AppUpdater updater;
    public final File apkFile;

    /**
     * Constructor for InstallNotifyTask
     *
     * @param updater application updater
     * @param apkFile apk file
     */
    public InstallNotifyTask(AppUpdater updater, File apkFile) {
        this.updater = updater;
        this.apkFile = apkFile;
    }

    @Override
    public void run() {
        Strings.installApk(AppConfigHolder.getApplication(), apkFile);
        for (DownloadListener listener : updater.listeners) {
            listener.onSuccess(apkFile.getAbsolutePath());
        }
    }
}
