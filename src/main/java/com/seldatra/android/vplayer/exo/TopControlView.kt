/*
 * Top bar for the player that inflates a fixed layout into itself. Its setters look up the back
 * button and the title view by id on each call.
 */
package com.seldatra.android.vplayer.exo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

class TopControlView : FrameLayout {

    var controllerLayoutId: Int

    /**
     * Neither attribute set is used; super receives null, so no XML attributes reach FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, attributeSet: AttributeSet) : super(context, null, defStyleAttr) {
        controllerLayoutId = R.layout.exo_top_control_view
        LayoutInflater.from(context).inflate(controllerLayoutId, this)
        // Lets focus go to the back button and other children before this container takes it.
        this.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    fun setBackListener(listener: View.OnClickListener) {
        findViewById<AppCompatImageView>(R.id.btn_back).setOnClickListener(listener)
    }

    fun setTitle(title: String) {
        val tvTitle = findViewById<AppCompatTextView>(R.id.txt_title)
        tvTitle.text = title
    }
}
