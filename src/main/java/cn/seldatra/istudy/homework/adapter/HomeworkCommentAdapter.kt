/*
 * Lists homework comment entries in a RecyclerView, with one row layout bound from newDataLists.
 * Each row loads a lesson cover and a teacher avatar, shows the lesson index, name and comment
 * time, and formats the teacher name through a string resource. Tapping a row calls
 * listener.onCommentClick with an empty category and the lesson id. Nothing in the adapter writes
 * either list or dispatches updates. Callers fill newDataLists and notify the adapter, and
 * DiffCallback can compare an old and a new list by itemKey and contentKey.
 */
package cn.seldatra.istudy.homework.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.cache.ScreenSize
import app.image.ImageRequest
import cn.seldatra.istudy.base.BaseViewHolder
import cn.seldatra.istudy.cos.R
import homework.model.HomeWorkCommentItem

class HomeworkCommentAdapter(private val activity: Activity, private val listener: CommentClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val oldDataLists = mutableListOf<HomeWorkCommentItem>()
    /**
     * The row count and binding both read only this list.
     */
    val newDataLists = mutableListOf<HomeWorkCommentItem>()

    interface CommentClickListener {
        // 点击评语
        fun onCommentClick(category: String, lessonId: String)
    }

    override fun getItemCount(): Int {
        return newDataLists.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ItemHolder, a BaseViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.cos_item_homework_comment_layout, parent, false)
        return ItemHolder(root)
    }

    inner class ItemHolder(itemView: View) : BaseViewHolder(itemView) {
        private val rootView: View = itemView.findViewById(R.id.rootView)
        private val rightPoint: View = itemView.findViewById(R.id.right_point)
        private val coverImage: ImageView = itemView.findViewById(R.id.lesson_cover_iv)
        private val lessonIndexTv: TextView = itemView.findViewById(R.id.lesson_index_tv)
        private val lessonNameTv: TextView = itemView.findViewById(R.id.lesson_name_tv)
        private val lessonCommentTimeTv: TextView = itemView.findViewById(R.id.comment_time_tv)
        private val teacherAvatarIv: ImageView = itemView.findViewById(R.id.teacher_avatar_iv)
        private val teacherNameTv: TextView = itemView.findViewById(R.id.teacher_name_tv)

        override fun bind(position: Int) {
            val item = newDataLists[position]
            val img = item.coverUrl ?: ""
            // errorResId supplies the fallback cover when loading fails; corners are rounded by
            // 8dp converted to pixels for this screen.
            ImageRequest.Builder(img).apply {
                errorResId = R.drawable.bg_cover_def
                roundedCorners(ScreenSize.dpToPx(8f))
            }.into(coverImage)

            lessonNameTv.text = item.lessonName
            lessonIndexTv.text = item.lessonIndex
            lessonCommentTimeTv.text = item.commentTime

            val avatar = item.teacherAvatar ?: ""
            ImageRequest.Builder(avatar).apply {
                errorResId = R.drawable.ic_default_avatar
            }.into(teacherAvatarIv)

            val teacherName = String.format(activity.getString(R.string.cos_homework_comment_name), item.teacherName)
            teacherNameTv.text = teacherName

            // The click listener is replaced on every bind, so a recycled row reports the lesson
            // of the item it now shows; a null lessonId is sent as an empty string.
            this.rootView.setOnClickListener {
                listener.onCommentClick("", item.lessonId ?: "")
            }
        }

    }

    /**
     * Either list may be null, and a null list counts as size 0.
     */
    class DiffCallback(private val oldList: List<HomeWorkCommentItem>?, private val newList: List<HomeWorkCommentItem>?) :
        DiffUtil.Callback() {
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Any exception during lookup, such as an out-of-range index, is treated as changed
            // content and not as a crash.
            return try {
                oldList?.get(oldItemPosition)?.contentKey() == newList?.get(newItemPosition)?.contentKey()
            } catch (e: Exception) {
                false
            }
        }

        /**
         * itemKey decides whether two entries are the same row; contentKey then decides whether
         * that row needs rebinding.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return try {
                oldList?.get(oldItemPosition)?.itemKey() == newList?.get(newItemPosition)?.itemKey()
            } catch (e: Exception) {
                false
            }
        }

        override fun getNewListSize(): Int {
            return newList?.size ?: 0
        }

        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }
    }
}
