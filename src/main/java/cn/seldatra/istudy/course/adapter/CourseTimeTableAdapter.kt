/*
 * Lists a course timetable in a RecyclerView as subject headers, plan titles and lessons, chosen
 * by each LessonItem's type. updateData is the one path for changes: it edits newDataLists, may
 * insert a header at the top, records where today's lesson sits, then diffs against the
 * oldDataLists snapshot and hands the result to RecyclerView. The view holders are inner classes
 * that read newDataLists by position, so that list should change only through updateData, which
 * keeps the snapshot in step.
 */
package cn.seldatra.istudy.course.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.course.click.NoAuthClickListener
import app.part.model.LessonItem
import cn.seldatra.istudy.cos.R
import app.image.ImageRequest
import unnamed.LessonClickListener

class CourseTimeTableAdapter(var title: String?, var subtitle: String?,
                             @JvmField val listener: TimeTableItemListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copy of the rows last reported to RecyclerView; it is the old side of each diff and is
     * rewritten only at the end of updateData.
     */
    val oldDataLists: ArrayList<LessonItem> = ArrayList()
    /**
     * Current rows; the item count, view types and every bind read from here.
     */
    val newDataLists: ArrayList<LessonItem> = ArrayList()

    /**
     * With clear false the list is appended to: 5 rows plus a list of 3, with addSubject true and
     * a title set, gives 9 rows, the header at index 0.
     */
    fun updateData(list: List<LessonItem>?, clear: Boolean,
                   addSubject: Boolean) {
        if (clear) {
            newDataLists.clear()
        }
        if (list != null && list.isNotEmpty()) {
            newDataLists.addAll(list)
        }
        // The header needs addSubject and at least one of title or subtitle non-empty; an empty
        // title with a set subtitle still adds one.
        if (!(title.isNullOrEmpty() && subtitle.isNullOrEmpty()) && addSubject) {
            val ls = LessonItem()
            ls.title = title
            ls.subtitle = subtitle
            // 1：科目标题
            ls.type = 1
            // Inserted before the search below, so todayPosition counts the header: a today lesson
            // at index 2 of the given list is stored as 3.
            newDataLists.add(0, ls)
        }
        // 记录今天课时的位置
        for ((index, item) in newDataLists.withIndex()) {
            if (item.isToday) {
                todayPosition = index
                break
            }
        }
        // DiffUtil比较两个不同数据。
        // detectMoves：是否需要检查item的移动
        val diffResult = DiffUtil.calculateDiff(TimeTableDiffCallback(oldDataLists, newDataLists), true)
        // newDataLists already holds the new rows here, so the notifications RecyclerView receives
        // agree with getItemCount.
        diffResult.dispatchUpdatesTo(this)
        // Copied rather than shared, because newDataLists is edited in place and the next diff
        // needs this state as its old side.
        oldDataLists.clear()
        oldDataLists.addAll(newDataLists)
    }

    var todayPosition = -1

    override fun getItemCount(): Int {
        return newDataLists.size
    }

    override fun getItemViewType(position: Int): Int {
        return newDataLists[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val kViewHolder = holder as BaseTimeTableVH
        kViewHolder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: BaseTimeTableVH
        // 2：计划标题，3：课时，其他：科目标题
        when (viewType) {
            2 -> {
                val titleView = LayoutInflater.from(parent.context).inflate(R.layout.cos_timetable_item_plan_title_layout, parent, false)
                holder = CourseTitleHolder(titleView)
            }
            3 -> {
                val holderView = LayoutInflater.from(parent.context).inflate(R.layout.cos_timetable_item_lesson_layout, parent, false)
                holder = LessonViewHolder(holderView)
            }
            else -> {
                val subjectView = LayoutInflater.from(parent.context).inflate(R.layout.cos_timetable_item_course_subject_title_layout, parent, false)
                holder = CourseSubjectHolder(subjectView)
            }
        }
        return holder
    }

    abstract inner class BaseTimeTableVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int)
    }

    inner class LessonViewHolder(view: View) : BaseTimeTableVH(view) {
        @JvmField val adapter = this@CourseTimeTableAdapter
        val todayTag: View = view.findViewById(R.id.lesson_today_tag)
        val dateTv: TextView = view.findViewById(R.id.date_tv)
        val weekDayTv: TextView = view.findViewById(R.id.week_tv)
        val coverIv: ImageView = view.findViewById(R.id.lesson_cover_iv)
        val indexTv: TextView = view.findViewById(R.id.lesson_index_tv)
        val lessonName: TextView = view.findViewById(R.id.lesson_name_tv)
        val studyBtn: TextView = view.findViewById(R.id.lesson_study_btn)
        val finishStatusBtn: ImageView = view.findViewById(R.id.lesson_finish_status_btn)
        val statusIv: ImageView = view.findViewById(R.id.lesson_status_iv)
        val diver: View = view.findViewById(R.id.diver)

        override fun bind(position: Int) {
            val item = newDataLists[position]
            // Open lessons other than today show no date; today shows its date and the today
            // string, and a lesson not yet open shows its date and weekDay.
            if (!item.isToday && item.isOpen) {
                dateTv.text = ""
                weekDayTv.text = ""
            } else {
                dateTv.text = item.date
                if (item.isToday) {
                    weekDayTv.setText(R.string.cos_today)
                } else {
                    weekDayTv.text = item.weekDay
                }
            }
            // Selected state follows isToday, so the tag and both texts switch together between
            // today and other rows.
            todayTag.isSelected = item.isToday
            dateTv.isSelected = item.isToday
            weekDayTv.isSelected = item.isToday
            // A null cover becomes an empty string; bg_cover_def is shown when loading fails.
            ImageRequest.Builder(item.cover ?: "").apply { errorResId = R.drawable.bg_cover_def }.into(coverIv)
            indexTv.text = item.index
            lessonName.text = item.name
            // 0：未开放，1：可学习，2：已完成
            when (if (item.isOpen) { if (item.isFinished) 2 else 1 } else 0) {
                1 -> {
                    statusIv.visibility = View.GONE
                    studyBtn.setText(R.string.cos_lesson_to_study)
                    studyBtn.isEnabled = true
                    studyBtn.visibility = View.VISIBLE
                    finishStatusBtn.visibility = View.GONE
                    // Listeners are set on every bind because holders are recycled; the first
                    // argument is 0 for a lesson to study and 1 for a finished one.
                    itemView.setOnClickListener(LessonClickListener(0, this, item))
                }
                2 -> {
                    statusIv.visibility = View.GONE
                    studyBtn.text = ""
                    studyBtn.isEnabled = true
                    studyBtn.visibility = View.GONE
                    finishStatusBtn.visibility = View.VISIBLE
                    itemView.setOnClickListener(LessonClickListener(1, this, item))
                }
                else -> {
                    statusIv.visibility = View.VISIBLE
                    studyBtn.setText(R.string.cos_lesson_will_open)
                    studyBtn.isEnabled = false
                    studyBtn.visibility = View.VISIBLE
                    finishStatusBtn.visibility = View.GONE
                    itemView.setOnClickListener(NoAuthClickListener)
                }
            }
            // Only the last row of the whole list hides its divider.
            if (position == itemCount - 1) {
                diver.visibility = View.GONE
            } else {
                diver.visibility = View.VISIBLE
            }
        }
    }

    inner class CourseTitleHolder(view: View) : BaseTimeTableVH(view) {
        val planTitleTv: TextView = view.findViewById(R.id.plan_title_tv)
        val planNameTv: TextView = view.findViewById(R.id.plan_name_tv)

        override fun bind(position: Int) {
            val item = newDataLists[position]
            planTitleTv.text = item.planTitle
            planNameTv.text = item.planName
        }
    }

    inner class CourseSubjectHolder(view: View) : BaseTimeTableVH(view) {
        val courseSubjectTv: TextView = view.findViewById(R.id.course_subject_title_tv)
        val courseSubjectDesTv: TextView = view.findViewById(R.id.course_subject_des_tv)

        override fun bind(position: Int) {
            val item = newDataLists[position]
            courseSubjectTv.text = item.title
            courseSubjectDesTv.text = item.subtitle
        }
    }

    /**
     * Null lists count as empty, and any exception while reading an item makes the pair count as
     * different.
     */
    class TimeTableDiffCallback(val oldList: List<LessonItem>?, val newList: List<LessonItem>?) :
        DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList?.size ?: 0
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return try {
                oldList?.get(oldItemPosition)?.itemId() == newList?.get(newItemPosition)?.itemId()
            } catch (e: Exception) {
                false
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return try {
                oldList?.get(oldItemPosition)?.contentKey() == newList?.get(newItemPosition)?.contentKey()
            } catch (e: Exception) {
                false
            }
        }
    }

    interface TimeTableItemListener {
        fun onItemClick(item: String)
    }
}
