/*
 * Pairs a picked image item with a maximum count that defaults to 10; imageItem must be set before
 * it is read.
 */
package homework.model

import com.seldatra.android.imagepicker.bean.ImageItem

class PickedImage {
    lateinit var imageItem: ImageItem
    var maxCount = 10
}
