/*
 * Holds the child profile screen's state across configuration changes. Each kidIdTrigger value
 * reloads the user and then the kid list, caches the user's kids and emits the first kid as a
 * UserProfileExtra. toProfileExtra is the single mapping from KidResult. PostUserBabyInfoMap
 * shares it, so the screen and the "kid_change" channel see the same shape.
 */
package cn.seldatra.istudy.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.data.Resource
import app.mine.repo.FirstKidMapper
import app.mine.repo.KidInfoLoadBlock
import app.mine.repo.UserInfoLoader
import app.mine.repo.UserKidCacher
import cn.seldatra.istudy.mine.repo.api.result.KidResult
import user.profile.UserProfileExtra

/**
 * The child profile screen's data: the user and the first kid as the server has them, the avatar
 * picked for upload, and the steps of a save.
 */
class EditBabyInfoViewModel : ViewModel() {
    /** the file path of the avatar picked on this screen; null or empty keeps the current one */
    var babyName: String? = null

    /** each value loads the user (user:info) and the kids (kid/list) again */
    val kidIdTrigger = MutableLiveData<Int>()

    /** the first kid with the user's avatar; null data when the user has no kid yet */
    val kidInfoResult: LiveData<Resource<UserProfileExtra?>> = kidIdTrigger.switchMap {
        liveData {
            // Loading goes out first so the screen can show progress while the two requests run
            // one after the other.
            emit(Resource.loading(null))
            // Each loader is created and invoked at once; the kid list is asked for only after the
            // user call returns.
            val user = UserInfoLoader()()
            val kids = KidInfoLoadBlock()()
            if (!user.isSuccess || !kids.isSuccess) {
                // When both fail, the user's failure is the one reported, because the kids'
                // failure is picked only when the user load succeeded.
                val failed = if (user.isSuccess) kids else user
                emit(Resource.failed(failed.code, failed.displayMessage, null))
            } else {
                // The cache is written only when both loads succeeded.
                UserKidCacher(user.data)
                // An empty avatar URL becomes null.
                val avatar = user.data?.user?.avatarUrl?.takeIf { it.isNotEmpty() }
                // The avatar comes from the user, not from the kid.
                emit(Resource.success(FirstKidMapper(kids.data)?.let { toProfileExtra(it, avatar) }))
            }
        }
    }

    /**
     * (code, value) of a save: 200 saves the kid (value: the uploaded avatar's address, or null
     * without a new avatar); 100 (upload parameters) and 300 (upload) carry the failure message.
     */
    val saveResult = MutableLiveData<Pair<Int, Any?>>()
}

/** The kid as the profile screen and the "kid_change" channel carry it, with the user's avatar. */
fun toProfileExtra(kid: KidResult, avatar: String?): UserProfileExtra = UserProfileExtra().apply {
    // The kid's fields map one to one; only the avatar is supplied from outside.
    id = kid.kidId
    name = kid.kidName
    birthday = kid.kidBirthday
    gender = kid.kidGender
    this.avatar = avatar
}
