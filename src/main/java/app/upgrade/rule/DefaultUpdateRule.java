/*
 * Decides whether a server offer is newer than the installed app and whether it may be announced
 * again. isNewerVersion compares versionCode when the server sends one, and otherwise parses
 * versionName into major, minor and a dotted suffix. shouldUpdate builds on it: force updates
 * always pass, records made under another policy key pass, and otherwise the count or day limits
 * of the factory's policy decide.
 */
package app.upgrade.rule;

import app.cache.AppInfoUtils;
import app.cache.DateUtils;
import app.upgrade.UpdateInfo;
import app.util.MessageUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Default implementation of {@link UpdateRule}.
 * <p>Includes:
 * <ul>
 *   <li>versionCode-based comparison (integer, preferred)</li>
 *   <li>versionName-based comparison (fallback)</li>
 *   <li>Force update flag</li>
 *   <li>Alert limits (date/count tracking)</li>
 * </ul>
 */
public class DefaultUpdateRule implements UpdateRule {

    @Override
    public boolean shouldUpdate(UpdateInfo info) {
        if (!isNewerVersion(info)) {
            return false;
        }
        // force update: always show dialog
        if (info.forceUpdate) {
            return true;
        }

        // check if user is within the alert limit of the current policy
        final AlertPolicy policy = getAlertPolicy();
        // With the default key "T0", a record whose alertBy is null or comes from another policy
        // never blocks a prompt.
        if (!policy.getKey().equals(info.alertBy)) {
            // last alert was made under another policy, allow prompting
            return true;
        }
        // type == "T": increment-based
        if (policy.type.equals("T")) {
            // With the default maxTimes of 1, alertTimes 0 allows a prompt and alertTimes 1 blocks
            // it.
            return info.alertTimes < policy.maxTimes;
        }
        // type == "D": date-based
        if (policy.type.equals("D")) {
            final String alertAt = info.alertAt;
            if (alertAt == null) return true;

            long alertTime = DateUtils.parseTimestamp(alertAt, "yyyyMMdd");
            long currentTime = Calendar.getInstance().getTimeInMillis();
            Calendar alertCal = Calendar.getInstance();
            alertCal.setTimeInMillis(alertTime);
            // Both calendars are cut to midnight so that the difference counts calendar days
            // rather than elapsed hours.
            alertCal.set(alertCal.get(Calendar.YEAR), alertCal.get(Calendar.MONTH), alertCal.get(Calendar.DAY_OF_MONTH),
                    0, 0, 0);
            alertCal.set(Calendar.MILLISECOND, 0);
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTimeInMillis(currentTime);
            nowCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH),
                    0, 0, 0);
            nowCal.set(Calendar.MILLISECOND, 0);

            final long dateDiff = TimeUnit.DAYS.convert(nowCal.getTimeInMillis() - alertCal.getTimeInMillis(),
                    TimeUnit.MILLISECONDS);
            // For maxDays 3, an alert two days ago gives dateDiff 2 and falls through to the count
            // check; three or more days, or an alert day after today, allow the prompt.
            if (dateDiff >= policy.maxDays) return true;
            if (dateDiff < 0) return true;
            if (info.alertTimes >= policy.maxTimes) return false;
            else return true;
        }

        return false;
    }

    @Override
    public String trimVersion(String version) {
        if (version == null || version.length() == 0) return "";
        final String[] xx = version.split("\\.");
        if (xx.length <= 1) return version;
        return xx[0] + "." + xx[1];
    }

    @Override
    public AlertPolicy getAlertPolicy() {
        return AlertPolicyFactory.create(this);
    }

    @Override
    public boolean isNewerVersion(UpdateInfo info) {
        // Prefer versionCode comparison (integer)
        if (info.versionCode > 0) {
            // When the server sends a code, versionName is not consulted; equal codes count as not
            // newer.
            long localCode = AppInfoUtils.getVersionCode();
            return info.versionCode > localCode;
        }

        // Fall back to versionName comparison
        String localVersion = AppInfoUtils.getVersionName();
        final String dest = info.versionName;
        // Remote names with no dot or with more than three dots are never treated as newer;
        // "5.10.4.1.2" has four dots and is rejected.
        if (dest == null || !dest.contains(".") || dest.length() - dest.replace(".", "").length() > 3) {
            return false;
        }
        if (localVersion.indexOf(".") == localVersion.lastIndexOf(".")) {
            localVersion = MessageUtils.concatStrings(localVersion, ".0");
        }

        String newVersion = dest;
        // A two-part name gains ".0" so that a second dot always exists for the split below.
        if (newVersion.indexOf(".") == newVersion.lastIndexOf(".")) {
            newVersion = MessageUtils.concatStrings(newVersion, ".0");
        }

        // Index of the second dot, which splits "5.10.4" into the major-minor part "5.10" and the
        // suffix "4".
        int index1 = localVersion.indexOf(".", localVersion.indexOf(".") + 1);
        int index2 = newVersion.indexOf(".", newVersion.indexOf(".") + 1);

        String maxVersionDigital = localVersion.substring(0, index1);
        String minVersionDigital = newVersion.substring(0, index2);
        String maxVersionSuffix = localVersion.substring(index1 + 1, localVersion.length());
        String minVersionSuffix = newVersion.substring(index2 + 1, newVersion.length());

        int maxVersionFirst = parseLeadingInt(maxVersionDigital.split("\\.")[0]);
        int minVersionFirst = parseLeadingInt(minVersionDigital.split("\\.")[0]);
        // A higher remote major wins at once; a lower one fails every equality test below and ends
        // in false.
        if (maxVersionFirst < minVersionFirst) return true;

        int maxVersionSecond = parseLeadingInt(maxVersionDigital.split("\\.")[1]);
        int minVersionSecond = parseLeadingInt(minVersionDigital.split("\\.")[1]);

        if (maxVersionFirst == minVersionFirst && maxVersionSecond < minVersionSecond) return true;

        if (maxVersionFirst == minVersionFirst && maxVersionSecond == minVersionSecond &&
                compareSuffix(minVersionSuffix, maxVersionSuffix) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads only the leading digits of a part, so "10-beta" gives 10 and a part without leading
     * digits, such as "rc1", gives 0.
     */
    private static int parseLeadingInt(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) end++;
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    /**
     * Compares part by part, treating a missing part as 0, so "4" equals "4.0" and "4.1" is
     * greater.
     */
    private static int compareSuffix(String a, String b) {
        final String[] pa = a.split("\\.");
        final String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parseLeadingInt(pa[i]) : 0;
            int y = i < pb.length ? parseLeadingInt(pb[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }
}
