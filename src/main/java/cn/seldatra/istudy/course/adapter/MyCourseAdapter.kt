/*
 * Shows a list of course cards in a RecyclerView, all from one layout, with onBindViewHolder
 * reading each row from newDataLists by position. Binding fills the texts and cover, shows the
 * teacher line only when a teacher is set, and switches the study button between an enabled and a
 * disabled state by status. Clicks go through MyCourseClickListener, given code 0 for the teacher
 * line or 1 for the study button along with the holder and item.
 */
package cn.seldatra.istudy.course.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.exam.report.CourseItem
import cn.seldatra.istudy.cos.R
import app.image.ImageRequest
import unnamed.MyCourseClickListener

class MyCourseAdapter constructor(
    @JvmField var listener: CourseActionListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val oldDataLists: ArrayList<CourseItem> = ArrayList()
    val newDataLists: ArrayList<CourseItem> = ArrayList()

    override fun getItemCount(): Int {
        return newDataLists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates MyCourseViewHolder.
        val holder = holder as MyCourseViewHolder
        val item = newDataLists[position]
        holder.issueTv.text = item.issue
        holder.courseNameTv.text = item.courseName

        holder.teacherTv.apply {
            val teacher = item.teacher
            // An empty or null teacher hides the line and drops its listener, so a recycled card
            // keeps no click from an earlier course.
            if (teacher.isNullOrEmpty()) {
                text = ""
                visibility = View.GONE
                setOnClickListener(null)
            } else {
                // The teacher name fills the format argument of cos_class_teacher.
                text = context.getString(R.string.cos_class_teacher, item.teacher)
                visibility = View.VISIBLE
                setOnClickListener(MyCourseClickListener(0, holder, item))
            }
        }
        ImageRequest.Builder(item.cover ?: "").apply { errorResId = R.drawable.bg_cover_def }.into(holder.coverIv)
        // 0、1：可学习，其他：未开放
        when(item.status){
            0, 1 -> {

                holder.courseStudyBtn.setText(R.string.cos_lesson_to_study)
                holder.courseStudyBtn.isEnabled = true
                holder.courseStudyBtn.setOnClickListener(MyCourseClickListener(1, holder, item))
                holder.courseDateTv.visibility = View.GONE
            }
            else -> {

                holder.courseStudyBtn.setText(R.string.cos_lesson_will_open_2)
                holder.courseStudyBtn.isEnabled = false
                // Cleared so a recycled card from an open course does not still act on click.
                holder.courseStudyBtn.setOnClickListener(null)
                holder.courseDateTv.text = item.date
                holder.courseDateTv.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holderView = LayoutInflater.from(parent.context).inflate(R.layout.cos_my_course_item_layout, parent, false)
        return MyCourseViewHolder(holderView)
    }

    inner class MyCourseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Gives code that holds this holder, such as MyCourseClickListener, the enclosing adapter.
         */
        @JvmField val adapter = this@MyCourseAdapter
        val courseNameTv: TextView = view.findViewById(R.id.course_name_tv)
        val issueTv: TextView = view.findViewById(R.id.course_issue_tv)
        val coverIv: ImageView = view.findViewById(R.id.lesson_cover_iv)
        val courseDateTv: TextView = view.findViewById(R.id.course_date_tv)
        val teacherTv: TextView = view.findViewById(R.id.course_teacher_tv)
        val courseStudyBtn: TextView = view.findViewById(R.id.lesson_study_btn)
    }

    /**
     * Null lists count as empty; unlike the timetable callback, exceptions from reading an item
     * are not caught here.
     */
    class FavoriteDiffCallback(val oldList: List<CourseItem>?, val newList: List<CourseItem>?) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList?.size ?: 0
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList?.get(oldItemPosition)?.itemId() == newList?.get(newItemPosition)?.itemId()
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList?.get(oldItemPosition)?.contentKey() == newList?.get(newItemPosition)?.contentKey()
        }
    }

    /**
     * Callbacks carry ids as strings: an entity and course id to enter a course, and a teacher and
     * course id for a teacher tap.
     */
    interface CourseActionListener {
        fun onEnterCourse(entityId: String, courseId: String)

        fun onTeacherClick(teacherId: String, courseId: String)

    }
}
