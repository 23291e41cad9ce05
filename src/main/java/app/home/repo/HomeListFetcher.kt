/*
 * Builds the home page endpoint URL, attaches the shared auth interceptor and runs the request,
 * parsing the response with the home page type token.
 */
package app.home.repo

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.http.HttpRequest
import app.http.NetworkClient
import app.network.result.bean.HomePageResult
import app.network.result.HomePageTypeToken
import com.seldatra.android.network.ResponseResult
import java.util.Locale

suspend fun fetchHomeList() : ResponseResult<HomePageResult>? {
    val pageName = "inner4/study/homepage"
    val pathBuilder = StringBuilder()
    // A slash and the page name are appended only when the name is non-empty.
    if (!TextUtils.isEmpty(pageName)) {
        pathBuilder.append("/").append(pageName)
    }
    val url = String.format(Locale.US, "%s%s", "https://api.service.example", pathBuilder.toString())

    val request = HttpRequest(url, null)
    request.interceptor = AuthHolder.instance
    val resType = HomePageTypeToken().getType()
    return NetworkClient.execute(request, resType);
}
