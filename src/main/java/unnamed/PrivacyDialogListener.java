/*
 * Dialog button handler for SplashActivity's privacy prompt, with the activity held as Object and
 * cast on each click. Mode 0 finishes the activity without storing anything. Mode 1 dismisses the
 * dialog when one is given, records agreement and then continues startup. Any other mode throws
 * NullPointerException.
 */
package unnamed;

import android.content.DialogInterface;

import cn.seldatra.istudy.SplashActivity;
import app.cache.PrefsStore;

public final class PrivacyDialogListener implements DialogInterface.OnClickListener {
    public PrivacyDialogListener(int i, Object obj) {
        this.mode = i;
        this.activity = obj;
    }

    // 0 = leave the app, 1 = accept the privacy agreement
    public final int mode;
    public final Object activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int mode_new = this.mode;
        switch (mode_new) {
            case 0: {
                ((SplashActivity) this.activity).finish();
            }
                break;

            case 1: {
                //agree with the presently privacy
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Stores true under key_privacy_agreement in the default PrefsStore's
                // SharedPreferences. apply() updates the in-memory values at once and writes to
                // disk in the background.
                PrefsStore.Companion companion = PrefsStore.Companion;
                companion.getDefault().prefs.edit().putBoolean("key_privacy_agreement", true).apply();
                ((SplashActivity) this.activity).checkStorageAndStart();
                break;
            }
            default:
                throw null;
        }
    }
}
