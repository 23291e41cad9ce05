/*
 * Hides the soft keyboard through Strings.hideKeyboard whenever the view loses focus; gaining
 * focus does nothing.
 */
package app.mine.listeners

import android.view.View
import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity
import app.util.Strings

class BabyFocusListener(
    private val activity: EditBabyInfoActivity
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            Strings.hideKeyboard(activity)
        }
    }
}
