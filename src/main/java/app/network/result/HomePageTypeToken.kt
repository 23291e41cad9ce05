/*
 * Gson type token for a ResponseResult holding a HomePageResult, keeping the generic type for
 * parsing.
 */
package app.network.result

import app.network.result.bean.HomePageResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

internal class HomePageTypeToken : TypeToken<ResponseResult<HomePageResult?>?>()
