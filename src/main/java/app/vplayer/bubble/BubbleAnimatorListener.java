/*
 * Animates the bubble's scale: each frame copies the animated value into the time bar's scale and
 * redraws only its bounds.
 */
package app.vplayer.bubble;

import android.animation.ValueAnimator;

import com.seldatra.android.vplayer.exo.BubbleTimeBar;

public final class BubbleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final BubbleTimeBar bubbleView;

    public BubbleAnimatorListener(BubbleTimeBar bubbleView) {
        this.bubbleView = bubbleView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        // The cast needs a float-valued animator; any other value type throws ClassCastException.
        bubbleView.scale = (Float) it.getAnimatedValue();
        bubbleView.invalidate(bubbleView.bounds);
    }
}
