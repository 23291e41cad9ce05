/*
 * Supplies the alert policy for an update rule without consulting the rule; each call returns a
 * new default policy (type "T", maxDays 0, maxTimes 1).
 */
package app.upgrade.rule;

/**
 * Creates {@link AlertPolicy} instances for {@link UpdateRule}.
 */
public final class AlertPolicyFactory {

    /**
     * Create the alert policy for the given rule (always the default policy).
     *
     * @param rule update rule
     * @return alert policy
     */
    public static AlertPolicy create(UpdateRule rule) {
        return new AlertPolicy();
    }
}
