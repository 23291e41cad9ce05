/*
 * Gson TypeToken subclass that keeps ResponseResult<HomeWorkResult> available as a runtime generic
 * type for parsing.
 */
package app.homework.repo.type

import cn.seldatra.istudy.cos.repo.api.result.HomeWorkResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class HomeWorkResultTypeToken : TypeToken<ResponseResult<HomeWorkResult>>() {}
