/*
 * Click listener that does nothing, so a view consumes taps without reacting.
 */
package cn.seldatra.istudy.part.ui

import android.view.View

object NoOpClickListener: View.OnClickListener {
    override fun onClick(v: View) {
    }
}
