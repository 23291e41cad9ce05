/*
 * Adjusts DefaultUpdateRule: version text goes through the min_version_name string resource, with
 * null as empty, and alerts use policy type D with maxDays and maxTimes both 1.
 */
package app.mine.upgrade

import app.core.AppConfigHolder
import app.upgrade.rule.AlertPolicy
import app.upgrade.rule.DefaultUpdateRule
import cn.seldatra.istudy.mine.R

class UpgradeDescriptor : DefaultUpdateRule() {
    override fun trimVersion(v: String?): String {
        return AppConfigHolder.application.getString(R.string.min_version_name, v ?: "")
    }

    override fun getAlertPolicy(): AlertPolicy {
        val policy = AlertPolicy()
        policy.type = "D"
        policy.maxDays = 1
        policy.maxTimes = 1
        return policy
    }
}
