/*
 * Handles the result of an automatic update check. A null result, or one the rule checker rejects,
 * only resets the updater state. Otherwise the update activity is started and an alert record is
 * written to PrefsStore under "idd_upgrade_times", so that later checks can count how often this
 * version was shown. Every path returns true.
 */
package app.upgrade;

import app.cache.DateUtils;
import app.cache.PrefsStore;
import app.util.Strings;
import app.log2.Logger;
import app.upgrade.rule.AlertPolicy;
import app.upgrade.view.UpdateCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Callback for the automatic update check: shows the update UI when the rule allows it
 * and records the alert.
 */
public class AutoCheckCallback implements UpdateCallback {

    public final AppUpdater updater;

    public AutoCheckCallback(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public boolean onSuccess(UpdateInfo info) {
        // Log the success info
        Strings.log("autoCheckUpdate->onSuccess:" +
                (info == null ? "NULL" : info.versionName + "," + info.versionCode));

        if (info == null) {
            updater.resetState();
            return true;
        }

        Strings.logInfo(info);

        // shouldUpdate also applies the alert limits, so a newer version can still be skipped
        // here.
        if (!updater.config.ruleChecker.shouldUpdate(info)) {
            Logger.log("Upgrade", "handlerApkInfo:local apk is new or no need");
            updater.resetState();
            return true;
        }

        // Show the update dialog
        AppUpdater.showUpdateInfo(updater, info);

        // Update alert tracking
        AlertPolicy policy = updater.config.ruleChecker.getAlertPolicy();
        // The count continues only if the last alert was made under the same policy key: alertBy
        // "T0" with alertTimes 2 gives 3, and any other alertBy restarts the count at 1.
        int newAlertTimes = policy.getKey().equals(info.alertBy)
                ? info.alertTimes + 1 : 1;
        String policyKey = policy.getKey();
        String displayVersion = info.getDisplayVersion();
        PrefsStore prefs = PrefsStore.getDefault();
        Locale locale = Locale.US;
        Object[] args = new Object[4];
        args[0] = displayVersion;
        args[1] = policyKey;
        long now = Calendar.getInstance().getTimeInMillis();
        DateFormat format = new SimpleDateFormat("yyyyMMdd", locale);
        format.setTimeZone(DateUtils.INSTANCE.getGMT8());
        args[2] = format.format(Long.valueOf(now));
        // Capped at 99 so that "%02d" always writes two digits, which gives a record such as
        // "12,T0,<yyyyMMdd day>,03".
        args[3] = Math.min(99, newAlertTimes);
        // stored as "version,policy key,date,alert count"
        prefs.putString2("idd_upgrade_times", String.format(locale, "%s,%s,%s,%02d", args));

        return true;
    }

    @Override
    public boolean onFailure(int code, String msg) {
        updater.resetState();
        Strings.log("autoCheckUpdate->onFailure: code=" + code + ",msg:" + msg);
        return true;
    }

}
