/*
 * Shows one tab made of a Lottie animation, a title and a marker view, and implements Checkable so
 * a parent layout can switch it on and off. The init block resolves the checked and unchecked text
 * colours from the theme, inflates the tab layout and applies the optional lottie and title XML
 * attributes. setChecked plays the animation forward on check and rewinds it to frame 0 on
 * uncheck. It then reports the new state to the registered OnCheckedChangeListener.
 */
package cn.seldatra.istudy.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import cn.seldatra.istudy.R
import cn.seldatra.istudy.mine.widget.MarkView
import com.airbnb.lottie.LottieAnimationView
import app.log2.Logger

class LottieTabView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle), Checkable {

     private lateinit var  lottieView:LottieAnimationView
     private lateinit var titleView: TextView
    /**
     * Readable from outside; only this class can assign it.
     */
    lateinit var markerView: MarkView
        private set
    //是否被选中
    private var checked: Boolean = false

    private var uncheckedColor: Int = 0
    private var checkedColor: Int = 0

    //回调
    private var checkListener: OnCheckedChangeListener? = null


    init {
        val typedValue = TypedValue()
        // Falls back to Color.BLACK when the current theme does not define the attribute.
        uncheckedColor = if (context!!.theme.resolveAttribute(
                cn.seldatra.istudy.R.attr.textColorPrimary,
                typedValue,
                true
            )
        )
            typedValue.data
        else
            Color.BLACK

        val typedValue1 = TypedValue()
        checkedColor = if (context.theme.resolveAttribute(
                com.mobile.auth.R.attr.colorPrimary,
                typedValue1,
                true
            )
        )
            typedValue1.data
        else
            Color.BLACK


        LayoutInflater.from(context).inflate(R.layout.lottie_tab_item,this)
        lottieView = findViewById(R.id.lottie_view);
        titleView = findViewById(R.id.title_tv);
        markerView = findViewById(R.id.marker_view);

        //查看所有自定义属性值
        titleView.setTextColor(uncheckedColor)
        // Both styled attributes are optional, and the TypedArray must be recycled once they have
        // been read.
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.LottieTabView)
        if (a.hasValue(R.styleable.LottieTabView_lottie)) {
            lottieView.setAnimation(a.getResourceId(R.styleable.LottieTabView_lottie, -1))
        }
        if (a.hasValue(R.styleable.LottieTabView_title)) {
            titleView.setText(a.getString(R.styleable.LottieTabView_title))
        }
        a.recycle()
    }

    /**
     * 是否被选中
     */
    override fun isChecked(): Boolean {
        return this.checked
    }

    override fun setChecked(checked: Boolean) {
        try{
            Logger.debug("LottieTabViewsetChecked","this.checked = " + this.checked + " ---- checked = " + checked + "   ---id = " + titleView + ".text")
            // Stored before the listener runs, so isChecked() inside the callback already returns
            // the new state.
            this.checked = checked
            // Stops any animation still running from the previous state change before a new one
            // starts.
            if(lottieView.isAnimating()){
                lottieView.cancelAnimation()
            }
            if (checked) {
                // A previous uncheck leaves the speed negative. Flipping it back makes
                // playAnimation run forward.
                if (lottieView.speed < 0) {
                    lottieView.reverseAnimationSpeed()
                }
                lottieView.playAnimation()
                titleView.setTextColor(checkedColor)
            } else {
                // Runs after a 1 ms delay. It flips the playback direction and jumps to frame 0,
                // which shows the idle first frame.
                postDelayed({
                    lottieView.reverseAnimationSpeed()
                    lottieView.setFrame(0)
                },1)
                titleView.setTextColor(uncheckedColor)
            }
            // Called on every setChecked call, even when the value did not change.
            checkListener?.let {
                it.onCheckedChanged(this, checked)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 监听
     */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: LottieTabView, checked: Boolean)
    }

    /**
     * 设置监听
     */
    fun setOnCheckedChangeListener(listener:OnCheckedChangeListener?) {
        checkListener = listener
    }

    override fun toggle() {
          // Goes through the isChecked property setter, so toggling behaves exactly like
          // setChecked.
          isChecked=!checked
    }
}
