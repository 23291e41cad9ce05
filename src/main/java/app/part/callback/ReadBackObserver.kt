package app.part.callback

import androidx.lifecycle.Observer
import cn.seldatra.istudy.part.ui.PartReadActivity

/**
 * Any emitted value, including null, triggers the read activity's back navigation.
 */
class ReadBackObserver(private val activity: PartReadActivity) : Observer<Int?> {
    override fun onChanged(v: Int?) {
        activity.onBackPressed()
    }
}
