/*
 * A click handler that finishes the given VideoActivity when its view is tapped.
 */
package app.player.ui.listener

import android.view.View

import com.seldatra.android.vplayer.exo.ui.VideoActivity

class BackClickListener(private val activity: VideoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }

}
