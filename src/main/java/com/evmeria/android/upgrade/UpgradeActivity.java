/*
 * Shows an update screen for an UpdateInfo passed in the intent extra "apk_info" and drives the
 * download and install through the AppUpdater singleton. A click on upgrade either installs a
 * valid cached APK or starts a download into a ".dl" temp file, with progress shown in a
 * notification. For a forced update the activity adds itself to the updater's listener list and
 * stays open to show progress; otherwise it finishes. The DownloadListener callbacks switch
 * between the progress bar and the button row through updateButtons and hideProgress, and the
 * downloading flag stops a second start while one is running. onDestroy removes the activity from
 * the listener list.
 */
package com.evmeria.android.upgrade;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import app.core.AppConfigHolder;
import app.core.AppExecutors;
import app.cache.ToastUtils;
import app.upgrade.ApkCleanupTask;
import app.upgrade.AppUpdater;
import app.upgrade.NotifyDownloadListener;
import app.upgrade.UpdateInfo;
import app.upgrade.download.DownloadListener;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.Strings;

public class UpgradeActivity extends AppCompatActivity implements View.OnClickListener, DownloadListener {

    public View closeButton;
    public TextView contentText;
    public TextView versionText;
    public View buttonWrapper;
    public View upgradeButton;
    public View installButton;
    public View progressWrapper;
    public ProgressBar progressBar;

    /**
     * Read from the intent in onCreate; if it is absent the activity finishes before any click
     * listener is set.
     */
    public UpdateInfo updateInfo;

    /**
     * Path of the finished download, set in onSuccess and checked by the install button before
     * use.
     */
    public File apkFile;

    /**
     * True from an upgrade click until onError or onSuccess, so repeated clicks start only one
     * download.
     */
    public boolean downloading = false;

    /**
     * Treats null, whitespace-only text and the word "null" in any case as blank, so " NULL " is
     * blank.
     */
    public static boolean isBlank(String txt) {
        return txt == null || "".equals(txt.trim()) || "null".equals(txt.toLowerCase().trim());
    }

    @UiThread
    @Override
    public void onProgress(long total, long progress) {
        // The layout switch happens only on the first progress event, while the bar is still
        // hidden; later events only update the values.
        if (progressBar.getVisibility() == View.GONE) {
            if (buttonWrapper != null) buttonWrapper.setVisibility(View.GONE);
            if (upgradeButton != null) upgradeButton.setVisibility(View.GONE);
            if (closeButton != null) closeButton.setVisibility(View.GONE);
            if (installButton != null) installButton.setVisibility(View.GONE);
            if (progressWrapper != null) progressWrapper.setVisibility(View.VISIBLE);
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setMax((int) total);
        progressBar.setProgress((int) progress);
    }

    @UiThread
    @Override
    public void onError(int eventCode, String errorMessage) {
        // Shows the buttons again with upgrade enabled, so the download can be retried after an
        // error.
        updateButtons(updateInfo.forceUpdate, false);
        hideProgress();
        if (upgradeButton != null) upgradeButton.setEnabled(true);
        downloading = false;
    }

    @UiThread
    @Override
    public void onSuccess(String path) {
        this.apkFile = new File(path);
        // The install button is shown only if the reported path exists; completed set to true
        // hides upgrade and shows install.
        updateButtons(updateInfo.forceUpdate, new File(path).exists());
        hideProgress();
        downloading = false;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.idd_upg_btn_upgrade) {
            if (downloading) {
                return;
            }
            downloading = true;
            // Only a forced update keeps this screen open and listening; otherwise the activity
            // finishes and the code below still starts the download.
            if (updateInfo.forceUpdate) {
                AppUpdater updater = AppUpdater.getInstance();
                CopyOnWriteArrayList<DownloadListener> listeners = updater.listeners;
                // The contains check stops a second registration when upgrade is clicked again
                // after an error.
                if (listeners != null && !listeners.contains(this)) {
                    updater.listeners.add(this);
                }
            } else finish();
            AppUpdater updater = AppUpdater.getInstance();
            UpdateInfo info = this.updateInfo;
            String fileName = updater.buildApkName(info);
            // ApkCleanupTask gets the current APK name and runs on the disk IO executor, off the
            // main thread.
            AppExecutors.ThreadExecutor.DISK_IO.execute(new ApkCleanupTask(updater, fileName));
            // An already downloaded, valid APK is installed right away
            File file = new File(updater.config.cacheDir, fileName);
            // An existing file that fails isValidApk is deleted so it is downloaded again.
            if (file.exists()) {
                if (updater.isValidApk(file)) {
                    // The updater state is reset before the cached file is scheduled for install,
                    // and the method returns without starting a download.
                    updater.resetState();
                    updater.scheduleInstall(file);
                    return;
                }
                file.delete();
            }
            // The download goes to the final name plus ".dl", so app.apk is fetched as app.apk.dl
            // while NotifyDownloadListener holds the final file.
            File tempFile = new File(updater.config.cacheDir, updater.buildApkName(info) + ".dl");
            NotificationManager notificationManager = (NotificationManager) AppConfigHolder.getApplication().getSystemService("notification");
            // Notification title: app label followed by the version name
            StringBuilder titleBuilder = new StringBuilder();
            Context context = AppConfigHolder.getApplication();
            String appName;
            try {
                int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
                appName = context.getResources().getString(labelRes);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the package lookup fails, the app name is empty and the title is just the
                // version name.
                appName = "";
            }
            // No separator is added, so label "Foo" and version "1.2" give the title "Foo1.2".
            String title = titleBuilder.append(appName).append(info.versionName).toString();
            Context appContext = AppConfigHolder.getApplication();
            int icon = updater.config.iconRes;
            NotificationCompat.Builder notificationBuilder;
            // From API 26 a channel keyed by the package name is created with importance 2
            // (IMPORTANCE_LOW) and set on the builder; older versions build the same notification
            // without a channel.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(appContext.getPackageName(),
                        "\u4f1a\u8bdd\u6d88\u606f", 2);
                ((NotificationManager) appContext.getSystemService("notification")).createNotificationChannel(channel);
                notificationBuilder = new NotificationCompat.Builder(appContext);
                // AutoCancel false keeps the notification after a tap, and the progress starts at
                // 0 of 100.
                notificationBuilder.setContentTitle(title).setSmallIcon(icon)
                        .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), icon)).setPriority(2)
                        .setAutoCancel(false).setContentText("\u4e0b\u8f7d\u8fdb\u5ea6:0%")
                        .setChannelId(appContext.getPackageName()).setProgress(100, 0, false);
            } else {
                notificationBuilder = new NotificationCompat.Builder(appContext);
                notificationBuilder.setContentTitle(title).setSmallIcon(icon)
                        .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), icon)).setPriority(2)
                        .setAutoCancel(false).setContentText("\u4e0b\u8f7d\u8fdb\u5ea6:0%").setProgress(100, 0, false);
            }
            // Progress is reported to NotifyDownloadListener, which also gets the updater, the
            // notification manager and builder, and the final file.
            updater.config.downloader.download(tempFile.getAbsolutePath(), info.url,
                    new NotifyDownloadListener(updater, notificationManager, notificationBuilder, file));
        } else if (v.getId() == R.id.idd_upg_btn_install) {
            // A missing file puts the upgrade button back, so the user can download again.
            if (apkFile == null || !apkFile.exists()) {
                hideProgress();
                updateButtons(updateInfo.forceUpdate, false);
                return;
            }
            // A file that fails validation is deleted before the upgrade button is put back.
            if (!AppUpdater.getInstance().isValidApk(apkFile)) {
                apkFile.delete();
                hideProgress();
                updateButtons(updateInfo.forceUpdate, false);
                return;
            }
            Strings.installApk(AppConfigHolder.getApplication(), apkFile);
        }else if (v.getId() == R.id.idd_upg_btn_close){
            // Close is visible only for an update that is not forced (see updateButtons), and it
            // resets the updater state before leaving.
            AppUpdater.getInstance().resetState();
            finish();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the updater config, so it must hold views with the ids looked up
        // below.
        setContentView(AppUpdater.getInstance().config.layoutRes);

        contentText = findViewById(R.id.idd_upg_txt_content);
        versionText = findViewById(R.id.idd_upg_txt_version);
        buttonWrapper = findViewById(R.id.idd_upg_btn_wrapper);
        upgradeButton = findViewById(R.id.idd_upg_btn_upgrade);
        installButton = findViewById(R.id.idd_upg_btn_install);
        closeButton = findViewById(R.id.idd_upg_btn_close);
        progressWrapper = findViewById(R.id.idd_upg_progress_wrapper);
        progressBar = findViewById(R.id.idd_upg_progress);
        Intent intent = getIntent();
        this.updateInfo = (UpdateInfo) intent.getSerializableExtra("apk_info");
        if (this.updateInfo == null) {
            ToastUtils.showToast(R.string.idd_upgrade_err_info);
            UpgradeActivity.this.finish();
            return;
        }

        // The version text is shown after the config's ruleChecker trims it.
        if (!isBlank(updateInfo.versionName)) versionText.setText(AppUpdater.getInstance().config.ruleChecker.trimVersion(updateInfo.versionName));

        if (!isBlank(updateInfo.content)) {
            // The content is parsed as HTML only when it contains a "<br/>" tag; otherwise it is
            // shown as plain text.
            if (updateInfo.content.contains("<br/>"))
                contentText.setText(Html.fromHtml(updateInfo.content));
            else contentText.setText(updateInfo.content);
        }

        // The screen starts with upgrade visible and install hidden, and close is hidden for a
        // forced update.
        this.updateButtons(updateInfo.forceUpdate, false);

        upgradeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Removing the activity from the listener list keeps later download callbacks from
        // reaching a destroyed activity.
        AppUpdater.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    public final void hideProgress() {
        if (progressWrapper != null) {
            progressWrapper.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * required hides close, and completed swaps upgrade for install, so (true, true) shows only
     * the install button.
     */
    public final void updateButtons(boolean required, boolean completed) {
        if (buttonWrapper != null) buttonWrapper.setVisibility(View.VISIBLE);
        if (upgradeButton != null) upgradeButton.setVisibility(completed ? View.GONE : View.VISIBLE);
        if (closeButton != null) closeButton.setVisibility(required ? View.GONE : View.VISIBLE);
        if (installButton != null) installButton.setVisibility(completed ? View.VISIBLE : View.GONE);
    }

    /**
     * The empty body keeps the back key from closing the screen, so leaving it takes one of its
     * buttons.
     */
    @Override
    public void onBackPressed() {
        // 拦截back键
    }
}
