/*
 * Click handler for a MyCourseAdapter row. Mode 0 asks the adapter's CourseActionListener to enter
 * the course, and mode 1 reports a teacher click. Holder and item arrive as Object and are cast on
 * each click to MyCourseViewHolder and CourseItem, and any other mode throws NullPointerException.
 */
package unnamed;

import android.view.View;

import app.exam.report.CourseItem;
import cn.seldatra.istudy.course.adapter.MyCourseAdapter;

public final class MyCourseClickListener implements View.OnClickListener {
    public MyCourseClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.holder = obj;
        this.item = obj2;
    }

    public final int mode;
    public final Object holder;
    public final Object item;

    @Override
    public void onClick(View view) {
        MyCourseAdapter.CourseActionListener courseActionListener;
        CourseItem courseItem;
        String str;
        int mode_new = this.mode;
        switch (mode_new) {
            case 0: {
                MyCourseAdapter.CourseActionListener courseActionListener2 = ((MyCourseAdapter.MyCourseViewHolder) this.holder).adapter.listener;
                // Mode 0 needs only the listener and enterTarget; a null courseId is replaced by
                // an empty string rather than skipping the call, so a null id becomes "".
                if (courseActionListener2 != null && (str = ((CourseItem) this.item).enterTarget) != null) {
                    courseActionListener2.onEnterCourse(str, ((CourseItem) this.item).courseId != null ? ((CourseItem) this.item).courseId : "");
                    return;
                }
                return;
            }
            // Mode 1, by contrast, skips the call when courseId or timeTableId is null, and passes
            // courseId first and timeTableId second.
            case 1:
                courseActionListener = ((MyCourseAdapter.MyCourseViewHolder) this.holder).adapter.listener;
                if (courseActionListener != null) {
                    courseItem = (CourseItem) this.item;
                    String str2 = courseItem.courseId;
                    if (str2 != null) {
                        String str3 = courseItem.timeTableId;
                        if (str3 != null) {
                            courseActionListener.onTeacherClick(str2, str3);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
