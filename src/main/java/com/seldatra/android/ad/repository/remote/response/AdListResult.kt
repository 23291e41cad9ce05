/*
 * Holds an ad-list response: a nullable data list of DataBean entries, each with an ad id
 * defaulting to 0 and nullable text fields.
 */
package com.seldatra.android.ad.repository.remote.response

class AdListResult() {
    class DataBean(
        var ad_id: Int = 0,
        var rule_id: String? = null,
        var title: String? = null,
        var text_content: String? = null,
        var image: String? = null,
        var target_url: String? = null,
        var starttime: String? = null,
        var endtime: String? = null
    )

    var data: List<DataBean>? = null
}
