package com.seldatra.android.ad.viewModel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import lib.common.android.ad.model.AdItem
import app.ad.repository.AdRepository
import lib.common.android.arch.transform.Transformer

class BannerViewModel(application: Application) : AndroidViewModel(application) {
    var dataSource: Transformer<Array<String?>, List<AdItem>, List<AdItem>> = BannerFetcher()

    private class BannerFetcher :
        Transformer<Array<String?>, List<AdItem>, List<AdItem>>() {
        override fun transformData(value: List<AdItem>): List<AdItem> {
            // Banner items pass through unchanged, so every loaded ad is kept.
            return value
        }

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
