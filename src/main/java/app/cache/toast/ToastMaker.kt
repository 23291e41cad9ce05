/*
 * The private constructor leaves make as the only way to get one, and @JvmStatic lets Java call
 * ToastMaker.make directly; nothing is shown until the caller calls toast.show().
 */
package app.cache.toast

import android.content.Context
import android.widget.Toast

/**
 * Holds a toast made for a message, ready to show.
 */
class ToastMaker private constructor(val toast: Toast) {

    companion object {
        @JvmStatic
        fun make(context: Context, msg: CharSequence, duration: Int): ToastMaker {
            return ToastMaker(Toast.makeText(context, msg, duration))
        }
    }
}
