/*
 * Each method returns a boolean to whoever runs the check.
 */
package app.upgrade.view;

import app.upgrade.UpdateInfo;

/**
 * Outcome of an update check; info is null when the server offers nothing.
 */
public interface UpdateCallback {
    boolean onSuccess(UpdateInfo info);

    boolean onFailure(int code, String msg);
}
