/*
 * Gson TypeToken that keeps ResponseResult<KidListResult> as a full generic type at runtime.
 */
package app.mine.api.types

import cn.seldatra.istudy.mine.repo.api.result.KidListResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class KidListTypeToken : TypeToken<ResponseResult<KidListResult>>()
