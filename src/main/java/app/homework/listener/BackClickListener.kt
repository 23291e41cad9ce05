/*
 * Routes a click on any view to the activity's back handling, same as the back key.
 */
package app.homework.listener

import android.view.View
import cn.seldatra.istudy.homework.ui.HomeworkInfoActivity

class BackClickListener(private val activity: HomeworkInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
