/*
 * Each part of the mine tab is a LiveData that switchMap builds over a trigger. Setting
 * userInfoTrigger runs LoadUserInfo. Setting unReadCountTrigger sends the unread-count request and
 * emits the count or the failure. unReadCount starts its work when first observed, and
 * refreshUnReadCount triggers a count only while a user token exists.
 */
package cn.seldatra.istudy.mine.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.auth.jwt.AuthHolder
import app.data.Resource
import app.http.HttpRequest
import app.http.NetworkClient
import app.mine.api.types.UnReadCountTypeToken
import cn.seldatra.istudy.mine.repo.api.result.UnReadCountResult
import com.seldatra.android.network.ResponseResult
import mine.babyinfo.edit.LoadCount
import mine.babyinfo.edit.LoadUserInfo
import user.profile.UserProfile
import java.util.Locale

/**
 * The mine tab's data, shared with the main screen: the user's profile, the unread count shown on
 * the tab's badge, and counts pushed to the app.
 */
class UserCenterVM(application: Application) : AndroidViewModel(application) {

    /** the profile the last load stored */
    var userProfile: UserProfile? = null

    /** each value loads the profile again */
    val userInfoTrigger = MutableLiveData<Int>()

    /**
     * A new block is built for each trigger value; the previous one is no longer observed.
     * LoadUserInfo is given both this view model and the block's scope.
     */
    val userInfoResult: LiveData<Resource<UserProfile>> = userInfoTrigger.switchMap {
        liveData { LoadUserInfo(this@UserCenterVM)(this) }
    }

    /** observed for its work: the user token's daily refresh (its outcome is the value) */
    val unReadCount: LiveData<Int> = liveData { LoadCount()(this) }

    /** each value asks the server for the unread count */
    val unReadCountTrigger = MutableLiveData<Int>()

    val unReadCountResult: LiveData<Resource<Int>> = unReadCountTrigger.switchMap {
        liveData {
            val response: ResponseResult<UnReadCountResult> = NetworkClient.request(unReadCountRequest(), UnReadCountTypeToken().type)
            // A successful answer with no data shows 0. A failure carries displayMessage rather
            // than the raw message.
            emit(
                if (response.isSuccess) Resource.success(response.data?.count ?: 0)
                else Resource.failed(response.code, response.displayMessage, null)
            )
        }
    }

    /** an unread count pushed to the app */
    val errorTrigger = MutableLiveData<Int>()

    fun refreshUnReadCount() {
        // An empty or missing user token sends no request, so the count already shown stays.
        if (!TextUtils.isEmpty(AuthHolder.instance?.getUserToken())) {
            unReadCountTrigger.value = 1
        }
    }

    private fun unReadCountRequest(): HttpRequest {
        // A fresh request is built for each trigger. Locale.US keeps the join independent of the
        // device locale.
        val url = String.format(Locale.US, "%s%s", "https://gateway.example", "/inner4/message/unread/count")
        // AuthHolder is the interceptor here, as in the login requests.
        return HttpRequest(url, null).apply { interceptor = AuthHolder.instance }
    }
}
