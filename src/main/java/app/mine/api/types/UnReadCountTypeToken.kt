/*
 * Gson TypeToken that keeps ResponseResult<UnReadCountResult> as a full generic type at runtime.
 */
package app.mine.api.types

import cn.seldatra.istudy.mine.repo.api.result.UnReadCountResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class UnReadCountTypeToken : TypeToken<ResponseResult<UnReadCountResult>>()
