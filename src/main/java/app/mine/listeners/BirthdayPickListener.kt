/*
 * Stores the picked date on the activity as a yyyy-MM-dd string and shows that same string in the
 * birthday field, so the field matches what the save later sends.
 */
package app.mine.listeners

import android.view.View
import android.widget.EditText
import app.cache.DateUtils
import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Date

class BirthdayPickListener(
    private val activity: EditBabyInfoActivity
) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        activity.birthday = DateUtils.formatDate(date, "yyyy-MM-dd")
        activity.findViewById<EditText>(R.id.mBirthdayBtn).setText(activity.birthday)
    }
}
