/*
 * Holds the upgrade state shared by the callbacks and download tasks in this package. The single
 * lazily created instance carries the UpdateConfig, a state flag that callbacks set back to 1 when
 * a check or download ends, and the listener list that the progress, error and success tasks
 * iterate. Once a download finishes, scheduleInstall checks the file and then either posts
 * InstallNotifyTask to the main thread or reports an error to every listener.
 */
package app.upgrade;

import android.app.Application;
import android.content.Intent;

import com.evmeria.android.upgrade.R;
import com.evmeria.android.upgrade.UpgradeActivity;

import app.core.AppConfigHolder;
import app.core.AppExecutors.ThreadExecutor;
import app.log2.Logger;
import app.upgrade.download.DefaultDownloader;
import app.upgrade.download.DownloadListener;
import app.upgrade.rule.DefaultUpdateRule;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>Application upgrade manager.</p>
 *
 * <p>Singleton, shows the update UI, keeps the download listeners
 * and hands a downloaded APK over for installation.
 */
public class AppUpdater {

    /**
     * Created on the first getInstance call, so AppConfigHolder.getApplication() must already
     * return the application by then, because the constructor reads its cache directory.
     */
    public static AppUpdater instance;
    public volatile int state = 1;
    public UpdateConfig config;

    /**
     * Copy-on-write, so the notify tasks can iterate while listeners are added or removed without
     * a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<DownloadListener> listeners;

    /**
     * Get the singleton AppUpdater instance.
     */
    public static AppUpdater getInstance() {
        if (instance == null) {
            instance = new AppUpdater();
        }
        return instance;
    }

    public AppUpdater() {
        Application application = AppConfigHolder.getApplication();
        final File externalCacheDir = application.getExternalCacheDir();
        // Without external storage the cache path is the empty string.
        final String cacheDir = externalCacheDir == null ? "" : externalCacheDir.getAbsolutePath();

        final DefaultDownloader downloader = new DefaultDownloader();
        final DefaultUpdateRule ruleChecker = new DefaultUpdateRule();
        final int layoutRes = R.layout.idd_upg_simple_update_activity;

        // default config for application
        UpdateConfig config = new UpdateConfig();
        config.downloader = downloader;
        config.notifier = null;
        config.cacheDir = cacheDir;
        config.ruleChecker = ruleChecker;
        config.mode = 0;
        config.layoutRes = layoutRes;
        this.config = config;
        listeners = new CopyOnWriteArrayList<DownloadListener>();
    }


    public static void showUpdateInfo(AppUpdater updater, UpdateInfo updateInfo) {
        Logger.log("Upgrade", "showUpdateAppInfo:show apk info update ui");
        Intent intent = new Intent(AppConfigHolder.getApplication(),
                UpgradeActivity.class);
        intent.putExtra("apk_info", updateInfo);
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppConfigHolder.getApplication().startActivity(intent);
    }


    public synchronized void resetState() {
        this.state = 1;
    }

    // a usable APK has to exist and be larger than 1 MB
    public final boolean isValidApk(File file) {
        return file != null && file.exists() && file.length() > 1048576L;
    }

    public final String buildApkName(UpdateInfo info) {
        // versionName "5.10.4" with versionCode 12 gives "v-5.10.4.12.apk"; with versionCode 0 the
        // code part is dropped, giving "v-5.10.4.apk".
        return "v-" + info.versionName + (
                info.versionCode > 0 ?
                        "." + info.versionCode
                        : ""
        ) + ".apk";
    }


    public final void scheduleInstall(File file) {
        // A file that passes the check is installed on the main thread; anything else is reported
        // as error -404 to each listener on the calling thread.
        if (isValidApk(file)) {
            ThreadExecutor.mainThreadExecutor.execute(new InstallNotifyTask(this, file));
            return;
        }

        for (DownloadListener listener : listeners) {
            listener.onError(-404, "downloaded, BUT illegal file");
        }
    }


}
