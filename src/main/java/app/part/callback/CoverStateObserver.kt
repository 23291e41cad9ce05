package app.part.callback

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.part.model.PartBase
import app.data.Resource
import app.res.ResFetcher
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.part.ui.PartCoverActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoverStateObserver(private val activity: PartCoverActivity) : Observer<Resource<*>> {

    override fun onChanged(vo: Resource<*>) {
        when (vo.status) {
            Resource.Status.SUCCESS -> {
                activity.player.showContent()
                // A successful result with null data is handled like a failure and shows the error
                // state.
                val data = vo.data as PartBase?
                if (data != null) {
                    data.cover?.let { cover ->
                        if (cover.bgm != null) {
                            // Sends 0 when the cover has background music and -99 when it has
                            // none; neither code is sent when cover itself is null.
                            activity.mPartVM.handleStatus(0)
                        } else {
                            activity.mPartVM.handleStatus(-99)
                        }
                        cover.img?.let {
                            ResFetcher.loadImage(
                                activity, activity.findViewById<AppCompatImageView>(R.id.img_cover),
                                it, 0
                            )
                        }
                        cover.copyright?.let {
                            if (it.isNotEmpty()) {
                                val txt = activity.findViewById<AppCompatTextView>(R.id.txt_copyright)
                                txt.text = it
                                activity.findViewById<AppCompatTextView>(R.id.txt_copyright).visibility = View.VISIBLE
                            }
                        }
                    }
                    activity.findViewById<AppCompatTextView>(R.id.btn_skip).visibility = View.VISIBLE
                    activity.findViewById<AppCompatTextView>(R.id.btn_skip).setOnClickListener(
                        CoverSkipClickListener(activity)
                    )

                    // prepareResource runs off the main thread in a new scope that is not tied to
                    // the activity, so closing the activity does not cancel it.
                    CoroutineScope(Dispatchers.IO).launch { prepareResource(data) }
                } else {
                    activity.player.showError()
                }
            }
            Resource.Status.FAILED -> activity.player.showError()
            Resource.Status.LOADING -> activity.player.showLoading()
        }
    }

}
