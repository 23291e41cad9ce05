/*
 * Wraps a screen or a view in a CustomLoadingLayout that switches between loading, content, error,
 * empty and retry states. Builder.build finds the target's parent container and removes the
 * target, or the container's first child. It inserts the loading layout at the same index with the
 * same layout params and puts the original view inside it as content. It then sets the four tip
 * layouts from the shared layoutProvider and fills their texts, colors, image and retry click
 * handler from the Builder's fields. The show methods use state indexes 0 loading, 1 content, 2
 * error, 3 empty and 4 retry, and post the switch when isMainThread() is false.
 */
package app.loading.tips

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.seldatra.android.widget.dialog.R
import com.seldatra.android.widget.loading.CustomLoadingLayout

class TipsLayoutHelper {

    /**
     * Set by build to the Builder that made this helper.
     */
    var builder: Builder? = null
    /**
     * Set only by Builder.build when a parent container is found; any show method called on a
     * helper without it throws UninitializedPropertyAccessException.
     */
    lateinit var customLoadingLayout: CustomLoadingLayout


    /**
     * View.post queues the runnable on the UI thread, so from a background thread the switch
     * happens later, not before this method returns.
     */
    fun showRetry() {
        customLoadingLayout.apply {
            if (isMainThread()) {
                showView(4)
            } else {
                post(ShowRetryRunnable(this))
            }
        }
    }

    fun showEmpty() {
        customLoadingLayout.apply {
            if (isMainThread()) {
                showView(3)
            } else {
                post(ShowEmptyRunnable(this))
            }
        }
    }


    fun showLoading() {
        customLoadingLayout.apply {
            if (isMainThread()) {
                showView(0)
            } else {
                post(ShowLoadingRunnable(this))
            }
        }
    }


    fun showError() {
        customLoadingLayout.apply {
            if (isMainThread()) {
                showView(2)
            } else {
                post(ShowErrorRunnable(this))
            }
        }
    }

    fun showContent() {
        customLoadingLayout.apply {
            if (isMainThread()) {
                showView(1)
            }else {
                post(ShowContentRunnable(this))
            }
        }
    }

    /**
     * The type of target is checked in build, not here: an Activity, a Fragment or a View is
     * accepted, and anything else makes build throw IllegalArgumentException.
     */
    class Builder(private val target: Any) {
        /**
         * Only the click listener uses this id; the button's text, color and background are always
         * applied to the view with id tipslayout_error_btn.
         */
        var retryButtonId = R.id.tipslayout_error_btn//重试按钮ID

        var networkErrorText: Int = R.string.tips_error_need_network_text

        var retryText: Int = R.string.tips_error_retry_load_text

        /**
         * Color value for the retry button text; 0 keeps the layout's own color, so fully
         * transparent cannot be chosen this way.
         */
        var retryTextColor: Int = 0

        /**
         * Drawable for the retry button background; 0 keeps the layout's background.
         */
        @DrawableRes
        var retryButtonBackground: Int = 0

        /** 空布局显示的图片  */
        var emptyImage: Int = R.drawable.tips_error_no_data

        /** 空布局显示的文字  */
        var emptyText: Int = R.string.tips_error_no_data_text

        /** 异常布局显示的文字  */
        var errorText: Int = R.string.tips_error_load_failure_text

        /**
         * Color for the retry message, the empty text and the error text; as with retryTextColor,
         * 0 leaves each layout's own color.
         */
        var textColor: Int = 0

        /** 重试的回调方法  */
        var retryListener: RetryListener? = null

        /**
         * Returns the same Builder for chaining. RetryClickListener reads the listener at click
         * time, so setting it after build still takes effect.
         */
        fun setRetryListener(listener: RetryListener): Builder {
            retryListener = listener
            return this
        }

        fun build(): TipsLayoutHelper {
            val instance = TipsLayoutHelper()

            //添加 自定义 布局

            val viewGroup: ViewGroup?
            val activity: Context?
            when (target) {
                is Activity -> {
                    // For an Activity the container is its content frame, and the frame's first
                    // child is the view swapped out.
                    activity = target
                    viewGroup = activity.findViewById<View>(android.R.id.content) as ViewGroup
                }

                is Fragment -> {
                    // For a Fragment the container is the parent of its root view, which is null
                    // before that view exists; the helper is then returned with no loading layout.
                    activity = target.activity
                    viewGroup = target.view?.parent as ViewGroup?
                }

                is View -> {
                    // A View target must already have a parent ViewGroup, and the target's own
                    // index there is kept.
                    viewGroup = target.parent as ViewGroup
                    activity = target.context
                }

                else -> throw IllegalArgumentException("targetContainer type must be Fragment or Activity: init(context)")
            }

            // The insert index stays 0 for Activity and Fragment targets, whose first child is
            // replaced.
            var radioIndex = 0
            if (viewGroup != null) {
                //获取整个activity显示内容整个view
                val childCount = viewGroup.childCount
                val childAt: View
                if (target is View) {
                    childAt = target
                    for (i in 0 until childCount) {
                        // An identity comparison locates the target among its siblings.
                        if (viewGroup.getChildAt(i) === childAt) { //找出指定 view的位置
                            radioIndex = i
                            break
                        }
                    }
                } else {
                    childAt = viewGroup.getChildAt(0)
                }

                //移除此view
                viewGroup.removeView(childAt)

                //替换成 自定义布局
                instance.customLoadingLayout = CustomLoadingLayout(activity!!)
                // Reusing the removed view's layout params gives the loading layout the same size
                // and placement in the container.
                val layoutParams = childAt.layoutParams //原来的layoutParams


                //替换
                viewGroup.addView(instance.customLoadingLayout, radioIndex, layoutParams)


                instance.customLoadingLayout.apply {
                    //移除 自定义布局中原有的 view， 添加之前的 view
                    this.removeView(contentView) //移除原有的
                    // The original view was removed from its container above, so it has no parent
                    // here; Android rejects adding a view that still has one.
                    this.addView(childAt) //添加之前的 childAt
                    contentView = childAt

                    // 加载中...
                    setLoadingLayout(layoutProvider.loadingLayoutId())

                    // 加载失败重试...
                    setRetryLayout(layoutProvider.retryLayoutId())

                    // The retry layout's message shows networkErrorText, while the same id in the
                    // error layout gets errorText further down.
                    retryView?.apply {
                        findViewById<TextView>(R.id.tipslayout_error_text)
                            ?.also {
                                it.setText(networkErrorText)
                                if (textColor != 0) {
                                    it.setTextColor(textColor)
                                }
                            }
                    }

                    //加载异常...
                    setErrorLayout(layoutProvider.errorLayoutId())

                    // A failed load's error layout carries the same retry button as the retry layout.
                    for (tipView in arrayOf(retryView, errorView)) {
                        // Either view may be null; each present one gets the same button text,
                        // color, background and click listener.
                        tipView?.apply {
                            // 重试按钮
                            findViewById<TextView?>(R.id.tipslayout_error_btn)
                                ?.also {
                                    it.setText(retryText)
                                    if (retryTextColor != 0) {
                                        it.setTextColor(retryTextColor)
                                    }
                                    if (retryButtonBackground != 0) {
                                        it.setBackgroundResource(retryButtonBackground)
                                    }
                                }

                        }


                        // Looked up by retryButtonId, so a custom id works only in layouts that
                        // contain a view with it; if no such view exists, nothing is wired.
                        tipView?.findViewById<View?>(retryButtonId)?.setOnClickListener(
                            RetryClickListener(
                                this@Builder
                            )
                        )
                    }

                    //没有数据...
                    setEmptyLayout(layoutProvider.emptyLayoutId())

                    // The empty layout gets emptyImage and emptyText; ids missing from the layout
                    // are skipped.
                    emptyView?.findViewById<ImageView?>(R.id.tipslayout_no_data_img)
                        ?.setImageResource(emptyImage)

                    emptyView?.findViewById<TextView?>(R.id.tipslayout_no_data_text)
                        ?.also {
                            it.setText(emptyText)
                            if (textColor != 0) {
                                it.setTextColor(textColor)
                            }
                        }

                    // Set after the loop, so the error layout's message ends up as errorText.
                    errorView?.findViewById<TextView?>(R.id.tipslayout_error_text)
                        ?.also {
                            it.setText(errorText)
                            if (textColor != 0) {
                                it.setTextColor(textColor)
                            }
                        }
                    }
            }
            instance.builder = this@Builder
            // A new helper starts in the retry state, which shows no tip over the content; nothing
            // is shown if no container was found.
            if (viewGroup != null) {
                // showRetry needs customLoadingLayout, which is assigned only inside the branch
                // above, so the call is guarded by the same check.
                instance.showRetry()
            }
            return instance
        }
    }


    companion object {
        /**
         * Shared by every Builder and read during build, so replacing it affects only helpers
         * built afterwards.
         */
        var layoutProvider: LayoutProvider = DefaultLayoutProvider()
    }
}
