/*
 * Gson type token that keeps the generic type ResponseResult<BindResult> at runtime, so responses
 * of that shape can be deserialized.
 */
package app.push.bind

import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult
import com.seldatra.android.push.api.BindResult

class BindResultTypeToken : TypeToken<ResponseResult<BindResult>>()
