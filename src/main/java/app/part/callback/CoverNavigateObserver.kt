/*
 * Moves from the cover screen to the next part step: a consumed non-null PartBase stops all audio
 * and goes under the key "data" in a Bundle to PartFlowManager.runNextStep.
 */
package app.part.callback

import android.os.Bundle
import androidx.lifecycle.Observer
import app.audio.AudioPlayer
import app.course.PartFlowManager
import app.part.model.PartBase
import app.resource.transform.ConsumableValue
import cn.seldatra.istudy.part.ui.PartCoverActivity

class CoverNavigateObserver(private val activity: PartCoverActivity) : Observer<ConsumableValue<*>> {

    override fun onChanged(v: ConsumableValue<*>) {
        val data = v.consume() as PartBase?
        if (data != null) {
            AudioPlayer.stopAll()
            val b = Bundle()
            b.putSerializable("data", data)
            PartFlowManager.runNextStep(activity, b)
        }
    }

}
