/*
 * Pins ids of the built resource table. Literal numbers used as ids elsewhere must resolve to the
 * resources their callers mean, and some R constants must hold exact values. Any resource change
 * that shifts one of these ids fails here.
 */
package cn.seldatra.istudy

import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Resource ids that the first commit writes as numbers keep their meaning in the built table. */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun numericIdsInCodeAreTheResourcesTheirCallersMean() {
        // app/ui/home/PermissionResultCallback.kt: the camera permission notice
        assertEquals(app.getString(R.string.cmm_alert_open_takephoto_permission), app.getString(2131886146))
        // app/main/listeners/LaterInitCoroutine.kt: share board cancel text, title, and the theme's text colour
        assertEquals(app.getString(R.string.cmm_cancel), app.getString(2131886147))
        assertEquals(R.string.share_title, 2131886586)
        val value = TypedValue()
        // With resolveRefs true, the theme attribute is followed to its final value, so data holds
        // the colour itself and compares directly with textPrimary.
        assertTrue(ContextThemeWrapper(app, R.style.AppTheme).theme.resolveAttribute(2130969603, value, true))
        assertEquals(app.getColor(R.color.textPrimary), value.data)
    }

    @Test
    fun idsOfTheHandWrittenRPiecesArePinned() {
        assertEquals(0x7f120035, R.string.app_name)
        assertEquals(0x7f0e0000, R.menu.main)
        assertEquals(0x7f150001, R.xml.network_security_config)
        assertEquals(0x7f0a0529, androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner)
        // This id is checked through its entry name rather than an R constant.
        assertEquals("ic_launcher", app.resources.getResourceEntryName(0x7f0f0000))
    }
}
