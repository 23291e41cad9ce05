/*
 * A ViewPager whose touch interception catches IllegalArgumentException and reports no
 * interception, instead of letting the exception escape.
 */
package cn.seldatra.istudy.homework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the photo screens: a ViewPager that drops the touch events a zoomable page can make
 * it fail on (pointer index out of range) instead of crashing.
 */
class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Returning false means the pager does not take over this gesture, so the child page
            // keeps receiving it.
            false
        }
    }
}
