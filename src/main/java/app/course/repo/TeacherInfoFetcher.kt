/*
 * Fetches one teacher's info by id in a suspend call. It joins the fixed path onto the API host,
 * adds the id as a request parameter and attaches the shared auth interceptor. The network client
 * then parses the body into a teacher-info response, or returns null.
 */
package app.course.repo

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.http.HttpRequest
import app.http.NetworkClient
import cn.seldatra.istudy.course.repo.api.result.TeacherInfoResult
import com.seldatra.android.network.ResponseResult
import course.api.types.TeacherInfoType
import java.util.Locale

internal suspend fun fetchTeacherInfo(teacherId: String): ResponseResult<TeacherInfoResult>? {
    // Call api
    // Join the non-empty path parts onto the API host
    val paths = arrayOf("inner4/study/teacher")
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
    // The id is passed through exactly as given; it is neither checked nor encoded here.
    req.addParam(
        "teacher_id", teacherId
    )

    req.interceptor = AuthHolder.instance

    // The TypeToken's type tells the client to deserialize into the generic response type.
    val type = TeacherInfoType().type
    return NetworkClient.execute(req, type)
}
