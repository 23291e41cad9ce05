/*
 * Click handler for the two buttons of an AlertDialog, chosen by mode. Both modes dismiss the
 * dialog first and then notify an optional BabyInfoDialogCallback, mode 0 through onFailure and
 * mode 1 through onSuccess. Dialog and callback are held as Object and cast on each click, so they
 * must be an AlertDialog and a BabyInfoDialogCallback or null. Any other mode throws
 * NullPointerException.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import app.mine.listeners.BabyInfoDialogCallback;

public final class DialogClickListener implements View.OnClickListener {
    public DialogClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.dialog = obj;
        this.callback = obj2;
    }

    public final int mode;
    public final Object dialog;
    public final Object callback;


    @Override
    public void onClick(View view) {
        BabyInfoDialogCallback babyInfoDialogCallback;
        int mode_new = this.mode;
        switch (mode_new) {
            case 0:
                ((AlertDialog) this.dialog).dismiss();
                babyInfoDialogCallback = (BabyInfoDialogCallback) this.callback;
                if (babyInfoDialogCallback != null) {
                    babyInfoDialogCallback.onFailure();
                    return;
                }
                return;
            case 1:
                ((AlertDialog) this.dialog).dismiss();
                babyInfoDialogCallback = (BabyInfoDialogCallback) this.callback;
                if (babyInfoDialogCallback != null) {
                    babyInfoDialogCallback.onSuccess();
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
