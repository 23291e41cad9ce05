/*
 * Captures ResponseResult<VerifyCodeResult> at runtime, keeping the type argument that erasure
 * would otherwise drop.
 */
package login.mobile.token

import cn.seldatra.istudy.login.repo.api.result.VerifyCodeResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class VerifyCodeResultToken : TypeToken<ResponseResult<VerifyCodeResult>>()
