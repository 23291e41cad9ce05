/*
 * A view model whose private transformer builds a PreloadRepository from the shared AdRepository,
 * its config and five positional arguments, and passes each loaded PullItem through unchanged.
 */
package com.seldatra.android.ad.viewModel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import lib.common.android.ad.model.PullItem
import app.ad.repository.AdRepository
import app.ad.repository.PreloadRepository
import lib.common.android.arch.resource.Resource
import lib.common.android.arch.transform.Transformer

class PullViewModel(application: Application) : AndroidViewModel(application) {
    private  val dataSource: Transformer<Array<Any?>, Resource<PullItem>, PullItem>

    init {
        dataSource = PullFetcher()
    }

    private class PullFetcher :
        Transformer<Array<Any?>, Resource<PullItem>, PullItem>() {
        override fun transformData(value: PullItem): PullItem {
            return value
        }

        /**
         * Destructuring an array calls component1 to component5, so source needs at least five
         * entries or it throws.
         */
        @SuppressLint("CheckResult")
        override fun loadSource(source: Array<Any?>): LiveData<Resource<PullItem>> {
            //1. 入参
            val (privoRiaParams, adSceneData, isReport, isLoadFailN, isReportS) = source
            // as? tolerates a missing or non-Int first entry and yields null.
            val paramsSend = privoRiaParams as? Int
            // These four are hard casts, so a null or non-Boolean entry at positions 1 to 4 throws
            // instead of defaulting.
            val autoSend = adSceneData as Boolean
            val isOpenInter = isReport as Boolean
            val isCache = isLoadFailN as Boolean
            val isReportM = isReportS as Boolean
            //2. 初始化数据
            val repository = AdRepository.getInstance()
            // The repository and its config come from the same getInstance call, and asLiveData
            // exposes the preload result as the transformer's source.
            return PreloadRepository(
                repository,
                isOpenInter,
                isCache,
                isReportM,
                paramsSend,
                autoSend,
                repository.config
            ).asLiveData()
        }
    }

}
