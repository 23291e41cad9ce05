package app.cos.part.gson

import cn.seldatra.istudy.cos.repo.api.result.PartReportResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

/**
 * PartReportResult 类型
 */
class PartReportResultType : TypeToken<ResponseResult<PartReportResult>>()
