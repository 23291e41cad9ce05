/*
 * Gson model of one kid's record: each @SerializedName maps a snake_case JSON key onto a property,
 * and every field stays null when its key is missing.
 */
package cn.seldatra.istudy.mine.repo.api.result

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

class KidResult {

    @SerializedName("kid_id")
    @Keep
    var kidId: String? = null

    @SerializedName("kid_birthday")
    @Keep
    var kidBirthday: String? = null

    @SerializedName("kid_name")
    @Keep
    var kidName: String? = null

    @SerializedName("kid_gender")
    @Keep
    var kidGender: String? = null

    @Keep
    private var inKindergarten_time: String? = null

    @Keep
    private var is_choose: String? = null
}
