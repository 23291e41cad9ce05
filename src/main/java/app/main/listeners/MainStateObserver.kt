/*
 * Maps a Resource count onto the mine badge. SUCCESS shows the count, or 0 when the data is null,
 * and FAILED resets it to 0. A null resource, a null status or any other status leaves the badge
 * as it is.
 */
package app.main.listeners

import androidx.lifecycle.Observer
import app.data.Resource
import cn.seldatra.istudy.MainActivity

class MainStateObserver(
    private val activity: MainActivity
) : Observer<Resource<Int>> {
    override fun onChanged(value: Resource<Int>?) {
        val res = value
        val status = res?.status
        if (res != null && status != null) {
            when (status) {
                Resource.Status.SUCCESS -> {
                    MainActivity.updateMineBadge(activity, res.data ?: 0)
                }
                Resource.Status.FAILED -> {
                    MainActivity.updateMineBadge(activity, 0)
                }
                else -> {
                    // 其它状态不处理
                }
            }
        }
    }
}
