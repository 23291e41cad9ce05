/*
 * A view model holding a transformer that loads ads from the shared AdRepository using seven
 * string arguments and passes the resulting list on unchanged. The property is public and mutable,
 * so callers can replace the default fetcher.
 */
package com.seldatra.android.ad.viewModel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.data.Resource
import app.ad.model.AdItem
import app.ad.repository.AdRepository
import app.resource.transform.ResourceTransformer as Transformer

class BannerViewModel(application: Application) : AndroidViewModel(application) {
    var adAdapter: Transformer<Array<String?>, List<AdItem>, List<AdItem>> = BannerFetcher()

    private class BannerFetcher :
        Transformer<Array<String?>, List<AdItem>, List<AdItem>>() {
        override fun transformData(value: List<AdItem>): List<AdItem> {
            return value
        }

        // source must hold at least seven entries, in this order: appId, scene, position, buoy,
        // banner, welcome and interaction. Index 0 must be non-null or the !! throws.
        @SuppressLint("CheckResult")
        override fun loadData(source: Array<String?>): LiveData<Resource<List<AdItem>>> {
            //1. 入参
            val appId = source[0]!!
            val scene = source[1]
            val position = source[2]
            val buoy = source[3]
            val banner = source[4]
            val welcome = source[5]
            val interaction = source[6]

            // welcome and interaction go through toInt, so a non-numeric string throws while null
            // passes through as null. The repository result is cast to the declared LiveData type.
            return AdRepository.getInstance().loadAds(
                appId,
                scene,
                position,
                buoy,
                banner,
                welcome?.toInt(),
                interaction?.toInt()
            ) as LiveData<Resource<List<AdItem>>>
        }
    }
}
