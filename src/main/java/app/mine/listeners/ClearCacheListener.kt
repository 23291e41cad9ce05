/*
 * Positive-button handler of the clear-cache confirmation dialog.
 */
package app.mine.listeners

import android.content.DialogInterface
import app.cache.FileUtils
import app.core.AppConfigHolder
import cn.seldatra.istudy.mine.ui.SettingActivity

/**
 * Confirms "clear cache": deletes what the cache dir holds, then shows the new size.
 */
class ClearCacheListener(private val activity: SettingActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only the children are deleted and the cache dir itself stays; a null listing, as for a
        // missing dir, deletes nothing. The size is then recomputed before the dialog closes.
        AppConfigHolder.getConfig().getCacheDir().listFiles()?.forEach { FileUtils.deleteFile(it) }
        activity.updateCacheSize()
        dialog.dismiss()
    }
}
