/*
 * Lets the skip button trigger the view model's postCover call when clicked.
 */
package app.part.callback

import android.view.View
import cn.seldatra.istudy.part.ui.PartCoverActivity

class CoverSkipClickListener(private val activity: PartCoverActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.mPartVM.postCover()
    }
}
