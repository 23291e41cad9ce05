/*
 * Turns each comment-list load result into a load manager call on the activity and, on success
 * with data, updates the comment adapter. The new items are copied into newDataLists, and DiffUtil
 * compares them with oldDataLists and sends row-level changes to the adapter. Then oldDataLists is
 * replaced with the new items, so the next result is compared against what is now shown.
 */
package app.homework.listener

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import app.core.resource.Resource
import app.core.resource.Status
import cn.seldatra.istudy.homework.adapter.HomeworkCommentAdapter
import cn.seldatra.istudy.homework.ui.HomeworkCommentActivity
import homework.model.HomeWorkCommentItem

class HomeworkCommentObserver(
    private val activity: HomeworkCommentActivity
) : Observer<Resource<List<HomeWorkCommentItem>>> {

    override fun onChanged(result: Resource<List<HomeWorkCommentItem>>) {
        when(result.status) {
            Status.LOADING -> {
                HomeworkCommentActivity.getLoadManager(activity).c()
            }
            Status.SUCCESSFUL ->{

                // A null or empty list takes the b() path and leaves both adapter lists as they
                // were.
                if (result.data.isNullOrEmpty()) {
                    HomeworkCommentActivity.getLoadManager(activity).b()
                } else {
                    HomeworkCommentActivity.getLoadManager(activity).a()
                    val adapter = activity.mCommentAdapter
                    adapter.run {
                        // 初始化新的list
                        newDataLists.run {
                            this.clear()
                            result.data!!.let {
                                if (it.isNotEmpty()) this.addAll(it)
                            }
                        }

                        // The diff has to run before oldDataLists is overwritten, or it would
                        // compare the new list with itself. With detectMoves set to true,
                        // reordered comments are sent as moves instead of as removals and inserts.
                        DiffUtil.calculateDiff(
                            HomeworkCommentAdapter.DiffCallback(
                                oldDataLists,
                                newDataLists
                            ),
                            true
                        ).dispatchUpdatesTo(this)
                        oldDataLists.run {
                            this.clear()
                            this.addAll(newDataLists)
                        }
                    }

                }
            }
            Status.FAILED -> {
                HomeworkCommentActivity.getLoadManager(activity).d()
            }
        }
    }


}
