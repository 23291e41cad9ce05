/*
 * Fetches one timetable's info by id in a suspend call. It joins the fixed path onto the API host,
 * adds the id as the tb_id parameter and attaches the shared auth interceptor. The network client
 * then parses the body into a timetable response, or returns null.
 */
package app.course.repo

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.http.HttpRequest
import app.http.NetworkClient
import cn.seldatra.istudy.course.repo.api.result.TimeTableInfoResult
import com.seldatra.android.network.ResponseResult
import course.api.types.TimeTableInfoType
import java.util.Locale

internal suspend fun fetchTimeTableInfo(timeTableId: String): ResponseResult<TimeTableInfoResult>? {
    // Call api
    // Join the non-empty path parts onto the API host
    val paths = arrayOf("inner4/study/timetable")
    val builder = StringBuilder()
    for (path in paths) {
        if (!TextUtils.isEmpty(path)) {
            builder.append("/")
            builder.append(path)
        }
    }
    val url = String.format(Locale.US, "%s%s", "https://api.studyapp.example", builder.toString())

    val req = HttpRequest(
        url,
        null
    )
    req.addParam(
        "tb_id", timeTableId
    )
    // The interceptor is attached before execute, as in the other fetchers.
    req.interceptor = AuthHolder.instance

    // The TypeToken's type tells the client to deserialize into the generic timetable response.
    val type = TimeTableInfoType().type
    return NetworkClient.execute(req, type)
}
