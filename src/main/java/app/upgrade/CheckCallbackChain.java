/*
 * Handles a manual update check and forwards its results to an optional next callback. A newer
 * version is offered to next first; if there is no next, or next returns false, the update
 * activity is started. An older or equal version becomes failure 10000 with an
 * already-latest-version message, which resets the updater state and is also forwarded to next.
 */
package app.upgrade;

import app.util.Strings;
import app.upgrade.view.UpdateCallback;

/**
 * Callback for a manual update check that passes the result on to the next callback.
 */
public class CheckCallbackChain implements UpdateCallback {
    public final AppUpdater updater;
    public final UpdateCallback next;

    /**
     * Constructor for CheckCallbackChain
     *
     * @param updater application updater
     * @param next    next callback
     */
    public CheckCallbackChain(AppUpdater updater, UpdateCallback next) {
        this.updater = updater;
        this.next = next;
    }

    @Override
    public boolean onSuccess(UpdateInfo info) {
        Strings.logInfo(info);
        if (updater.config.ruleChecker.isNewerVersion(info)) {
            if (next == null || !next.onSuccess(info)) {
                AppUpdater.showUpdateInfo(updater, info);
            }
        } else {
            onFailure(10000, "当前已经是最新版本");
        }
        return true;
    }

    @Override
    public boolean onFailure(int code, String msg) {
        updater.resetState();
        if (next != null) {
            next.onFailure(code, msg);
        }
        return true;
    }
}
