/*
 * Setting partId loads the part through switchMap into partLive. handleStatus reads the loaded
 * part to decide what each status does. postCover wraps the part in a ConsumableValue and
 * publishes it through coverState, so the screen can hand the part on.
 */
package cn.seldatra.istudy.part.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.data.Resource
import app.part.model.PartBase
import app.resource.transform.ConsumableValue
import cn.seldatra.istudy.cos.repo.PartRepo

/**
 * The part's cover: loads the part for [partId], plays its background sound, and hands the part
 * on (skip, or by itself when the cover says so) through [coverState].
 */
class PartCoverVM(application: Application) : AndroidViewModel(application) {

    val partId = MutableLiveData<String>()

    var coverImage = ""
    var audioUrl = ""
    var autoPlay = false

    /**
     * A new partId replaces the observed load.
     */
    val partLive: LiveData<Resource<PartBase>> = Transformations.switchMap(partId) { PartRepo.getPart(it) }

    /** the loaded part, once, when the cover is left */
    val coverState = MutableLiveData<ConsumableValue<PartBase>>()

    /** -1 resume, -2 pause the sound */
    val playStatus = MutableLiveData<Int?>()

    val bgmUrlLive = MutableLiveData<ConsumableValue<String>>()

    /**
     * 0 the cover has a sound: play it; -99 it has none, -9 it failed: an auto-skip cover moves
     * on; -1 / -2 the screen resumed / paused; 1 the sound plays.
     */
    fun handleStatus(status: Int) {
        // Before the part has loaded, part is null. Then status 0 posts a null bgm, and -99 or -9
        // move nothing on.
        val part = partLive.value?.data
        // Status 1 and any other code have no effect here.
        when (status) {
            0 -> bgmUrlLive.value = ConsumableValue(part?.cover?.bgm)
            -99, -9 -> if (part?.cover?.autoSkip == true) postCover()
            -1, -2 -> playStatus.value = status
        }
    }

    fun postCover() {
        // Without a loaded part nothing is posted.
        partLive.value?.data?.let { coverState.value = ConsumableValue(it) }
    }
}
