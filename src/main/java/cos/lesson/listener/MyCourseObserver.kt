/*
 * Reacts to course-list resources by switching the fragment's load manager between loading,
 * content and error states and feeding successful data into MyCourseAdapter through a DiffUtil
 * pass. newDataLists receives the incoming data, the diff runs against oldDataLists, and then
 * oldDataLists is overwritten so the next update diffs against what is now shown.
 */
package cos.lesson.listener

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.Resource
import app.exam.report.CourseItem
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.adapter.MyCourseAdapter
import cn.seldatra.istudy.course.ui.MyCourseFragment

class MyCourseObserver<T>(private val fragment: MyCourseFragment) : Observer<Resource<List<CourseItem>>?> {
    override fun onChanged(resource: Resource<List<CourseItem>>?) {
        // The !! makes a null resource throw a NullPointerException.
        when (resource!!.status) {
            Resource.Status.SUCCESS -> {
                MyCourseFragment.getCustomLoadManager(fragment).showContent()
                val dataList = resource.data
                if (dataList.isNullOrEmpty()) {
                    fragment.showEmptyView()
                } else {
                    fragment.emptyViewStub?.visibility = View.GONE
                    fragment.requireView().findViewById<RecyclerView>(R.id.mMyCourseRv).visibility =
                        View.VISIBLE
                    val adapter = fragment.mCourseAdapter
                    val newList = adapter.newDataLists
                    newList.clear()
                    if (dataList.isNotEmpty()) {
                        newList.addAll(dataList)
                    }
                    // Passing true asks DiffUtil to detect moved items as well.
                    val result = DiffUtil.calculateDiff(
                        MyCourseAdapter.FavoriteDiffCallback(adapter.oldDataLists, adapter.newDataLists),
                        true
                    )
                    result.dispatchUpdatesTo(adapter)
                    // Syncing old to new happens only after the diff is dispatched; done before
                    // calculateDiff, both lists would match and no change would reach the adapter.
                    val oldList = adapter.oldDataLists
                    oldList.clear()
                    oldList.addAll(adapter.newDataLists)
                }
            }

            Resource.Status.FAILED -> {
                // A FAILED resource with code 16 is shown as an empty list rather than an error
                // screen.
                if (resource.code == 16) {
                    MyCourseFragment.getCustomLoadManager(fragment).showContent()
                    fragment.showEmptyView()
                } else {
                    MyCourseFragment.getCustomLoadManager(fragment).showError()
                }
            }

            Resource.Status.LOADING -> {
                MyCourseFragment.getCustomLoadManager(fragment).showLoading()
            }
        }
    }
}
