/*
 * Wires the confirm and cancel buttons of the picker's custom layout to ButtonClickListener
 * instances. It passes this binder as the owner, so the listeners can reach the activity's
 * birthdayPicker through its public activity. The layout must contain both button ids, or the
 * lookup fails.
 */
package app.mine.listeners

import android.view.View
import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity
import com.bigkoo.pickerview.listener.CustomListener

class BabyDialogLayoutBinder(
    val activity: EditBabyInfoActivity
) : CustomListener {
    override fun customLayout(v: View) {
        v.findViewById<View>(R.id.confirm_btn).setOnClickListener(
            ButtonClickListener(
                ButtonClickListener.CONFIRM,
                this
            )
        )
        v.findViewById<View>(R.id.cancel_btn).setOnClickListener(
            ButtonClickListener(
                ButtonClickListener.CANCEL,
                this
            )
        )
    }
}
