/*
 * Handles the birthday picker's buttons for a BabyDialogLayoutBinder owner: CONFIRM returns the
 * picked data and then dismisses, while CANCEL only dismisses. A null picker makes either one a
 * no-op. Any other owner type throws ClassCastException, and any other kind throws.
 */
package app.mine.listeners

import android.view.View

class ButtonClickListener(
    private val kind: Int,
    private val owner: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            CONFIRM -> (owner as BabyDialogLayoutBinder).activity.birthdayPicker?.returnData()
                .also { (owner as BabyDialogLayoutBinder).activity.birthdayPicker?.dismiss() }
            CANCEL -> (owner as BabyDialogLayoutBinder).activity.birthdayPicker?.dismiss()
            else -> throw NullPointerException()
        }
    }


    companion object {
        const val CONFIRM: Int = 0
        const val CANCEL: Int = 1
    }
}
