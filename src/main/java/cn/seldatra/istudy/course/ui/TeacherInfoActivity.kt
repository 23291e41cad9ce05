/*
 * Shows head-teacher info at route "/cos/course/teacher". Its three fields are filled from intent
 * extras by the matching ARouter injector. onCreate wires toolbar back and the add-WeChat button
 * to TeacherInfoClickListener with codes 0 and 1, tints the root with colorPrimary, and hides the
 * received-courses group while showing the teacher header. It then observes teacherInfo before
 * posting teacherId into the view model, and sends a show_headmaster trace.
 */
package cn.seldatra.istudy.course.ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import app.trace.api.TraceBuilder
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.course.viewmodel.TeacherInfoViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.seldatra.android.widget.view.QToolbar
import cos.lesson.listener.TeacherInfoObserver
import unnamed.TeacherInfoClickListener

@Route(path = "/cos/course/teacher")
class TeacherInfoActivity :
    BaseActivity(R.layout.cos_activity_teacher_info_activity) {

    /**
     * Each name must equal the extra key read by the generated injector, or the field stays null.
     */
    @Autowired(name = "course_id")
    @JvmField
    var courseId: String? = null

    @Autowired(name = "teacherId")
    @JvmField
    var teacherId: String? = null

    @Autowired(name = "refer")
    @JvmField
    var referSource: String? = null

    private lateinit var viewModel: TeacherInfoViewModel

    companion object {
        /**
         * Action code passed for the toolbar back click; the add-WeChat button uses 1.
         */
        const val DEFAULT_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<QToolbar>(R.id.mToolbar).setNavigationOnClickListener(TeacherInfoClickListener(DEFAULT_CODE, this))
        // Uses the theme's colorPrimary as background, falling back to black when the attribute
        // cannot be resolved.
        findViewById<ConstraintLayout>(R.id.mRootView).setBackgroundColor(TypedValue().let {
            if (theme.resolveAttribute(R.attr.colorPrimary, it, true)) {
                it.data
            } else {
                Color.BLACK
            }
        })
        findViewById<QToolbar>(R.id.mToolbar).setNavigationIcon(R.drawable.ic_toolbar_back_white)
        findViewById<QToolbar>(R.id.mToolbar).title = getString(R.string.cos_headmaster)
        // Only the teacher header group is visible on this screen; the received-courses group
        // stays gone.
        findViewById<Group>(R.id.mReceiveCoursesGroup).visibility = View.GONE
        findViewById<Group>(R.id.mTeacherHeadGroup).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.mAddWechatBtn).setOnClickListener(
            TeacherInfoClickListener(1, this))
        viewModel = ViewModelProvider(this)[TeacherInfoViewModel::class.java]
        // Registering the observer first means the result of the teacherId post below is delivered
        // here.
        viewModel.teacherInfo.observe(this, TeacherInfoObserver<Any>(this))
        // postValue hands the id over on the main thread later, so teacherId may be null if the
        // extra was absent.
        viewModel.teacherIdData.postValue(teacherId)
        // courseId and referSource are sent as-is and may be null when the route supplied no
        // extras.
        TraceBuilder(this, "show_headmaster", "1", null)
            .putString("", courseId)
            .putString("course_id", courseId)
            .putString("refer", referSource)
            .send()
    }
}
