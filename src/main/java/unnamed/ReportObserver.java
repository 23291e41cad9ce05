/*
 * Observer of Boolean values for a PartReportActivity, chosen by mode. Mode 0 forwards each value
 * to PartReportActivity.updateReportState. Mode 1 moves straight to the next step through
 * PartFlowManager when the value is true. When it is false, it shows a dialog whose Retry button
 * runs ReportDialogListener mode 0 and whose Continue button runs mode 1, which also moves to the
 * next step.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.course.PartFlowManager;
import cn.seldatra.istudy.cos.R;
import cn.seldatra.istudy.part.ui.PartReportActivity;

public final class ReportObserver<T> implements Observer {
    public ReportObserver(int i, Object obj) {
        this.mode = i;
        this.view = obj;
    }

    public final int mode;
    public final Object view;

    @Override
    public void onChanged(Object t) {
        int mode_new = this.mode;
        switch (mode_new) {
            case 0: {
                Boolean p1 = (Boolean) t;
                PartReportActivity.updateReportState((PartReportActivity) this.view, p1);
                break;
            }
            case 1: {

                Boolean fulfill = (Boolean) t;
                PartReportActivity partReportActivity = (PartReportActivity) this.view;

                // fulfill is unboxed here, so a null value throws NullPointerException, whereas
                // mode 0 passes the Boolean on without unboxing it.
                if (fulfill) {
                    PartFlowManager.INSTANCE.runNextStep(partReportActivity, null);
                } else {
                    new AlertDialog.Builder(partReportActivity)
                            .setTitle(R.string.cmm_dialog_title)
                            .setMessage(R.string.cos_part_report_continue)
                            .setPositiveButton(R.string.cmm_retry, new ReportDialogListener(0, partReportActivity))
                            .setNeutralButton(R.string.cmm_continue, new ReportDialogListener(1, partReportActivity))
                            .create().show();
                }
                break;
            }
            default:
                throw null;
        }
    }
}
