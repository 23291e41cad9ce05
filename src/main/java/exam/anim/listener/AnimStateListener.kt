/*
 * Ties the animator's lifecycle to the anim fragment's view model. Start clears the animating flag
 * and posts frame 0. End dismisses the fragment, then sets the flag and posts 9. Repeat and cancel
 * do nothing.
 */
package exam.anim.listener

import android.animation.Animator
import app.resource.transform.ConsumableValue
import cn.seldatra.istudy.exam.ui.base.AnimFragment

/**
 * 动画状态监听
 * */
class AnimStateListener(private val animFragment: AnimFragment): Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator?) {

    }

    override fun onAnimationEnd(animator: Animator?) {
        // 动画结束，移除动画
        animFragment.dismiss()

        animFragment.viewModel.apply {
            animating = true
            // This 9 is the same value FinishObserver waits for before it loads a question.
            frameLive.value = ConsumableValue(9)
        }
    }

    override fun onAnimationCancel(animator: Animator?) {

    }

    override fun onAnimationStart(animator: Animator?) {
        animFragment.viewModel.apply {
            animating = false
            frameLive.value = ConsumableValue(0)
        }
    }
}
