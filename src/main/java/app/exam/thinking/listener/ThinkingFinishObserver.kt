/*
 * Observes the thinking exam's state and, when it reaches 2, hides the option grid, shows the
 * finish image and makes that image submit the answers on click.
 */
package app.exam.thinking.listener

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.seldatra.istudy.exam.R
import cn.seldatra.istudy.exam.ui.thinking.ThinkingFragment

class ThinkingFinishObserver<T>(val fragment: ThinkingFragment): Observer<T> {
    override fun onChanged(t: T) {
        val state = t as Int?
        if(state != null && state == 2){
            fragment.recyclerView.visibility = View.INVISIBLE
            fragment.requireView().findViewById<ImageView>(R.id.mThinkFinishImg).visibility = View.VISIBLE
            fragment.requireView().findViewById<ImageView>(R.id.mThinkFinishImg).setOnClickListener(ThinkingSubmitClickListener(fragment))
        }
    }

}
