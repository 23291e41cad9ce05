/*
 * Opens the first string of each share pair as a URI from MainActivity with the extra argument
 * c=1001; the second string of the pair is ignored.
 */
package app.main.listeners

import androidx.lifecycle.Observer
import app.res.UriLauncher
import app.resource.transform.ConsumableValue
import cn.seldatra.istudy.MainActivity

class MainShareObserver(
    private val activity: MainActivity
) : Observer<ConsumableValue<Pair<String, String>>> {

    override fun onChanged(value: ConsumableValue<Pair<String, String>>) {
        val (uri, _) = value.value
        UriLauncher.openUri(activity, uri, "c=1001")
    }
}
