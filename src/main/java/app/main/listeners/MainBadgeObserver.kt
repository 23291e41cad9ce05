/*
 * Passes every badge count to MainActivity.updateMineBadge; a null value throws at the non-null
 * assertion.
 */
package app.main.listeners

import androidx.lifecycle.Observer
import cn.seldatra.istudy.MainActivity

class MainBadgeObserver(
    private val activity: MainActivity
) : Observer<Int> {
    override fun onChanged(value: Int?) {
        MainActivity.updateMineBadge(activity, value!!)
    }
}
