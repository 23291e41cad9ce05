/*
 * Shows a content item with a text tag, a sequence indicator image and a cover picture. `bindView`
 * applies the fields and must be called after they are set. `seqSelected` drives the indicator's
 * selected state and which placeholder the cover gets. `coverLoadEnabled` decides whether the
 * remote image at `imageUrl` is loaded over that placeholder.
 */
package cn.seldatra.istudy.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import app.res.ResFetcher
import cn.seldatra.istudy.exam.R
import com.google.android.material.imageview.ShapeableImageView

class ThinkItemView : ConstraintLayout{
    /**
     * True switches the cover placeholder to the think default image; false forces the cover
     * visible with a plain colour drawable.
     */
    var seqSelected: Boolean = false
    /**
     * When false, only the placeholder is shown and `imageUrl` is ignored.
     */
    var coverLoadEnabled: Boolean = false
    var label: String = ""
    var imageUrl: String = ""

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_think_content_item, this)
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_think_content_item, this)
    }
    constructor(context: Context, attributeSet: AttributeSet, defaultStyles: Int) : super(context, attributeSet, defaultStyles)   {
        LayoutInflater.from(context).inflate(R.layout.exm_widget_think_content_item, this)
    }

    fun bindView() {
        findViewById<android.widget.TextView>(R.id.mStyleTagLabel).text = label
        findViewById<ImageView>(R.id.mStyleSeqImg).isSelected = seqSelected
        // Only the unselected branch sets visibility; the selected branch keeps whatever
        // visibility the cover already has.
        if (!seqSelected) {
            findViewById<ShapeableImageView>(R.id.mStyleCoverImg).visibility = VISIBLE
            findViewById<ShapeableImageView>(R.id.mStyleCoverImg).setImageResource(R.drawable.exm_color_def7ec)
        } else {
            findViewById<ShapeableImageView>(R.id.mStyleCoverImg).setImageResource(R.drawable.exm_ques_think_default)
        }
        // A loaded image replaces the placeholder set above. The context must implement
        // `LifecycleOwner`, or this cast throws.
        if (coverLoadEnabled) {
            ResFetcher.loadImage(
                context as LifecycleOwner,
                findViewById(R.id.mStyleCoverImg),
                imageUrl,
                0
            )
        }
    }
}
