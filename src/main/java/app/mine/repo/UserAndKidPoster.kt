/*
 * Saves the user's avatar and the kid's profile to the server and reports the outcome as a
 * Resource through a liveData scope. It emits loading first, sends the user update only when an
 * avatar value is present, and then always sends the kid update. The user result is checked before
 * the kid result, so a failed user save is the one reported. Only when both succeed does it emit
 * the returned user and kid as a pair.
 */
package app.mine.repo

import android.text.TextUtils
import androidx.lifecycle.LiveDataScope
import app.data.Resource
import app.http.HttpRequest
import app.http.NetworkClient
import app.auth.jwt.AuthHolder
import app.mine.api.types.SetKidInfoTypeToken
import app.mine.api.types.UserInfoResultTypeToken
import app.mine.api.model.KidProfile
import app.mine.api.model.KidValueHolder
import cn.seldatra.istudy.mine.repo.api.result.KidResult
import cn.seldatra.istudy.mine.repo.api.result.SetKidInfoResult
import cn.seldatra.istudy.mine.repo.api.result.UserInfoResult
import com.seldatra.android.network.ResponseResult
import java.util.Locale

class UserAndKidPoster(private val user: KidValueHolder, private val kid: KidProfile) :
    suspend (LiveDataScope<Resource<Pair<UserInfoResult.UserBean?, KidResult?>>>) -> Unit {

    override suspend fun invoke(liveDataScope: LiveDataScope<Resource<Pair<UserInfoResult.UserBean?, KidResult?>>>) {
        // Loading is emitted before either request, and both calls then run one after the other in
        // this coroutine.
        liveDataScope.emit(Resource.loading(null))

        // Without an avatar there is nothing to update for the user, so an empty response stands in
        val userSaveResp: ResponseResult<UserInfoResult?> =
            if (user.value == null) ResponseResult()
            else {
                val pathSegments = arrayOf("inner4/member/user:set")
                val reqPaths = StringBuilder()
                for (i in 0..0) {
                    val part = pathSegments[i]
                    if (!TextUtils.isEmpty(part)) {
                        reqPaths.append("/").append(part)
                    }
                }
                val reqURL =
                    String.format(Locale.US, "%s%s", "https://api.app.example", reqPaths.toString())
                val request = HttpRequest(reqURL, null)
                request.interceptor = AuthHolder.instance
                // The nickname is added with a null value, so only avatar_url carries data, taken
                // from user.value.
                request.addParam("nickname", null)
                request.addParam("avatar_url", user.value)
                val type = UserInfoResultTypeToken().type
                NetworkClient.send(request, type)
            }

        // The kid save runs even when the user save failed, because both results are only
        // inspected afterwards.
        val kidSaveResp: ResponseResult<SetKidInfoResult?> =
            run {
                val pathSegments = arrayOf("inner4/member/kid:set")
                val reqPaths = StringBuilder()
                for (i in 0..0) {
                    val part = pathSegments[i]
                    if (!TextUtils.isEmpty(part)) {
                        reqPaths.append("/").append(part)
                    }
                }
                val reqURL =
                    String.format(Locale.US, "%s%s", "https://api.app.example", reqPaths.toString())
                val request = HttpRequest(reqURL, null)
                request.interceptor = AuthHolder.instance
                // BabyInfoResultObserver keeps the kid's id in name and its nickname in avatar
                request.addParam("kid_id", kid.name)
                request.addParam("kid_name", kid.avatar)
                request.addParam("kid_birthday", kid.birthday)
                request.addParam("kid_gender", kid.gender)
                // Every kid saved here is sent with is_choose set to 1.
                request.addIntParam("is_choose", 1)
                val type = SetKidInfoTypeToken().type
                NetworkClient.send(request, type)
            }

        // An error carries the code and display message of the first failed call, checking the
        // user call before the kid call, and its data stays null.
        if (!userSaveResp.isSuccess) {
            liveDataScope.emit(Resource.error(userSaveResp.code, userSaveResp.displayMessage, null))
        } else if (!kidSaveResp.isSuccess) {
            liveDataScope.emit(Resource.error(kidSaveResp.code, kidSaveResp.displayMessage, null))
        } else {
            // On success, either side of the pair can be null if the response carried no user or
            // no kid.
            liveDataScope.emit(
                Resource.success(
                    Pair<UserInfoResult.UserBean?, KidResult?>(
                        userSaveResp.data?.user, kidSaveResp.data?.kid
                    )
                )
            )
        }
    }
}
