/*
 * Closes the picture dialog first, then hands the choice to the PictureSourceListener given with
 * it.
 */
package homework.record

import android.app.Dialog
import android.view.View

/**
 * A button of the picture dialog: closes it, then [type] 0 takes a photo and 1 opens the album.
 */
class PickerChoiceListener(
    private val type: Int,
    private val dialog: Dialog,
    private val listener: PictureSourceListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        // Only 0 takes a photo; every other type value, not just 1, opens the album.
        if (type == 0) listener.takePhoto() else listener.selectFromAlbum()
    }
}
