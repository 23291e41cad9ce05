/*
 * Click handler for TeacherInfoActivity. Mode 0 closes the activity, and mode 1 sends a trace
 * event carrying the course id and then opens, through UriLauncher, the URI held in the clicked
 * view's tag. The activity cast happens before the switch, so it runs for every mode.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import app.res.UriLauncher;
import cn.seldatra.istudy.course.ui.TeacherInfoActivity;
import app.trace.api.TraceBuilder;

public final class TeacherInfoClickListener implements View.OnClickListener {
    public TeacherInfoClickListener(int i, Object obj) {
        this.mode = i;
        this.activity = obj;
    }

    public final int mode;
    public final Object activity;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TeacherInfoActivity this_ =  (TeacherInfoActivity) this.activity;
        int mode_new = this.mode;
        switch (mode_new) {
            case 0:
                ((TeacherInfoActivity) this_).finish();
                return;
            case 1:
                TraceBuilder traceBuilder = new TraceBuilder(this_, "", "", null);
                traceBuilder.putString("course_id", this_.courseId);
                traceBuilder.putString("", this_.courseId);
                traceBuilder.send();
                UriLauncher uriLauncher = UriLauncher.INSTANCE;
                Activity activity = ((TeacherInfoActivity)this_);
                // The clicked view must carry a tag, since calling toString() on a null tag throws
                // NullPointerException.
                uriLauncher.openUri(activity, view.getTag().toString());
                return;

            default:
                throw null;
        }
    }
}
