/*
 * Dialog button handler for SplashActivity. Mode 0 opens the system internal storage settings
 * screen, then dismisses the dialog and finishes the splash activity, so the user does not come
 * back to this splash from settings. Mode 1 only dismisses and finishes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import cn.seldatra.istudy.SplashActivity;

public final class SplashDialogListener implements DialogInterface.OnClickListener {
    public SplashDialogListener(int i, Object obj) {
        this.mode = i;
        this.activity = obj;
    }

    // 0 = open the storage settings, 1 = leave the app
    public final int mode;
    public final Object activity;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        SplashActivity activity;
        int mode_new = this.mode;
        switch (mode_new) {
            case 0:
                //前往系统存储设置的界面
                activity = (SplashActivity) this.activity;
                Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                activity.startActivity(intent);
                // dialog may be null here, so dismiss is guarded; any mode other than 0 or 1
                // throws NullPointerException.
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((SplashActivity) this.activity).finish();
                break;

            case 1: {
                //退出app
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((SplashActivity) this.activity).finish();
                break;
            }
            default:
                throw null;
        }
    }
}
