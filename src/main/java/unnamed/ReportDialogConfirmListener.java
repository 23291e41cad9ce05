/*
 * Dialog button handler for a PartReportActivity. Mode 0 calls retry() and then dismisses the
 * dialog, and mode 1 dismisses first and then calls PartReportActivity.continueNext. Both modes
 * call dismiss without a null check, so dialogInterface must be non-null.
 */
package unnamed;

import android.content.DialogInterface;

import cn.seldatra.istudy.part.ui.PartReportActivity;

public final class ReportDialogConfirmListener implements DialogInterface.OnClickListener {
    public ReportDialogConfirmListener(int i, Object obj) {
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
                PartReportActivity.continueNext((PartReportActivity) this.activity);
                break;
            }
            default:
                throw null;
        }
    }
}
