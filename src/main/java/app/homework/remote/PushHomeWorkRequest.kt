/*
 * Each invoke builds a new authenticated request from the constructor values and suspends in
 * NetworkClient.request, which parses the envelope with PushHomeWorkTypeToken; when nothing is
 * recorded, the result carries code -1.
 */
package app.homework.remote

import app.auth.jwt.AuthHolder
import app.homework.repo.type.PushHomeWorkTypeToken
import app.http.HttpRequest
import app.http.NetworkClient
import cn.seldatra.istudy.homework.repo.api.result.PushHomeWorkResult
import com.google.gson.Gson
import com.seldatra.android.network.ResponseResult

/**
 * Hands in an answer (/inner4/study/homework:push): its text, the uploaded recording with its
 * length in seconds and the uploaded photos (a JSON list of addresses); a part left out is not sent.
 */
class PushHomeWorkRequest(
    private val homeworkId: String?,
    private val moduleId: String?,
    private val txt: String?,
    private val sound: String?,
    private val duration: Int?,
    private val images: List<String>?
) {

    suspend operator fun invoke(): ResponseResult<PushHomeWorkResult>? {
        val request = HttpRequest("https://api.example", "inner4/study/homework:push")
        request.addParam("hw_id", homeworkId)
        request.addParam("md_id", moduleId)
        request.addParam("hw_txt", txt)
        request.addParam("hw_sound", sound)
        // The length goes as decimal text, e.g. 42 becomes "42"; a null duration passes null.
        request.addParam("sound_time", duration?.toString())
        // The photo list is sent as one JSON array string, e.g. ["a","b"]; a null list passes
        // null.
        request.addParam("hw_imgs", images?.let { Gson().toJson(it) })
        request.interceptor = AuthHolder.instance
        return NetworkClient.request(request, PushHomeWorkTypeToken().type)
    }
}
