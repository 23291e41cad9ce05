/*
 * Click handler for a PartReportActivity, chosen by mode. Mode 0 runs the activity's back
 * handling, and mode 1 tells its PartReportVM to skip the module, passing false. The activity is
 * cast on each click. Mode 1 needs reportVM to be set already, because a null one makes Kotlin's
 * Intrinsics throw UninitializedPropertyAccessException.
 */
package unnamed;

import android.view.View;

import cn.seldatra.istudy.part.ui.PartReportActivity;
import cn.seldatra.istudy.part.vm.PartReportVM;

public final class ReportBackListener implements View.OnClickListener {
    public ReportBackListener(int i, Object obj) {
        this.mode = i;
        this.activity = obj;
    }

    public final int mode;
    public final Object activity;

    @Override
    public void onClick(View view) {
        int mode_new = this.mode;
        switch (mode_new) {
            case 0: {
                ((PartReportActivity) this.activity).onBackPressed();
                break;
            }
            case 1: {
                PartReportVM partReportVM = ((PartReportActivity) this.activity).reportVM;
                if (partReportVM != null) {
                    partReportVM.onSkipModule(false);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("reportVM");
                    throw null;
                }
                break;
            }
            default:
                throw null;
        }
    }
}
