/*
 * Opens the baby info edit route with force set and no transition animation, but only when the
 * observed value is null; any non-null value is ignored.
 */
package app.main.listeners

import androidx.lifecycle.Observer
import cn.seldatra.istudy.MainActivity
import com.alibaba.android.arouter.launcher.ARouter

class BabyInfoRouteObserver(
    private val activity: MainActivity
) : Observer<Any> {
    override fun onChanged(value: Any?) {
        value ?: ARouter.getInstance()
            .build("/mine/edit/babyInfo").withBoolean("force", true)
            .withTransition(0, 0)
            .navigation(activity)
    }
}
