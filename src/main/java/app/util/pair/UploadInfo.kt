package app.util.pair

// Holder for two strings
class UploadInfo {
    /**
     * Both values start null and nothing here requires either to be set.
     */
    var first: String? = null
    var second: String? = null
}
