/*
 * Shows long toasts built by ToastMaker from text or string resource ids; overloads without a
 * context use the application from AppConfigHolder. A null message shows nothing.
 */
package app.cache

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import app.cache.toast.ToastMaker
import app.core.AppConfigHolder

object ToastUtils {
    @JvmStatic
    fun showToast(@StringRes resId: Int) {
        val context = AppConfigHolder.getApplication()
        // getText keeps any styling in the resource, unlike getString.
        val msg = context.resources.getText(resId)
        showToast(context, msg)
    }

    @JvmStatic
    fun showToast(msg: CharSequence?) {
        msg?.let {
            val context = AppConfigHolder.getApplication()
           showToast(context, msg)
        }
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        showToast(resId)
    }

    fun showToast(context: Context, resId: Int) {
        showToast(context, context.resources.getText(resId))
    }

    fun showToast(context: Context, msg: CharSequence?) {
        if(msg == null) {
            return
        }

        ToastMaker.make(context, msg, Toast.LENGTH_LONG).toast.show()
    }

}
