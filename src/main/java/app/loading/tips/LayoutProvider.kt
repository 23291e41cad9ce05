/*
 * Supplies the four layout resource ids that TipsLayoutHelper.Builder sets as the loading, error,
 * empty and retry layouts.
 */
package app.loading.tips

import androidx.annotation.LayoutRes

interface LayoutProvider {

    @LayoutRes
    fun loadingLayoutId():Int

    @LayoutRes
    fun errorLayoutId():Int

    @LayoutRes
    fun emptyLayoutId():Int

    @LayoutRes
    fun retryLayoutId():Int
}
