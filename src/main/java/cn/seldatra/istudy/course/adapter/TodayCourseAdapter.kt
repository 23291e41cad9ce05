/*
 * Binds a list of ReportBase rows to a RecyclerView, using a course card for each TodayCourseItem
 * and an empty layout for anything else. updateData refills newDataList, diffs it against
 * oldDataList through CosDiffCallback and dispatches the changes, then copies the new rows into
 * oldDataList for the next call. getItemCount, getItemViewType and onBindViewHolder all read
 * newDataList, and the view type codes 11 and 21 link onCreateViewHolder to the casts in
 * onBindViewHolder. Card binding sets each view in both branches of each condition because holders
 * are recycled.
 */
package cn.seldatra.istudy.course.adapter

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.core.AppConfigHolder
import app.image.ImageRequest
import app.cache.ScreenSize
import app.course.click.CourseClickListener
import app.exam.report.ReportBase
import app.exam.report.TodayCourseItem

import cn.seldatra.istudy.cos.R

import unnamed.TodayCourseClickListener

class TodayCourseAdapter(
    var activity: Activity,
    @JvmField var listener: ItemActionListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 数据源
     */
     val oldDataList: ArrayList<ReportBase> = arrayListOf()
     /**
      * oldDataList is refilled from this list at the end of updateData, so the next diff starts
      * from what the RecyclerView last received.
      */
     val newDataList: ArrayList<ReportBase> = arrayListOf()

    //获取数据源大小，也要使用新的数据源
    override fun getItemCount(): Int {
        return newDataList.size
    }

    // 11：课程条目，21：空条目
    override fun getItemViewType(position: Int): Int {
        // Every non-TodayCourseItem row falls to 21, whatever its subclass; onCreateViewHolder and
        // onBindViewHolder branch on these same codes.
        return if (newDataList[position] is TodayCourseItem) 11 else 21
    }

    //赋值给定视图并启动CourseViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 11) {
            // This cast holds because onCreateViewHolder returns a CourseViewHolder for type 11;
            // changing one code without the other throws ClassCastException here.
            holder as CourseViewHolder

            val item = newDataList[position]
            // Repeats the view-type test so that item is smart-cast to TodayCourseItem for the
            // field reads below.
            if (item is TodayCourseItem) {
                val timeText = item.timeText
                if (timeText != null) {
                    holder.courseTimeTv.text = timeText
                    holder.courseTimeTv.visibility = View.VISIBLE
                } else {
                    // GONE rather than INVISIBLE, so a row without timeText takes no space for the
                    // header.
                    holder.courseTimeTv.visibility = View.GONE
                }
                if (item.showMakeUp) {
                    holder.courseTipsTv.visibility = View.VISIBLE
                    holder.courseTipsArr.visibility = View.VISIBLE
                    val red =
                        AppConfigHolder.getApplication()
                            .getString(R.string.cos_alert_make_up_lesson)
                    val builder = SpannableStringBuilder(red)
                    val subs = activity.getString(R.string.cos_make_up_lesson)
                    // indexOf gives the first match or -1; for example, a 4-character substring at
                    // index 6 is coloured over 6 to 10, while -1 skips the span and leaves the
                    // default colour.
                    val subStart = builder.indexOf(subs)
                    val subEnd = subStart + subs.length
                    val typeValue = TypedValue()
                    // Resolves colorError from the activity theme with references followed, and
                    // uses Color.BLACK if the theme lacks it.
                    val themeColor =
                        if (activity.theme.resolveAttribute(R.attr.colorError, typeValue, true)) {
                            typeValue.data
                        } else Color.BLACK
                    if (subStart >= 0) {
                        // With INCLUSIVE_EXCLUSIVE, text later inserted at subStart takes the
                        // colour, but text inserted at subEnd does not.
                        builder.setSpan(
                            ForegroundColorSpan(themeColor),
                            subStart,
                            subEnd,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    holder.courseTipsTv.text = builder
                    // 在调用了 setText() 之后，还需要添加以下代码
                    holder.courseTipsTv.movementMethod = LinkMovementMethod.getInstance()
                    holder.courseTipsTv.setOnClickListener(CourseClickListener(holder, item))
                } else {
                    holder.courseTipsTv.visibility = View.GONE
                    holder.courseTipsArr.visibility = View.GONE
                }
                holder.courseNameTv.text = item.courseName
                holder.lessonNameTv.text = item.lessonName
                holder.lessonIndexTv.text = item.lessonIndex
                // A null cover URL becomes an empty string, so the builder always gets a non-null
                // argument; the 8 dp radius is converted to pixels first.
                val url = item.lessonCoverUrl?:""
                ImageRequest.Builder(url).apply {
                    errorResId = R.drawable.bg_cover_def
                    roundedCorners(ScreenSize.dpToPx(8f))
                }.into(holder.lessonCoverIv)
                // Both buttons use TodayCourseClickListener with the same holder and item; only
                // the first argument differs, 0 here and 1 for the study button.
                holder.courseTableBtn.setOnClickListener(
                    TodayCourseClickListener(
                        0,
                        holder,
                        item
                    )
                )
                // 单课点击状态
                if (item.finished) {
                    // A finished lesson is always enabled for review, regardless of studyEnabled,
                    // and shows the tag and overlay that the other branch hides.
                    holder.lessonStudyBtn.text =
                        AppConfigHolder.getApplication().getString(R.string.cos_review)
                    holder.lessonStudyBtn.isEnabled = true
                    holder.lessonFinishTagIv.visibility = View.VISIBLE
                    holder.lessonFinishCoverView.visibility = View.VISIBLE
                } else {
                    holder.lessonFinishTagIv.visibility = View.GONE
                    holder.lessonFinishCoverView.visibility = View.GONE
                    holder.lessonStudyBtn.isEnabled = item.studyEnabled
                    holder.lessonStudyBtn.text =
                        AppConfigHolder.getApplication().getString(R.string.cos_start_study)
                }
                holder.lessonStudyBtn.setOnClickListener(
                    TodayCourseClickListener(
                        1,
                        holder,
                        item
                    )
                )
            }
        } else {
            // Empty rows have nothing to bind; the cast only asserts that type 21 received a
            // CourseEmptyViewHolder.
            holder as CourseEmptyViewHolder
        }
    }


    /**
     * Shows [data], moving the rows that changed since the last update.
     */
    fun updateData(data: List<ReportBase>) {
        // newDataList must be refilled before the diff, because the diff and the binds it triggers
        // both read it.
        newDataList.clear()
        newDataList.addAll(data)
        // detectMoves is true, so old [A, B] becoming [B, A, C] is sent as a move plus an insert
        // at 2, not as a full refresh.
        DiffUtil.calculateDiff(CosDiffCallback(oldDataList, newDataList), true).dispatchUpdatesTo(this)
        oldDataList.clear()
        // Copies the elements rather than sharing the list, so the next updateData can clear
        // newDataList without losing this snapshot.
        oldDataList.addAll(newDataList)
    }

    //启动CourseViewHolder时引用视图
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // Any view type other than 11 inflates the empty layout.
        return if (viewType == 11) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cos_today_course_item_layout, parent, false)
            CourseViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cos_today_course_empty_item_layout, parent, false)
            CourseEmptyViewHolder(view)
        }
    }

    abstract inner class BaseCourseVH(view: View) : RecyclerView.ViewHolder(view)
    inner class CourseViewHolder(view: View) : BaseCourseVH(view) {
        /**
         * Gives code that holds only the holder a direct Java field reference to the enclosing
         * adapter.
         */
        @JvmField val adapter = this@TodayCourseAdapter
        val courseTimeTv: TextView = view.findViewById(R.id.course_time_title_tv)
        val courseTipsTv: TextView = view.findViewById(R.id.course_alert_study_tips_tv)
        val courseTipsArr: View = view.findViewById(R.id.cos_alert_arrow_down)
        val courseNameTv: TextView = view.findViewById(R.id.course_name_tv)
        val courseTableBtn: View = view.findViewById(R.id.course_table_btn)
        val lessonCoverIv: ImageView = view.findViewById(R.id.lesson_cover_iv)
        val lessonFinishCoverView: View = view.findViewById(R.id.lesson_finish_cover_view)
        val lessonFinishTagIv: ImageView = view.findViewById(R.id.lesson_finish_tag_iv)
        val lessonIndexTv: TextView = view.findViewById(R.id.lesson_index_tv)
        val lessonNameTv: TextView = view.findViewById(R.id.lesson_name_tv)
        val lessonStudyBtn: TextView = view.findViewById(R.id.lesson_study_btn)
    }

    inner class CourseEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
    interface ItemActionListener {
        fun onTipsClick(studentId: String?, lessonId: String?, toMake: Boolean)

        fun onCourseClick(studentId: String?, studentName: String?, courseId: String?)

        fun onStudyClick(studentId: String?, lessonId: String?)
    }

    //要计算差异，我们需要旧的和新的两份数据
    class CosDiffCallback(
        private val oldList: List<ReportBase>?,
        private val newList: List<ReportBase>?
    ) :
        DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            // A null list counts as empty, so DiffUtil never indexes into it.
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList?.size ?: 0
        }

        //计算ListItems是否是同一个Item
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return try {
                // Two null values also compare equal, and an exception such as an out-of-range
                // index yields false, so the row is treated as a remove plus an insert.
                oldList?.get(oldItemPosition)?.value == newList?.get(newItemPosition)?.value
            } catch (exception: Exception) {
                false
            }
        }

        //计算ListItems的content是否相同
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return try {
                // A false here makes DiffUtil report a change, which rebinds that row.
                oldList?.get(oldItemPosition)?.key == newList?.get(newItemPosition)?.key
            } catch (exception: Exception) {
                false
            }
        }
    }
}
