package app.cos.part.gson

import cn.seldatra.istudy.cos.repo.api.result.PartResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

/**
 * PartResult 类型
 */
class PartResultType : TypeToken<ResponseResult<PartResult>>()
