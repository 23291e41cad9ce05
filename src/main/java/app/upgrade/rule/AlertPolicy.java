/*
 * Limits how often an update is announced, either by a day interval or by a count.
 */
package app.upgrade.rule;

/**
 * Alert policy.
 * <ul>
 *   <li>type=D: date interval (days between same version alerts)</li>
 *   <li>type=T: increment per trigger (count of alerts)</li>
 * </ul>
 */
public class AlertPolicy {

    /** Policy type: "D" for date-based, "T" for increment-based */
    public String type = "T";

    /** Max interval days before re-alerting (for type=D) */
    public int maxDays = 0;

    /** Max alert count */
    public int maxTimes = 1;

    /**
     * Type followed by maxDays, so the default policy gives "T0"; changing either value makes
     * older alert records stop matching.
     */
    public String getKey() {
        return type + maxDays;
    }
}
