/*
 * Gson TypeToken that keeps ResponseResult<SetKidInfoResult> as a full generic type at runtime.
 */
package app.mine.api.types

import cn.seldatra.istudy.mine.repo.api.result.SetKidInfoResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class SetKidInfoTypeToken : TypeToken<ResponseResult<SetKidInfoResult>>()
