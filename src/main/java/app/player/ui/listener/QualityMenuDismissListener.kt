/*
 * When clicked, removes the quality picker overlay, found by the id exo_player_quality in the
 * activity's player container. If either the container or the overlay is missing, nothing happens.
 */
package app.player.ui.listener

import android.view.View

import com.seldatra.android.vplayer.exo.R
import com.seldatra.android.vplayer.exo.ui.QualitySelectorAdapter
import com.seldatra.android.vplayer.exo.ui.VideoActivity

class QualityMenuDismissListener internal constructor(private val activity: VideoActivity, adapter: QualitySelectorAdapter?) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.getPlayerContainer()?.let { layout ->
            layout.findViewById<View>(R.id.exo_player_quality)?.let {
                layout.removeView(it)
            }
        }
    }

}
