/*
 * Gson TypeToken subclass that keeps ResponseResult<PushHomeWorkResult> available as a runtime
 * generic type for parsing.
 */
package app.homework.repo.type

import cn.seldatra.istudy.homework.repo.api.result.PushHomeWorkResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class PushHomeWorkTypeToken : TypeToken<ResponseResult<PushHomeWorkResult>>()
