/*
 * Builds a network-bound resource for preloaded pull messages. The remote call posts the user's
 * age to the preload endpoint. The message list is stored through the ad repository's pull DAO.
 * The local side reads the pull rows for the current time and picks the first row that passes the
 * capability, image, target, channel and hour-of-day checks. The flags and the age given to the
 * constructor fix all of these checks for the life of the instance.
 */
package app.ad.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.ad.model.PullItem
import app.cache.DateUtils
import app.core.AppExecutors
import app.data.promo.entity.PullEntity
import app.http.HttpRequest
import app.http.LiveDataHandler
import app.http.RequestHub
import app.resource.NetworkBoundResource
import com.seldatra.android.ad.repository.remote.response.PreloadAdResult
import com.seldatra.android.network.ResponseResult
import java.util.Calendar

class PreloadRepository constructor(
    val adRepository: AdRepository,
    val pushEnabled: Boolean,
    val listenEnabled: Boolean,
    val offlineEnabled: Boolean,
    val age: Int?,
    val fromPush: Boolean,
    config: AppExecutors
) :
    NetworkBoundResource<PullItem?, PreloadAdResult>(config) {

    override fun fetchRemote(): LiveData<ResponseResult<PreloadAdResult>> {
        val req = HttpRequest("https://api.audio-service.example", "api.php?method=ilisten.preload").apply {
            // No auth interceptor is attached to this request, and the age defaults to 8 when it
            // is unknown.
            interceptor = null
            addIntParam("age", age ?: 8)
        }
        val data = MutableLiveData<ResponseResult<PreloadAdResult>>()
        RequestHub.post(req, LiveDataHandler(PreloadAdResult::class.java, data))
        return data
    }

    override fun loadLocal(): LiveData<PullItem?> {
        return Transformations.map(
            adRepository.pullDao.findPullWithinDate(
                System.currentTimeMillis()
            ),
            fun(input: List<PullEntity>?): PullItem? {
                // Null input maps to null, and `isEmpty` treats that as empty.
                if (input == null) return null

                var pushItem: PullEntity? = null
                // 可返回的状态
                val targetType = if (pushEnabled) 0x10 else 0x01
                // The channel needs the 0x10 bit only when both push and listening are enabled.
                // Otherwise it needs the 0x01 bit.
                val channelType = if (pushEnabled && listenEnabled) 0x10 else 0x01
                // The scan stops at the first row that passes, so the order of the DAO result
                // decides which row wins.
                for (item in input) {
                    // The named `and` binds tighter than `!=`, so each test masks first and then
                    // compares with the mask.
                    if (
                        // 满足状态要求
                        // - 如果 status>=2 则判断离线播放能力，否则不进行判断
                        (item.status >= 2 && !offlineEnabled)
                        // 且有图片地址才算
                        || TextUtils.isEmpty(item.imageUrl)
                        || item.target and targetType != targetType
                        || item.channel and channelType != channelType
                    ) {
                        continue
                    }
                    // 符合数据要求，判断时间范围（有的加）
                    val now = Calendar.getInstance()
                    // Time slots are comma-separated "start-end" hours, with the start included
                    // and the end excluded. For example, with "8-12,14-18", hour 9 matches "8-12"
                    // and hour 12 matches nothing.
                    val timeSlot :String? = now.get(Calendar.HOUR_OF_DAY).let { hour ->
                        val slotList = item.timeSlots?.split(",") ?: listOf()
                        slotList.firstOrNull {
                            val arr = it.split("-")
                            // Malformed entries, either without a dash or with numbers that do not
                            // parse, count as non-matching rather than failing the whole row.
                            if (arr.size < 2) {
                                false
                            } else {
                                try {
                                    hour >= arr[0].toInt() && hour < arr[1].toInt()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    false
                                }
                            }
                        }
                    }.let {
                        it
                    }

                    // 判断时间范围
                    if (timeSlot == null) {
                        continue
                    }

                    // 满足全部条件
                    pushItem = item
                    break
                }

                if (pushItem == null) {
                    return null
                }
                return PullItem().apply {
                }
            }
        )
    }

    override fun saveRemote(data: PreloadAdResult) {
        var entities: MutableList<PullEntity>? = null
        // When `push_msg` is missing nothing is written. Rows are inserted without clearing the
        // earlier ones first.
        data.push_msg?.let { lst ->
            entities = mutableListOf()
            lst.forEach {
                entities!!.add(PullEntity().apply {
                    id = it.msg_id
                    imageUrl = it.img_url
                    // The qualified `this` reads the repository's flag, not the entity's own
                    // `fromPush` field.
                    fromPush = this@PreloadRepository.fromPush
                    uri = it.uri
                    createTime = DateUtils.parseTimestamp(it.create_ts ?: "", "yyyy-MM-dd HH:mm:ss")
                    beforeTs = it.before_ts
                })
            }
        }
        if (entities != null) {
            // 存入新的
            this.adRepository.pullDao.insert(entities!!)
        }
    }

    override fun isEmpty(data: PullItem?): Boolean {
        return null == data
    }
}
