/*
 * Click handler for a TodayCourseAdapter row. It holds the view holder and the row's
 * TodayCourseItem as Object and casts them on each click. Mode 0 reports a course click and mode 1
 * a tips click, each through the adapter's ItemActionListener. A call is made only when the
 * listener is set and every id that call needs is non-null; otherwise the click is ignored.
 */
package unnamed;

import android.view.View;

import app.exam.report.TodayCourseItem;
import cn.seldatra.istudy.course.adapter.TodayCourseAdapter;

public final class TodayCourseClickListener implements View.OnClickListener {
    public TodayCourseClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.holder = obj;
        this.item = obj2;
    }

    public final int mode;
    public final Object holder;
    public final Object item;

    @Override
    public void onClick(View view) {
        TodayCourseAdapter.ItemActionListener itemActionListener;
        TodayCourseItem todayCourseItem;
        int mode_new = this.mode;
        switch (mode_new) {
            // Mode 0 needs courseId, courseName and timeTableId all non-null, and passes them in
            // that order; if any one is null, nothing is called.
            case 0: {
                itemActionListener = ((TodayCourseAdapter.CourseViewHolder) this.holder).adapter.listener;
                if (itemActionListener != null) {
                    todayCourseItem = (TodayCourseItem) this.item;
                    String str = todayCourseItem.courseId;
                    if (str != null) {
                        String str2 = todayCourseItem.courseName;
                        if (str2 != null) {
                            String str3 = todayCourseItem.timeTableId;
                            if (str3 != null) {
                                itemActionListener.onCourseClick(str, str2, str3);
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
                break;
            }
            // Mode 1 needs only courseId and lessonId, and passes the item's finished value along
            // without any check.
            case 1:
                itemActionListener = ((TodayCourseAdapter.CourseViewHolder) this.holder).adapter.listener;
                if (itemActionListener != null) {
                    todayCourseItem = (TodayCourseItem) this.item;
                    String str = todayCourseItem.courseId;
                    if (str != null) {
                        String str2 = todayCourseItem.lessonId;
                        if (str2 != null) {
                            itemActionListener.onTipsClick(str, str2, todayCourseItem.finished);
                            return;
                        }
                    }
                }
                return;
            // Any mode other than 0 or 1 throws NullPointerException.
            default:
                throw null;
        }
    }
}
