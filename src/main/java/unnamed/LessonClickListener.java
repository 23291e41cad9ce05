/*
 * Click handler for a CourseTimeTableAdapter lesson row. It passes the lesson's id to the
 * adapter's TimeTableItemListener when one is set and does nothing otherwise. Holder and lesson
 * arrive as Object and are cast on each click.
 */
package unnamed;

import android.view.View;

import app.part.model.LessonItem;
import cn.seldatra.istudy.course.adapter.CourseTimeTableAdapter;

public final class LessonClickListener implements View.OnClickListener {

    public final int mode;
    public final Object holder;
    public final Object lesson;

    public LessonClickListener(int mode, Object holder, Object lesson) {
        this.mode = mode;
        this.holder = holder;
        this.lesson = lesson;
    }

    @Override
    public void onClick(View it) {
        // This cast runs before the mode check, so holder must be a LessonViewHolder even for a
        // mode that ends in throw null.
        CourseTimeTableAdapter.LessonViewHolder holder_new = (CourseTimeTableAdapter.LessonViewHolder) this.holder;
        CourseTimeTableAdapter.TimeTableItemListener listener;

        int mode_new = this.mode;
        switch (mode_new) {
            case 0: {
                listener = holder_new.adapter.listener;
                if (listener != null) {
                    listener.onItemClick(((LessonItem) this.lesson).lessonId);
                    break;
                }

                break;
            }
            // Mode 1 takes exactly the same path as mode 0.
            case 1: {
                listener = holder_new.adapter.listener;
                if (listener != null) {
                    listener.onItemClick(((LessonItem) this.lesson).lessonId);
                    break;
                }
                break;
            }
            default:
                throw null;
        }
    }
}
