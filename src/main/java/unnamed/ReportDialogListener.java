/*
 * Handles the Retry and Continue buttons of the prompt that ReportObserver shows. Mode 0 calls
 * retry() on the activity and then dismisses the dialog. Mode 1 dismisses and then asks
 * PartFlowManager to run the next step for the activity, with null as the second argument. It
 * matches ReportDialogConfirmListener except that mode 1 goes through PartFlowManager rather than
 * continueNext.
 */
package unnamed;

import android.content.DialogInterface;

import app.course.PartFlowManager;
import cn.seldatra.istudy.part.ui.PartReportActivity;

public final class ReportDialogListener implements DialogInterface.OnClickListener {
    public ReportDialogListener(int i, Object obj) {
        this.mode = i;
        this.activity = obj;
    }

    public final int mode;
    public final Object activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int mode_new = this.mode;

        switch (mode_new) {
            case 0: {
                PartReportActivity activity = (PartReportActivity) this.activity;
                activity.retry();
                dialogInterface.dismiss();
                break;
            }
            case 1: {
                dialogInterface.dismiss();
                PartFlowManager.INSTANCE.runNextStep((PartReportActivity) this.activity, null);
                break;
            }
            default:
                throw null;

        }
    }

}
