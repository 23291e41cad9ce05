/*
 * Holds a preload response as a nullable push_msg list. Each PushMsgBean has two Int fields
 * (msg_id, before_ts) defaulting to 0 and nullable String fields. Its internal constructor limits
 * direct construction to this module.
 */
package com.seldatra.android.ad.repository.remote.response

class PreloadAdResult() {
    class PushMsgBean internal constructor() {
        var msg_id = 0
        var uri: String? = null
        var img_url: String? = null
        var msg: String? = null
        var before_ts = 0
        var params: String? = null
        var target_url: String? = null
        var is_need_login: String? = null
        var btn_label: String? = null
        var btn_color: String? = null
        var create_ts: String? = null
        var display_type: String? = null
        var msg_title: String? = null
        var msg_type: String? = null
        var show_position: String? = null
    }

    var push_msg: List<PushMsgBean>? = null
}
