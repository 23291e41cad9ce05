/*
 * Holds parsed upload parameters in a nullable nested bean whose string fields all start as null.
 */
package com.seldatra.android.upload.repo.result

class UploadParmResult {
    var data: DataBean? = null

    class DataBean {
        var log_id: String? = null
        var token_str: String? = null
        var host_url: String? = null
        var file_path: String? = null
        var upload_type: String? = null

    }
}
