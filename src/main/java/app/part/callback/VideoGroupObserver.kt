/*
 * Handles loaded PartVideoData. When there are videos, it stores the paper in PaperHolder, hands
 * the videos to the activity and starts playback; when there are none, it shows a toast, logs the
 * part id and reports the case.
 */
package app.part.callback

import androidx.lifecycle.Observer
import app.cache.ToastUtils
import app.log2.Logger
import app.exam.paper.PaperHolder
import app.part.model.PartVideoData
import cn.seldatra.istudy.part.ui.PartVideoActivity

class VideoGroupObserver(private val activity: PartVideoActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        val data = it as PartVideoData
        if (data.videos.isNotEmpty()) {
            data.paper?.let {
                // Only a non-null paper replaces the one already held.
                PaperHolder.paper = it
            }
            activity.setVideos(data.videos)
            activity.initPlaying()
        } else {
            ToastUtils.showToast("未找到视频")
            Logger.log("VIDEO", "video no found, part-id=${data.id}")
            Logger.sink?.report("VIDEO-illegal")
        }
    }
}
