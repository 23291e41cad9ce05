/*
 * Configures the shared ShareHelper's share board for MainActivity. It resolves a theme colour
 * attribute, falling back to black, and reads the title and cancel strings. It then installs a
 * fresh ShareBoardConfig and styles it. LaterInitCoroutine wraps laterInit as a suspend function
 * that takes a CoroutineScope and ignores it, so it can be passed where a coroutine block is
 * expected.
 */
package app.main.listeners

import android.graphics.Color
import android.util.TypedValue
import app.share.ShareHelper
import cn.seldatra.istudy.MainActivity
import com.umeng.socialize.shareboard.ShareBoardConfig
import kotlinx.coroutines.CoroutineScope

suspend fun laterInit(activity: MainActivity) {
    // theme attr
    val typedValue = TypedValue()
    var themeColor = Color.BLACK
    // With resolveRefs true, a reference attribute is followed to its final value; if the
    // attribute cannot be resolved, the black default stays.
    if (activity.theme.resolveAttribute(2130969603, typedValue, true)) {
        themeColor = typedValue.data
    }

    val shareHelper = ShareHelper.getInstance()
    val shareTitle = activity.getString(2131886586)
    val shareCancel = activity.getString(2131886147)
    val shareMenuBg = Color.parseColor("#95FFFFFF")

    // share
    shareHelper.boardConfig = ShareBoardConfig()
    // Every setter reads shareHelper.boardConfig, so the new config has to be assigned before
    // them; any earlier config on the helper is replaced, not changed.
    shareHelper.boardConfig.setShareboardBackgroundColor(Color.WHITE)
    shareHelper.boardConfig.setShareboardPostion(3)
    shareHelper.boardConfig.setIndicatorVisibility(false)
    if (!shareTitle.isNullOrEmpty()) {
        shareHelper.boardConfig.setTitleText(shareTitle)
        // The title colour is set only when a title is shown and the resolved colour is not a data
        // value of zero.
        if (themeColor != 0) {
            shareHelper.boardConfig.setTitleTextColor(themeColor)
        }
    }
    shareHelper.boardConfig.setCancelButtonText(shareCancel)
    shareHelper.boardConfig.setMenuItemBackgroundShape(
        ShareBoardConfig.BG_SHAPE_CIRCULAR
    )
    if (shareMenuBg != 0) {
        shareHelper.boardConfig.setMenuItemBackgroundColor(Color.TRANSPARENT, shareMenuBg)
    }
    if (themeColor != 0) {
        shareHelper.boardConfig.setMenuItemTextColor(themeColor)
    }
}

/** MainActivity's launch block: laterInit on its activity. */
class LaterInitCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used; invoking the block just awaits laterInit.
     */
    override suspend fun invoke(scope: CoroutineScope) = laterInit(activity)
}
