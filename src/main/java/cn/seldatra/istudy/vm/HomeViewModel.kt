/*
 * Loads the home list each time trigger is set; the Int value itself is never read. Each result is
 * wrapped with an ad card, an empty card and a footer card. messages holds consumable string
 * pairs, and trackClick sends click events.
 */
package cn.seldatra.istudy.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.switchMap
import cn.seldatra.istudy.repo.HomeRepo
import app.home.card.HomeAdItemVO
import app.home.card.HomeEmptyItemVO
import app.home.card.HomeFooterItemVO
import app.home.card.HomeItemVO
import app.resource.transform.ConsumableValue
import app.data.Resource
import app.trace.api.TraceBuilder

class HomeViewModel(application: Application): AndroidViewModel(application) {
    var trigger = MutableLiveData<Int>()
    var result: LiveData<Resource<List<HomeItemVO>>> = trigger.switchMap {
        Transformations.map(HomeRepo.getHomeList()) {
            // The cards are added directly into the repository's list. For example, [a, b] becomes
            // [ad, empty, a, b, footer]. Null data stays null but keeps its status, error and
            // message.
            val items = it.data
            items?.add(0, HomeAdItemVO("study_homepage"))
            items?.add(1, HomeEmptyItemVO())
            items?.add(HomeFooterItemVO(""))
            Resource(it.status, items, it.error, it.message)
        }
    }

    val messages = MutableLiveData<ConsumableValue<Pair<String, String>>>()

    fun trackClick(eventType: String, eventValue: String) {
        // Sends one click_home event that carries the caller's event type and event value.
        TraceBuilder(getApplication(), "click_home", "1", null).apply {
            putString("event_type", eventType)
            putString("event_value", eventValue)
        }.send()
    }
}
