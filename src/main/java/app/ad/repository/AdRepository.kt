/*
 * Loads the ads for one position through a network-bound resource. The remote request asks the ad
 * endpoint for a position and its filters. Each response is written into the Room ad table with
 * the old rows for that position removed first. The local side reads back the rows for that
 * position at the current time and maps them to ad items. A single lazily created instance owns
 * the DAOs and executors that every call shares.
 */
package app.ad.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.room.Room
import app.ad.model.AdItem
import app.auth.jwt.AuthHolder
import app.http.NetworkStatus as ConnectivityChecker
import app.cache.DateUtils
import app.core.AppConfigHolder
import app.core.AppExecutors
import app.ad.entity.AdEntity
import app.http.HttpRequest
import app.http.LiveDataHandler
import app.http.RequestHub
import app.data.NetworkBoundResource
import app.data.Resource
import com.seldatra.android.ad.repository.local.AdDB
import com.seldatra.android.ad.repository.remote.response.AdListResult
import com.seldatra.android.network.ResponseResult
import com.google.gson.reflect.TypeToken

class AdRepository {
    /**
     * The ad DAO and the pull DAO each come from a separate builder over the same "ad.db" file.
     */
    val adDao = Room.databaseBuilder(
        AppConfigHolder.application,
        AdDB::class.java,
        "ad.db"
    ).build().adDao()

    val pullDao = Room.databaseBuilder(
        AppConfigHolder.application,
        AdDB::class.java,
        "ad.db"
    ).build().pullDao()

    /**
     * 获取广告
     */
    fun loadAds(
        position: String,
        audioId: String?,
        goodsId: String?,
        topicId: String?,
        packageId: String?,
        age: Int?,
        limit: Int?
    ): LiveData<Resource<List<AdItem>?>> {
        // `config` is a property that is set when the repository is constructed, so it is ready
        // here even though it is declared further down.
        return object : NetworkBoundResource<List<AdItem>?, AdListResult>(config) {

            override fun loadRemote(): LiveData<ResponseResult<AdListResult>> {
                val req = HttpRequest("https://api.audio-service.example", "inner4/ad").apply {
                    interceptor = AuthHolder.instance
                    // Optional ids are passed as given, even when null. Limit falls back to 10,
                    // and age is sent only when it is known.
                    addParam("position", position)
                    addParam("good_id", goodsId)
                    addParam("audio_id", audioId)
                    addParam("topic_id", topicId)
                    addParam("package_id", packageId)
                    // limit
                    addIntParam("limit", limit ?: 10)
                    // age
                    if (age != null) {
                        addIntParam("age", age)
                    }

                    // user_id
                    addParam("user_id", AuthHolder.instance?.getSessionKey())
                    addParam("app_id", AppConfigHolder.getHirer())
                }

                val data = MutableLiveData<ResponseResult<AdListResult>>()
                // The handler parses the response into the generic result type and posts it to
                // `data`, which is returned at once and fills in later.
                RequestHub.enqueue(req, LiveDataHandler(object : TypeToken<ResponseResult<AdListResult>>() {}.type, data))
                return data
            }

            override fun loadLocal(): LiveData<List<AdItem>?> {
                // The query takes the current time in milliseconds, so the rows that match are
                // fixed when the query is built.
                return Transformations.map(
                    adDao.findAdWithinDate(position, System.currentTimeMillis()),
                    AdItemMapper
                )
            }

            override fun saveResult(data: AdListResult) {
                var entities: MutableList<AdEntity>? = null
                // When the response has no data list, `entities` stays null and the stored rows
                // are left untouched. An empty list still clears the position.
                data.data?.let { lst->
                    entities = mutableListOf()
                    lst.forEach {
                        entities!!.add(AdEntity().apply {
                            // The row id joins the ad id and the position, so the same ad can be
                            // stored under two positions. For example, ad 5 at "home" becomes
                            // "5_home".
                            id = "${it.ad_id}_${position}"
                            advId = "${it.ad_id}"
                            this.position = position
                            ruleId = it.rule_id
                            image = it.image
                            path = it.target_url
                            title = it.title
                            startTime = DateUtils.parseTimestamp(it.starttime?:"", "yyyy-MM-dd HH:mm:ss")
                            endTime = DateUtils.parseTimestamp(it.endtime?:"", "yyyy-MM-dd HH:mm:ss")
                        })
                    }
                }
                // The delete must run before the insert, or stale ads for this position would
                // remain next to the new ones.
                if (entities != null) {
                    // 先清除当前的数据
                    this@AdRepository.adDao.deletePositionData(position)
                    // 存入新的
                    this@AdRepository.adDao.replaceAll(entities!!)
                }
            }

            /**
             * The cached data is ignored here. Whenever the device is online, a fetch happens.
             */
            override fun shouldFetch(data: List<AdItem>?): Boolean {
                // 联网时总是拉取远端数据
                return ConnectivityChecker.isConnected()
            }

        }.mediator
    }

    val config = AppExecutors.getInstance()


    companion object {
        // Kotlin's default `lazy` is synchronized, so concurrent first calls create only one
        // repository.
        private val instanceHolder = lazy {
            AdRepository()
        }

        fun getInstance(): AdRepository = instanceHolder.value
    }
}
