/*
 * A view model holding a transformer that loads the welcome-ad list from the shared AdRepository
 * and reduces it to one randomly chosen AdItem, or null when the list is empty. The property is
 * public and mutable, so callers can swap in another fetcher.
 */
package com.seldatra.android.ad.viewModel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import lib.common.android.ad.model.AdItem
import app.ad.repository.AdRepository
import lib.common.android.arch.transform.Transformer

/**
 * 开屏广告的 ViewModel
 * 界面需要展示的数据
 */
class WelcomeViewModel(application: Application) : AndroidViewModel(application) {
    var dataSource: Transformer<Array<String?>, List<AdItem>, AdItem> = WelcomeFetcher()

    private class WelcomeFetcher :
        Transformer<Array<String?>, List<AdItem>, AdItem>() {
        // value.random would throw on an empty list, so the isNotEmpty check returns null instead;
        // with three items, each one has a one-in-three chance.
        override fun transformData(value: List<AdItem>): AdItem? {
            return if (value.isNotEmpty()) {

                var result: AdItem? = null
                result = value.random()

                result
            } else {
                null
            }
        }

        // The argument layout matches the banner fetcher: seven entries, a non-null appId at index
        // 0, and welcome and interaction at indexes 5 and 6 parsed with toInt.
        @SuppressLint("CheckResult")
        override fun loadSource(source: Array<String?>): LiveData<List<AdItem>> {
            //1. 入参
            val appId = source[0]!!
            val scene = source[1]
            val position = source[2]
            val buoy = source[3]
            val banner = source[4]
            val welcome = source[5]
            val interaction = source[6]
            //2. 加载数据
            return AdRepository.getInstance().loadAds(
                appId,
                scene,
                position,
                buoy,
                banner,
                welcome?.toInt(),
                interaction?.toInt()
            )
        }
    }
}
