/*
 * An EditText that takes focus and raises the soft keyboard in one call. It keeps the default
 * editTextStyle, so it looks like a plain input field.
 */
package cn.seldatra.istudy.login.widget.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * The login pages' input line (mobile number, SMS code).
 */
class EditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Moves the cursor here and opens the keyboard for it.
     */
    fun requestInputFocus(activity: Activity) {
        // Focus comes first because showSoftInput acts on the focused view; without it the
        // keyboard may not open.
        requestFocus()
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
