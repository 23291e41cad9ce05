/*
 * Carries one version offer from the server together with the alert record that the rule checks.
 * It is Serializable because AppUpdater passes it to the update activity as the "apk_info" extra.
 */
package app.upgrade;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    /**
     * Version name, e.g. "5.10.4".
     */
    public String versionName = "";

    /**
     * Version code.
     * A value > 0 means the server provided a code;
     * isNewerVersion() will prefer this over versionName string comparison.
     */
    public long versionCode;

    /**
     * APK size display value, e.g. "8.5M".
     */
    public String apkSize = "0M";

    /**
     * APK size human-readable format.
     */
    public String apkSizeFormat = "";

    /**
     * Update description, multi-line text.
     */
    public String content = "";

    /**
     * Download URL for the APK.
     */
    public String url = "";

    /**
     * Whether to force update (no cancel option).
     */
    public boolean forceUpdate = false;

    // ---- internal tracking fields ----
    public String alertBy;
    /**
     * Day of the last alert in yyyyMMdd form, parsed by DefaultUpdateRule for date-based policies.
     */
    public String alertAt;
    /**
     * Number of alerts already shown under alertBy, compared with the policy's maxTimes.
     */
    public int alertTimes;

    /**
     * Get the display version (versionCode if available, otherwise versionName).
     */
    public String getDisplayVersion() {
        // versionCode 12 gives "12"; versionCode 0 falls back to versionName.
        return versionCode > 0 ? versionCode + "" : versionName;
    }
}
