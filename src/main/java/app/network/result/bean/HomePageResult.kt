/*
 * Gson bean for the home page response, holding the list of home entries.
 */
package app.network.result.bean

import app.model.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * 首页页面结果
 */
class HomePageResult : BaseBean() {
    @SerializedName("content_list")
    val list: List<HomeItem>? = null
}
