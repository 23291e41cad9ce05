/*
 * Builds a pull-to-refresh header that switches between two Lottie animations. One is a pull
 * animation whose frame follows the drag, and the other is a looping release animation shown once
 * the drag passes the trigger point. The constructor creates both views through
 * createAnimationView, and onMoving swaps them while the user drags. onStateChanged keeps the
 * isRefreshing flag, which stops onMoving from reacting during a refresh.
 */
package cn.seldatra.istudy.base.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.cache.ScreenSize;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class LottieHeader extends InternalAbstract implements RefreshHeader {
    
    public LottieAnimationView releaseView;
    public LottieAnimationView pullView;
    /**
     * Starts true even though the release view begins hidden, so the first drag below the
     * threshold runs the reset branch in onMoving.
     */
    public boolean releaseShown = true;
    public boolean isRefreshing = false;
    
    public LottieHeader(Context context) {
        this(context, null, 0);
    }
    
    public LottieHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpinnerStyle = SpinnerStyle.MatchLayout;
        // Width -2 is WRAP_CONTENT, and the header height is fixed at 40dp, while each animation
        // view added later is 80dp tall.
        setLayoutParams(new ViewGroup.LayoutParams(-2, ScreenSize.INSTANCE.dpToPx(40.0F)));
        releaseView = createAnimationView(getContext());
        releaseView.setAnimation("lottie/animate_release_to_refresh.json");
        // Only the release view loops; the pull view is stepped frame by frame through setProgress
        // in onMoving.
        releaseView.setRepeatCount(ValueAnimator.INFINITE);
        pullView = createAnimationView(getContext());
        pullView.setAnimation("lottie/animate_pull_to_refresh.json");
        pullView.setVisibility(View.VISIBLE);
        releaseView.setVisibility(View.GONE);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
    }
    
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        // percent compares the drag with the header height, so 1 is the release point, and a value
        // of exactly 1 changes nothing. Example: at 0.4 the pull view shows the frame 40% into its
        // animation; moving to 1.2 with releaseShown false starts the looping release view and
        // hides the pull view.
        if (isDragging && !this.isRefreshing) {
            if (percent > 1.f && !releaseShown) {
                releaseView.playAnimation();
                releaseView.setVisibility(View.VISIBLE);
                pullView.setVisibility(View.GONE);
                releaseShown = true;
            }
            else if (percent < 1.f) {
                // releaseShown makes each swap happen once per crossing of the threshold rather
                // than on every move event.
                if (releaseShown) {
                    releaseView.cancelAnimation();
                    pullView.setVisibility(View.VISIBLE);
                    releaseView.setVisibility(View.GONE);
                    releaseShown = false;
                }
                pullView.setProgress(percent);
            }
        }
    }
    
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        if (newState == RefreshState.RefreshFinish) {
            // Clearing the flag lets onMoving react to drags again, and cancelling stops the
            // infinite release loop once the refresh ends.
            this.isRefreshing  = false;
            releaseView.cancelAnimation();
        }
        else if (newState == RefreshState.Refreshing) {
            this.isRefreshing = true;
        }
    }
    
    /**
     * 创建底部居中的动画视图并添加到头部
     */
    public final LottieAnimationView createAnimationView(Context context) {
        LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ScreenSize.INSTANCE.dpToPx(80.0F));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lottieAnimationView.setLayoutParams(lp);
        lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        lottieAnimationView.playAnimation();
        this.addView(lottieAnimationView);
        return lottieAnimationView;
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 结束时停止动画
        releaseView.cancelAnimation();
    }
}
