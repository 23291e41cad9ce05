package app.main.listeners

import androidx.lifecycle.Observer

/**
 * An observer that ignores each value, so it only keeps the LiveData observed.
 */
object IntegerObserver : Observer<Int> {
    override fun onChanged(value: Int?) {
        // the value is ignored
    }

}
