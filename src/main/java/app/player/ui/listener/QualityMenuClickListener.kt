/*
 * On click, builds a quality picker overlay and adds it to the activity's player container. The
 * available qualities are listed largest first, with the current media's quality marked as
 * selected. Picking an entry goes to QualitySelectionListener, while tapping the overlay itself
 * goes to QualityMenuDismissListener. The overlay is given the id exo_player_quality, which both
 * of those listeners use to find and remove it.
 */
package app.player.ui.listener

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seldatra.android.vplayer.exo.R
import com.seldatra.android.vplayer.exo.ui.QualitySelectorAdapter
import com.seldatra.android.vplayer.exo.ui.VideoActivity

import app.player.model.VideoMedia

class QualityMenuClickListener internal constructor(private val activity: VideoActivity,
                                                    private val qualities: ArrayList<VideoMedia>,
                                                    private val selected: VideoMedia) : View.OnClickListener {

    override fun onClick(v: View) {
        //create adapter
        val qualityAdapter = QualitySelectorAdapter(
                getAvailableQualities(qualities),
                selected.quality,
                QualitySelectionListener(activity, selected))
        // If the activity has no player container, nothing is shown.
        activity.getPlayerContainer()?.let {
            val mInflater = LayoutInflater.from(it.context)
            // The view is inflated with a null root and stays detached until addView below.
            val qualitySelector = mInflater.inflate(R.layout.ply_quality_selector, null, false)
            qualitySelector.id = R.id.exo_player_quality
            //set up view
            val recyclerView: RecyclerView = qualitySelector.findViewById(R.id.exo_player_quality_container)
            recyclerView.adapter = qualityAdapter
            recyclerView.layoutManager = LinearLayoutManager(it.context)
            qualitySelector.setOnClickListener(QualityMenuDismissListener(activity, qualityAdapter))
            it.addView(qualitySelector)
        }

    }

    /**
     * Extract video list of quality
     */
    private fun getAvailableQualities(qualities: List<VideoMedia>): List<Int> {
        // Duplicates are kept, and for example qualities 480, 1080 and 720 become [1080, 720,
        // 480].
        return qualities.map { it -> it.quality }
                .sortedWith(DescendingIntComparator())

    }


}
