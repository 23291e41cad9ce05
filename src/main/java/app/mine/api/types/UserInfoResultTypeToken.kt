/*
 * Gson TypeToken for ResponseResult<UserInfoResult>, the same type that UserInfoTypeToken
 * captures.
 */
package app.mine.api.types

import cn.seldatra.istudy.mine.repo.api.result.UserInfoResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class UserInfoResultTypeToken : TypeToken<ResponseResult<UserInfoResult>>()
