package app.upgrade.rule;

import app.upgrade.UpdateInfo;

/**
 * Update check rule interface.
 *
 * <p>Default implementation: {@link DefaultUpdateRule}
 */
public interface UpdateRule {

    /**
     * Determine whether to show an update dialog for the given APK info.
     *
     * @param apkInfo the update info from server
     * @return true if update dialog should be shown
     */
    boolean shouldUpdate(UpdateInfo apkInfo);

    /**
     * Keep only the first two parts of a version string,
     * e.g. "4.4.0" -> "4.4", "2.3.1" -> "2.3".
     *
     * @param version version string
     * @return trimmed version string
     */
    String trimVersion(String version);

    /**
     * Get the current alert policy.
     *
     * @return alert policy
     */
    AlertPolicy getAlertPolicy();

    /**
     * Check if the remote version is newer than local.
     *
     * @param apkInfo update info with remote version
     * @return true if remote is newer
     */
    boolean isNewerVersion(UpdateInfo apkInfo);
}
