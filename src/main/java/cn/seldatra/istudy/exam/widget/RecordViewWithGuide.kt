/*
 * Pairs a `RecordView` with a Lottie guide animation inflated from one layout, so the guide can be
 * shown only once. `updateGuide` reads the `recorder_guide_click` preference. If the key is true,
 * or still absent, it shows and plays the guide and then stores false; afterwards it hides the
 * guide. `hideGuide` hides the guide on demand without touching the flag.
 */
package cn.seldatra.istudy.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.cache.PrefsStore
import cn.seldatra.istudy.exam.R
import com.airbnb.lottie.LottieAnimationView
import com.seldatra.android.recorder.ui.RecordView

/**
 * 带引导动画的录音控件
 * key=recorder_guide_click 为 true 时显示引导动画，显示后置为 false
 **/
class RecordViewWithGuide : FrameLayout {
  /**
   * Assigned from the inflated layout in every constructor, so it is ready once construction ends;
   * outside code can read it but not replace it.
   */
  lateinit var recordView: RecordView
    private set

  constructor(context: Context) : super(context) {
    LayoutInflater.from(context).inflate(R.layout.exm_widget_record_view_with_guide, this)
    recordView = findViewById(R.id.mGuideRecordView)
  }

  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
    LayoutInflater.from(context).inflate(R.layout.exm_widget_record_view_with_guide, this)
    recordView = findViewById(R.id.mGuideRecordView)
  }

  constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
    LayoutInflater.from(context).inflate(R.layout.exm_widget_record_view_with_guide, this)
    recordView = findViewById(R.id.mGuideRecordView)
  }

  /**
   * Leaves the preference as it is, so a guide hidden here may still appear on a later
   * `updateGuide` if the flag was never cleared.
   */
  fun hideGuide() {
    findViewById<LottieAnimationView>(R.id.mGuideAnimationView)
      .apply {
        pauseAnimation()
        visibility = GONE
      }
  }

  fun updateGuide() {
    PrefsStore.getDefault().apply {
      // Default true makes the first call on a fresh store show the guide; the false written next
      // makes every later call take the hide branch.
      if(getBoolean("recorder_guide_click",true)) {
        // update
        findViewById<LottieAnimationView>(R.id.mGuideAnimationView)
          .apply {
            playAnimation()
            visibility = VISIBLE
          }
        // flag
        putBoolean2("recorder_guide_click",false)
      } else {
        findViewById<LottieAnimationView>(R.id.mGuideAnimationView)
          .apply {
            pauseAnimation()
            visibility = GONE
          }
      }
    }
  }
}
