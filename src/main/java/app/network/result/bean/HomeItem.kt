/*
 * Gson bean for one home page entry: its content type and its content data, kept as a raw string.
 */
package app.network.result.bean

import app.model.BaseBean
import com.google.gson.annotations.SerializedName

class HomeItem : BaseBean() {

    @SerializedName("content_type")
    val type: String? = null

    @SerializedName("content_data")
    val json: String? = null

}
