/*
 * Keeps the content field within the activity's maxTxtSize limit on every text change. Text longer
 * than the limit is cut to the limit and the cursor is placed at its end. Text within the limit
 * refreshes the submit button state and the length counter.
 */
package app.homework.listener

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.homework.ui.UploadHomeworkActivity

class ContentTextWatcher(private val activity: UploadHomeworkActivity) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val paint = activity.findViewById<AppCompatEditText>(R.id.mContentEd)
        val editable = paint.text
        if (editable != null) {
            val len = editable.length

            // For example, with maxTxtSize 500, pasting to reach 520 characters keeps the first
            // 500. The setText call fires this watcher again, and that pass takes the else branch.
            if (len > activity.maxTxtSize) {
                Selection.getSelectionEnd(editable)
                val str = editable.toString()
                //截取新字符串
                val newStr = str.substring(0, activity.maxTxtSize)
                activity.findViewById<AppCompatEditText>(R.id.mContentEd).setText(newStr)
                // Places the cursor right after the last kept character of the shortened text.
                Selection.setSelection(
                    activity.findViewById<AppCompatEditText>(R.id.mContentEd).text,
                    activity.maxTxtSize
                )
            } else {
                activity.updateSubmitEnabled()
                val indexTv = activity.findViewById<TextView>(R.id.mIndexTv)
                // The counter reads as current length over the limit, for example 120/500.
                indexTv.text = "${editable.length}/${activity.maxTxtSize}"
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }

}
