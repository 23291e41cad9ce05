/*
 * Click handler for the two buttons of an AlertDialog that drives recording through a
 * RecordControl. Both modes dismiss the dialog first; mode 0 then calls onRecordStop and mode 1
 * onRecordStart. The callback may be null, in which case only the dismissal happens. Dialog and
 * callback are cast on each click, and any other mode throws NullPointerException.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import homework.record.RecordControl;

public final class DialogConfirmListener implements View.OnClickListener {
    public DialogConfirmListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.dialog = obj;
        this.callback = obj2;
    }

    public final int mode;
    public final Object dialog;
    public final Object callback;


    @Override
    public void onClick(View view) {
        RecordControl recordControl2;
        int mode_new = this.mode;
        switch (mode_new) {
            case 0:
                ((AlertDialog) this.dialog).dismiss();
                recordControl2 = (RecordControl) this.callback;
                if (recordControl2 != null) {
                    recordControl2.onRecordStop();
                    break;
            }
                break;
            case 1:
                ((AlertDialog) this.dialog).dismiss();
                recordControl2 = (RecordControl) this.callback;
                if (recordControl2 != null) {
                    recordControl2.onRecordStart();
                    break;
                }
                break;
            default:
                throw null;
        }
    }
}
