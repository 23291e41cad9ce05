/*
 * A text view that counts down in whole seconds. It shows the remaining count through the ad_skip
 * format string and reports clicks and the end of the count to a TimeCallback. startCountDown
 * builds a CountDownTimer only when none exists, so a restart with a new length needs the old
 * timer set to null first. The inner lifecycle observer uses startTime and remainSeconds across
 * pause, stop and resume to either end the count or resume it.
 */
package com.seldatra.android.ad.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.seldatra.android.ad.R

/**
 * 计数View
 */
class TimerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var countDownTimer: CountDownTimer? = null
    /**
     * Wall-clock milliseconds recorded at ON_PAUSE, and read back by backgroundtime on resume.
     */
    private var startTime: Long = 0
    /**
     * The last whole-second value shown. It is 0 before the first tick and after onFinish, and the
     * resume logic restarts only while it is above 0.
     */
    private var remainSeconds = 0

    private var timeCallback: TimeCallback? = null


    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        // -0x1 is the ARGB value 0xFFFFFFFF, which is opaque white.
        setTextColor(-0x1)
        gravity = Gravity.CENTER
        //设置背景点击效果
        background = ContextCompat.getDrawable(context, R.drawable.ad_selector_bg_timer)

        setOnClickListener { timeCallback?.onClick() }
    }

    /**
     * @param seconds 倒计时秒数
     */
    fun startCountDown(seconds: Int) {
        // If a timer already exists, it is started again with its original length and the seconds
        // argument is ignored.
        if (countDownTimer == null) {
            //步长1秒
            countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    post(object : Runnable {
                        override fun run() {
                            Log.e("DownTime", "onTick -- " + millisUntilFinished / 1000)
                            // Integer division truncates, so 2999 ms left stores and shows 2.
                            remainSeconds = (millisUntilFinished / 1000).toInt()
                            text = String.format(context.getString(R.string.ad_skip), remainSeconds)
                        }
                    })

                }

                override fun onFinish() {
                    Log.e("DownTime", "onFinish -- 倒计时结束")
                    remainSeconds = 0
                    text = String.format(context.getString(R.string.ad_skip), remainSeconds)
                    // The callback fires after the text shows 0, so the last visible value is
                    // always 0.
                    timeCallback?.onFinish()


                }
            }
        }
        countDownTimer!!.start()


    }


    /**
     * Whole seconds since startTime, truncated: 2500 ms away gives 2.
     */
    private val backgroundtime: Int
        get() {
            val now = System.currentTimeMillis()
            return ((now - startTime) / 1000).toInt()
        }

    fun setTimeCallback(timeCallback: TimeCallback) {
        this.timeCallback = timeCallback
    }

    interface TimeCallback {
        fun onClick()
        fun onFinish()
    }

    /**
     * 重要：
     * 为了监听APP进入后台和进入前台的，我们需要这么一个类去实现[LifecycleObserver]
     */
    inner class CustomLifecycleObserver :
        LifecycleEventObserver {

        /**
         * ON_PAUSE arrives before ON_STOP, so startTime is already set when the timer is
         * cancelled.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {//APP 进入前台
                    if (remainSeconds > 0) {
                        val backgroundTime = backgroundtime
                        // The count ends only if the time away is greater than the time left. With
                        // 3 seconds left, 4 seconds away calls onFinish, while 3 seconds away
                        // restarts with the full 3.
                        if (backgroundTime - remainSeconds > 0) {
                            timeCallback?.onFinish()
                        } else {
                            text =
                                String.format(context.getString(R.string.ad_skip), remainSeconds)
                            // The old timer is cleared first, so a new one is built with the
                            // remaining seconds.
                            countDownTimer?.cancel()
                            countDownTimer = null
                            startCountDown(remainSeconds)
                        }
                    }

                }
                Lifecycle.Event.ON_PAUSE -> {//APP 进入后台
                    startTime = System.currentTimeMillis()

                }
                // Cancelling and nulling the timer here is what lets the resume branch build a
                // fresh one.
                Lifecycle.Event.ON_STOP
                -> if (null != countDownTimer) {
                    countDownTimer!!.cancel()
                    countDownTimer = null
                }
                else -> {

                }
            }
        }
    }

}
